/*
 * Abstract binding for the amenity filter fragment that just forwards component and root to
 * LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of fragment_amenity_filter.
 */
public abstract class FragmentAmenityFilterBinding extends LayoutRootBinding {
  protected FragmentAmenityFilterBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
