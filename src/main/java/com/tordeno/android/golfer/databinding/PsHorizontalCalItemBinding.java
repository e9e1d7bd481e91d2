/*
 * Wraps an inflated ps_horizontal_cal_item row, a LinearLayout holding a day and a date text view.
 * inflate builds the view, and the private constructor looks up both children once so callers can
 * use the fields directly.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/**
 * View binding of ps_horizontal_cal_item.
 */
public final class PsHorizontalCalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView psHorizontalCalDayTv;

  @NonNull
  public final CustomTextView psHorizontalCalDateTv;

  private PsHorizontalCalItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.psHorizontalCalDayTv = rootView.findViewById(R.id.ps_horizontal_cal_day_tv);
    this.psHorizontalCalDateTv = rootView.findViewById(R.id.ps_horizontal_cal_date_tv);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsHorizontalCalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is always inflated detached; it is attached by hand below, so attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.ps_horizontal_cal_item, parent, false);
    if (attachToParent) parent.addView(root);
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new PsHorizontalCalItemBinding((LinearLayout) root);
  }
}
