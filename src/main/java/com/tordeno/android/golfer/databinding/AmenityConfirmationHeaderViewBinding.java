/*
 * Abstract binding for the amenity confirmation header view that just forwards its component and
 * root to LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of amenity_confirmation_header_view.
 */
public abstract class AmenityConfirmationHeaderViewBinding extends LayoutRootBinding {
  protected AmenityConfirmationHeaderViewBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
