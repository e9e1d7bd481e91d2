/*
 * Abstract binding for the amenity confirmation fragment, passing its component and root view on
 * to LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of fragment_amenity_confirmation.
 */
public abstract class FragmentAmenityConfirmationBinding extends LayoutRootBinding {
  protected FragmentAmenityConfirmationBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
