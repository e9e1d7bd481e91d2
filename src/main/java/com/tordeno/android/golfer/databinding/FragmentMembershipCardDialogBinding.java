/*
 * Holds typed references to the views of the membership card dialog layout: a back button, a
 * progress bar, a tab layout and a ViewPager2 inside a ConstraintLayout root. Callers either
 * inflate the layout through one of the inflate overloads or wrap an already inflated view with
 * bind. Both paths end in bind, which looks up each required child by id and fails with an
 * exception naming the first id it cannot find. Once built, the object only hands out the views
 * and holds no other state.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tordeno.android.golfer.R;

public final class FragmentMembershipCardDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton mcBackButton;

  @NonNull
  public final ConstraintLayout mcContainer;

  @NonNull
  public final ProgressBar mcProgressBar;

  @NonNull
  public final TabLayout mcTabLayout;

  @NonNull
  public final ViewPager2 mcViewpager;

  private FragmentMembershipCardDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton mcBackButton, @NonNull ConstraintLayout mcContainer,
      @NonNull ProgressBar mcProgressBar, @NonNull TabLayout mcTabLayout,
      @NonNull ViewPager2 mcViewpager) {
    this.rootView = rootView;
    this.mcBackButton = mcBackButton;
    this.mcContainer = mcContainer;
    this.mcProgressBar = mcProgressBar;
    this.mcTabLayout = mcTabLayout;
    this.mcViewpager = mcViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMembershipCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMembershipCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached so bind receives the layout's own root; when
    // attachToParent is true it is added to parent afterwards, so the root, not the parent, comes
    // back from getRoot.
    View root = inflater.inflate(R.layout.fragment_membership_card_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMembershipCardDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves the block with id still set to the view it was looking for, so the
    // exception below names the first missing view in lookup order: back button, progress bar, tab
    // layout, then view pager.
    missingId: {
      id = R.id.mc_back_button;
      AppCompatImageButton mcBackButton = ViewBindings.findChildViewById(rootView, id);
      if (mcBackButton == null) {
        break missingId;
      }

      // The container is the root view itself rather than a child, so it needs no lookup and
      // cannot be missing; a root that is not a ConstraintLayout fails here with a
      // ClassCastException instead.
      ConstraintLayout mcContainer = (ConstraintLayout) rootView;

      id = R.id.mc_progress_bar;
      ProgressBar mcProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mcProgressBar == null) {
        break missingId;
      }

      id = R.id.mc_tab_layout;
      TabLayout mcTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mcTabLayout == null) {
        break missingId;
      }

      id = R.id.mc_viewpager;
      ViewPager2 mcViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mcViewpager == null) {
        break missingId;
      }

      return new FragmentMembershipCardDialogBinding((ConstraintLayout) rootView, mcBackButton,
          mcContainer, mcProgressBar, mcTabLayout, mcViewpager);
    }
    // getResourceName returns the full resource name of the missing id, including its package and
    // type, so the message identifies the view exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
