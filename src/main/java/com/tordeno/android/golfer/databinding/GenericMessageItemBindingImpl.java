/*
 * The concrete GenericMessageItemBinding, with a public constructor. It forwards the binding
 * component, which may be null, and the root to the parent type.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GenericMessageItemBindingImpl extends GenericMessageItemBinding {
    public GenericMessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
