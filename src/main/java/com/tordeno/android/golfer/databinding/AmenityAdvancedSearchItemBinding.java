/*
 * Binds one amenity advanced search result row: its select icon, date text and count text, found
 * under the root by id. bind checks these views in that order and throws with the name of the
 * first missing one. inflate inflates the row unattached, attaches it only when asked, then binds
 * it.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;

/**
 * Holds the views of one amenity advanced-search result row.
 */
public final class AmenityAdvancedSearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advancedSearchSelectIconImageView;

  @NonNull
  public final TextView amenityAdvancedSearchDateTv;

  @NonNull
  public final TextView amenityAdvancedSearchNumberOfComponentsTv;

  private AmenityAdvancedSearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView advancedSearchSelectIconImageView,
      @NonNull TextView amenityAdvancedSearchDateTv,
      @NonNull TextView amenityAdvancedSearchNumberOfComponentsTv) {
    this.rootView = rootView;
    this.advancedSearchSelectIconImageView = advancedSearchSelectIconImageView;
    this.amenityAdvancedSearchDateTv = amenityAdvancedSearchDateTv;
    this.amenityAdvancedSearchNumberOfComponentsTv = amenityAdvancedSearchNumberOfComponentsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmenityAdvancedSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is done separately, so bind always
    // receives the row's own root.
    View root = inflater.inflate(R.layout.amenity_advanced_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmenityAdvancedSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves the id of the view that was not found.
    missingId: {
      id = R.id.advanced_search_select_icon_image_view;
      ImageView advancedSearchSelectIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (advancedSearchSelectIconImageView == null) {
        break missingId;
      }

      // Checked only after the icon was found; if both are missing, the icon is the one reported.
      id = R.id.amenity_advanced_search_date_tv;
      TextView amenityAdvancedSearchDateTv = ViewBindings.findChildViewById(rootView, id);
      if (amenityAdvancedSearchDateTv == null) {
        break missingId;
      }

      // The last of the three checks; reaching the constructor call means all three views were
      // found.
      id = R.id.amenity_advanced_search_number_of_components_tv;
      TextView amenityAdvancedSearchNumberOfComponentsTv = ViewBindings.findChildViewById(rootView, id);
      if (amenityAdvancedSearchNumberOfComponentsTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new AmenityAdvancedSearchItemBinding((LinearLayout) rootView,
          advancedSearchSelectIconImageView, amenityAdvancedSearchDateTv,
          amenityAdvancedSearchNumberOfComponentsTv);
    }
    // The exception names the view by its resource name rather than by the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
