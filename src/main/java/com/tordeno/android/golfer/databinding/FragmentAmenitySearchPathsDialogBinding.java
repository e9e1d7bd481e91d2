/*
 * Abstract binding for the amenity search paths dialog fragment, only passing component and root
 * to LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of fragment_amenity_search_paths_dialog.
 */
public abstract class FragmentAmenitySearchPathsDialogBinding extends LayoutRootBinding {
  protected FragmentAmenitySearchPathsDialogBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
