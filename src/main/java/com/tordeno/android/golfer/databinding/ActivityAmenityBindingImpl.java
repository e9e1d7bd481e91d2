/*
 * Concrete amenity binding that only forwards the binding component and root view to its parent.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityAmenityBindingImpl extends ActivityAmenityBinding {
    public ActivityAmenityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
