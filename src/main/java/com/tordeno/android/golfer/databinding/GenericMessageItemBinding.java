/*
 * Abstract binding type of generic_message_item that adds nothing to LayoutRootBinding. Its
 * constructor passes both arguments straight up.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of generic_message_item.
 */
public abstract class GenericMessageItemBinding extends LayoutRootBinding {
  protected GenericMessageItemBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
