/*
 * Abstract binding for the amenity confirmation participants item; it adds no views or variables
 * beyond what LayoutRootBinding provides.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of amenity_confirmation_participants_item.
 */
public abstract class AmenityConfirmationParticipantsItemBinding extends LayoutRootBinding {
  protected AmenityConfirmationParticipantsItemBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
