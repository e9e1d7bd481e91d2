/*
 * Concrete filter-picker binding; its one constructor forwards the possibly null data-binding
 * component and root view to the abstract parent.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AmenityFilterPickerItemBindingImpl extends AmenityFilterPickerItemBinding {
    public AmenityFilterPickerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
