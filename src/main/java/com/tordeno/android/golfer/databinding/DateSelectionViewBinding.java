package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of date_selection_view.
 */
public abstract class DateSelectionViewBinding extends LayoutRootBinding {
  protected DateSelectionViewBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
