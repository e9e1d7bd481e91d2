/*
 * Abstract binding for the amenity confirmation footer item, adding nothing beyond passing
 * component and root to LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of amenity_confirmation_footer_item.
 */
public abstract class AmenityConfirmationFooterItemBinding extends LayoutRootBinding {
  protected AmenityConfirmationFooterItemBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
