/*
 * Abstract binding for the amenity component slot review fragment, which only hands component and
 * root to LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of fragment_amenity_component_slot_review.
 */
public abstract class FragmentAmenityComponentSlotReviewBinding extends LayoutRootBinding {
  protected FragmentAmenityComponentSlotReviewBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
