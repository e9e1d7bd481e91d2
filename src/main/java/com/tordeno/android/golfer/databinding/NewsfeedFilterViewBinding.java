package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of newsfeed_filter_view.
 */
public abstract class NewsfeedFilterViewBinding extends LayoutRootBinding {
  protected NewsfeedFilterViewBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
