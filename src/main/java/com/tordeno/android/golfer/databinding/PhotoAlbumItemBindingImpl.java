package com.tordeno.android.golfer.databinding;
// PLACEHOLDER (l2 base): lets the golfer DataBinderMapperImpl compile; the area helper replaces this file with the real binding.

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PhotoAlbumItemBindingImpl extends ViewDataBinding {
    public PhotoAlbumItemBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root, 0); }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
}
