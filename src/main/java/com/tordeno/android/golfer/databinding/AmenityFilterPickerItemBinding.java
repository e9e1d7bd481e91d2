/*
 * Abstract binding for the amenity filter picker item that only passes component and root to
 * LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of amenity_filter_picker_item.
 */
public abstract class AmenityFilterPickerItemBinding extends LayoutRootBinding {
  protected AmenityFilterPickerItemBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
