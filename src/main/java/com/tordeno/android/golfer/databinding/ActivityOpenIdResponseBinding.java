/*
 * Wraps the OpenID response layout, whose root is a FrameLayout, and looks up no child views, so
 * getRoot is its only view.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tordeno.android.golfer.R;

/**
 * View binding of activity_open_id_response.
 */
public final class ActivityOpenIdResponseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityOpenIdResponseBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenIdResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no parent layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenIdResponseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; addView does the attaching when asked, so the root
    // is cast and wrapped either way.
    View root = inflater.inflate(R.layout.activity_open_id_response, parent, false);
    if (attachToParent) parent.addView(root);
    return new ActivityOpenIdResponseBinding((FrameLayout) root);
  }
}
