/*
 * Abstract binding for the amenity layout; it adds only a constructor to the layout root binding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of activity_amenity.
 */
public abstract class ActivityAmenityBinding extends LayoutRootBinding {
  protected ActivityAmenityBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
