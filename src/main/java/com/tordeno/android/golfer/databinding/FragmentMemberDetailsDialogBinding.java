/*
 * Binds the member details dialog layout. inflate creates the views, optionally attaches them, and
 * always hands the root to bind. bind checks each required child before it builds the object. The
 * constructor is private and only bind calls it, so a binding exists only when all four child
 * views were found.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/**
 * Holds direct references to the views of the member details dialog layout.
 */
public final class FragmentMemberDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout mdDialog;

  @NonNull
  public final CustomTextView smTitle;

  @NonNull
  public final LinearLayout smDetailsContainer;

  @NonNull
  public final Button smDismissBtn;

  private FragmentMemberDetailsDialogBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout mdDialog,
      @NonNull CustomTextView smTitle, @NonNull LinearLayout smDetailsContainer, @NonNull Button smDismissBtn) {
    this.rootView = rootView;
    this.mdDialog = mdDialog;
    this.smTitle = smTitle;
    this.smDetailsContainer = smDetailsContainer;
    this.smDismissBtn = smDismissBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_member_details_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing through bind means an inflated layout that lacks a required view fails right here
    // rather than at first use.
    return bind(root);
  }

  @NonNull
  public static FragmentMemberDetailsDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns the first failed lookup into a jump to the error path. id is set
    // before each lookup, so at the break it names the view that was missing.
    missingId: {
      id = R.id.md_dialog;
      // ViewBindings.findChildViewById searches rootView's descendants, not rootView itself, so
      // none of these ids can match the root.
      LinearLayout mdDialog = ViewBindings.findChildViewById(rootView, id);
      if (mdDialog == null) {
        break missingId;
      }

      id = R.id.sm_title;
      CustomTextView smTitle = ViewBindings.findChildViewById(rootView, id);
      if (smTitle == null) {
        break missingId;
      }

      id = R.id.sm_details_container;
      LinearLayout smDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (smDetailsContainer == null) {
        break missingId;
      }

      id = R.id.sm_dismiss_btn;
      Button smDismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (smDismissBtn == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a FrameLayout.
      return new FragmentMemberDetailsDialogBinding((FrameLayout) rootView, mdDialog, smTitle,
          smDetailsContainer, smDismissBtn);
    }
    // For example, if md_dialog is found but sm_title is not, id still holds R.id.sm_title. The
    // message then ends with the resource name of sm_title, which getResourceName returns in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
