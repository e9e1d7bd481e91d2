/*
 * Abstract binding type of guest_registration_filter_view. It declares nothing of its own and
 * forwards its constructor arguments to LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of guest_registration_filter_view.
 */
public abstract class GuestRegistrationFilterViewBinding extends LayoutRootBinding {
  protected GuestRegistrationFilterViewBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
