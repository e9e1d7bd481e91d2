/*
 * Declares the binding for the newsfeed filter view: two check boxes, a tags RecyclerView and an
 * apply button from newsfeed_filter_view, plus one bound NewsfeedFilter. On each binding pass the
 * subclass copies the filter's two flags into the check boxes. It also writes the user's changes
 * back into the same filter object, so the object the caller passed in reflects the check boxes.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.newsfeed.NewsfeedFilter;

/**
 * Binding of newsfeed_filter_view: the two check boxes (two-way bound to the filter variable),
 * the tags list and the apply button.
 */
public abstract class NewsfeedFilterViewBinding extends ViewDataBinding {
  /**
   * All four views are final and filled by the constructor from the inflated layout; only the two
   * check boxes take part in binding.
   */
  @NonNull
  public final CheckBox newsfeedFilterReservableCheckbox;

  @NonNull
  public final CheckBox newsfeedFilterGuestsCheckbox;

  @NonNull
  public final RecyclerView newsfeedFilterTagsRecyclerview;

  @NonNull
  public final Button newsfeedFilterApplyButton;

  /**
   * Shared with the caller: the subclass changes this same object when a check box is toggled,
   * rather than creating a new one.
   */
  @Bindable
  protected NewsfeedFilter mFilter;

  protected NewsfeedFilterViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox newsfeedFilterReservableCheckbox, CheckBox newsfeedFilterGuestsCheckbox,
      RecyclerView newsfeedFilterTagsRecyclerview, Button newsfeedFilterApplyButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newsfeedFilterReservableCheckbox = newsfeedFilterReservableCheckbox;
    this.newsfeedFilterGuestsCheckbox = newsfeedFilterGuestsCheckbox;
    this.newsfeedFilterTagsRecyclerview = newsfeedFilterTagsRecyclerview;
    this.newsfeedFilterApplyButton = newsfeedFilterApplyButton;
  }

  public abstract void setFilter(@Nullable NewsfeedFilter filter);

  @Nullable
  public NewsfeedFilter getFilter() {
    return mFilter;
  }

  @NonNull
  public static NewsfeedFilterViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates through the data-binding library with the default component; attachToRoot decides
    // whether the view is added to root at once.
    return ViewDataBinding.<NewsfeedFilterViewBinding>inflateInternal(inflater, R.layout.newsfeed_filter_view, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
