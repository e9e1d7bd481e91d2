package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of member_at_location_list_item.
 */
public abstract class MemberAtLocationListItemBinding extends LayoutRootBinding {
  protected MemberAtLocationListItemBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
