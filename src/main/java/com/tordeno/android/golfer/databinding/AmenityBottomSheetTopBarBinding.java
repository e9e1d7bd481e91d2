/*
 * Abstract binding for the amenity bottom-sheet top bar that only passes its component and root
 * view up to LayoutRootBinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

/**
 * Binding of amenity_bottom_sheet_top_bar.
 */
public abstract class AmenityBottomSheetTopBarBinding extends LayoutRootBinding {
  protected AmenityBottomSheetTopBarBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
