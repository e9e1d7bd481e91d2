/*
 * Abstract binding for the amenity component slots fragment that only forwards component and root
 * to LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of fragment_amenity_component_slots.
 */
public abstract class FragmentAmenityComponentSlotsBinding extends LayoutRootBinding {
  protected FragmentAmenityComponentSlotsBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
