/*
 * Exposes the date picker and select button as final fields for the caller to read and wire, while
 * only the title goes through data binding. setTitle is abstract so the generated subclass can
 * schedule a rebind whenever the title changes, and getTitle returns the stored value. inflate
 * builds the binding through ViewDataBinding.inflateInternal with the default component.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;

/**
 * Binding of date_selection_view: the title (bound to the title variable), the date picker and
 * the select button.
 */
public abstract class DateSelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateSelectionTitleTextview;

  @NonNull
  public final DatePicker dateSelectionDatePicker;

  @NonNull
  public final Button dateSelectionSelectButton;

  @Bindable
  protected String mTitle;

  /**
   * The subclass passes the three views it located, picker and button by id and title by tag.
   */
  protected DateSelectionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateSelectionTitleTextview, DatePicker dateSelectionDatePicker, Button dateSelectionSelectButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateSelectionTitleTextview = dateSelectionTitleTextview;
    this.dateSelectionDatePicker = dateSelectionDatePicker;
    this.dateSelectionSelectButton = dateSelectionSelectButton;
  }

  /**
   * The subclass's version stores the title and schedules a rebind of the title text view.
   */
  public abstract void setTitle(@Nullable String title);

  /**
   * Returns the last value passed to setTitle, or null if none was set.
   */
  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static DateSelectionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root; root may be null only when
    // it is false.
    return ViewDataBinding.<DateSelectionViewBinding>inflateInternal(inflater, R.layout.date_selection_view, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
