/*
 * Provides typed references to the reservation details dialog: its header, an empty-state text, a
 * list and a close button. inflate builds the layout under an optional parent, and the private
 * constructor resolves every view by id from the root LinearLayout.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/**
 * View binding of fragment_my_reservation_details_dialog.
 */
public final class FragmentMyReservationDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerLinearLayout;

  @NonNull
  public final CustomTextView headerTitle;

  @NonNull
  public final CustomTextView headerSubtitle;

  @NonNull
  public final CustomTextView emptyTextView;

  @NonNull
  public final RecyclerView viewsRecyclerView;

  @NonNull
  public final Button closeButton;

  /**
   * All six lookups happen once, in this constructor. The fields are final, so they keep pointing
   * at these view objects for the binding's lifetime.
   */
  private FragmentMyReservationDetailsDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.headerLinearLayout = rootView.findViewById(R.id.header_linear_layout);
    this.headerTitle = rootView.findViewById(R.id.header_title);
    this.headerSubtitle = rootView.findViewById(R.id.header_subtitle);
    this.emptyTextView = rootView.findViewById(R.id.empty_text_view);
    this.viewsRecyclerView = rootView.findViewById(R.id.views_recycler_view);
    this.closeButton = rootView.findViewById(R.id.close_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyReservationDetailsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done separately below so that inflate returns the new root rather than parent.
    View root = inflater.inflate(R.layout.fragment_my_reservation_details_dialog, parent, false);
    // A null parent combined with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) parent.addView(root);
    // The layout's root element must be a LinearLayout, or this cast throws.
    return new FragmentMyReservationDetailsDialogBinding((LinearLayout) root);
  }
}
