/*
 * Binds the rental guest's details dialog, whose root is a ScrollView. Both inflate overloads end
 * in bind. bind fetches five children in a fixed order and stops at the first one that is absent.
 * The constructor is private and only reached from bind, so every instance has all five views.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/**
 * Holds direct references to the views of the rental guest's details dialog layout. bind() either
 * returns with every field set or throws.
 */
public final class FragmentPropertyManagementDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button pmDetailBackButton;

  @NonNull
  public final CustomTextView pmDetailBottomTv;

  @NonNull
  public final LinearLayout pmDetailGuestInfoContainer;

  @NonNull
  public final Button pmDetailSubmitButton;

  @NonNull
  public final CustomTextView pmDetailTopTv;

  private FragmentPropertyManagementDetailBinding(@NonNull ScrollView rootView,
      @NonNull Button pmDetailBackButton, @NonNull CustomTextView pmDetailBottomTv,
      @NonNull LinearLayout pmDetailGuestInfoContainer, @NonNull Button pmDetailSubmitButton,
      @NonNull CustomTextView pmDetailTopTv) {
    this.rootView = rootView;
    this.pmDetailBackButton = pmDetailBackButton;
    this.pmDetailBottomTv = pmDetailBottomTv;
    this.pmDetailGuestInfoContainer = pmDetailGuestInfoContainer;
    this.pmDetailSubmitButton = pmDetailSubmitButton;
    this.pmDetailTopTv = pmDetailTopTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropertyManagementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into layout parameters,
    // because no parent exists to create them from. The caller's container has to supply them when
    // the root is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropertyManagementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value as the new root. The attach step that follows
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_property_management_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropertyManagementDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and each sets id first, so the thrown message names the first
    // missing view even if later ones are missing too. For example, with both pm_detail_bottom_tv
    // and pm_detail_top_tv absent, the error names pm_detail_bottom_tv.
    missingId: {
      id = R.id.pm_detail_back_button;
      // findChildViewById searches only beneath rootView, so a match on the root itself would not
      // count.
      Button pmDetailBackButton = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailBackButton == null) {
        break missingId;
      }

      id = R.id.pm_detail_bottom_tv;
      CustomTextView pmDetailBottomTv = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailBottomTv == null) {
        break missingId;
      }

      id = R.id.pm_detail_guest_info_container;
      LinearLayout pmDetailGuestInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailGuestInfoContainer == null) {
        break missingId;
      }

      id = R.id.pm_detail_submit_button;
      Button pmDetailSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailSubmitButton == null) {
        break missingId;
      }

      id = R.id.pm_detail_top_tv;
      CustomTextView pmDetailTopTv = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailTopTv == null) {
        break missingId;
      }

      // This cast requires the layout's root element to be a ScrollView.
      return new FragmentPropertyManagementDetailBinding((ScrollView) rootView, pmDetailBackButton,
          pmDetailBottomTv, pmDetailGuestInfoContainer, pmDetailSubmitButton, pmDetailTopTv);
    }
    // Reaching this line means one lookup returned null. getResourceName turns its int id into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
