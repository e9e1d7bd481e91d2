/*
 * Abstract binding for shadow_title_item; it adds nothing and hands its component and root to
 * LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of shadow_title_item.
 */
public abstract class ShadowTitleItemBinding extends LayoutRootBinding {
  protected ShadowTitleItemBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
