package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings whose layouts no code reads or fills yet: each holds its root view, with no
 * variables and nothing to bind.
 */
public abstract class LayoutRootBinding extends ViewDataBinding {
  private boolean mPending = true;

  protected LayoutRootBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
    _root.setTag(null);
    setRootTag(_root);
  }

  @Override
  public void invalidateAll() {
    mPending = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return mPending;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
    mPending = false;
  }
}
