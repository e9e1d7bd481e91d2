/*
 * Declares the binding for the home screen's top area. It holds the seven views of
 * home_top_content (avatar, two greetings, quick action text, icon and inset text, logo) and three
 * bound variables: the home configuration, the app context and the home view model. Callers set
 * the variables through the abstract setters, which the subclass implements to mark them dirty and
 * schedule a rebind. The getters return the last value set, or null.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.home.HomeViewModel;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.widget.CustomTextView;

/**
 * Binding of home_top_content: the member's avatar and greetings, the quick action (its text,
 * icon and count) and the logo, bound to the home configuration, the app context and the view
 * model's quick action.
 */
public abstract class HomeTopContentBinding extends ViewDataBinding {
  /**
   * The view fields are final and are filled once by the constructor from the views the subclass
   * found in the layout.
   */
  @NonNull
  public final ImageView homeTopUserAvatarIv;

  @NonNull
  public final CustomTextView homeTopTopGreetingTv;

  @NonNull
  public final CustomTextView homeTopBottomGreetingTv;

  @NonNull
  public final CustomTextView homeTopQuickActionTv;

  @NonNull
  public final ImageView homeTopQuickActionIv;

  @NonNull
  public final CustomTextView homeTopQuickActionInsetTv;

  @NonNull
  public final ImageView homeTopLogoIv;

  /**
   * The bound variables are written only by the subclass's setters. Each is nullable, and a
   * missing one reaches HomeBindingAdapter as null input.
   */
  @Bindable
  protected HomeConfiguration mHomeConfiguration;

  @Bindable
  protected AppContext mAppContext;

  /**
   * Unlike the other two variables, the view model is not handed to the views whole: the subclass
   * only reads and observes its quick action LiveData.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the
   * subclass passes 1, for the quick action LiveData.
   */
  protected HomeTopContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView homeTopUserAvatarIv, CustomTextView homeTopTopGreetingTv, CustomTextView homeTopBottomGreetingTv,
      CustomTextView homeTopQuickActionTv, ImageView homeTopQuickActionIv, CustomTextView homeTopQuickActionInsetTv,
      ImageView homeTopLogoIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeTopUserAvatarIv = homeTopUserAvatarIv;
    this.homeTopTopGreetingTv = homeTopTopGreetingTv;
    this.homeTopBottomGreetingTv = homeTopBottomGreetingTv;
    this.homeTopQuickActionTv = homeTopQuickActionTv;
    this.homeTopQuickActionIv = homeTopQuickActionIv;
    this.homeTopQuickActionInsetTv = homeTopQuickActionInsetTv;
    this.homeTopLogoIv = homeTopLogoIv;
  }

  public abstract void setHomeConfiguration(@Nullable HomeConfiguration homeConfiguration);

  /**
   * Each getter returns the last value passed to its setter, or null before any setter ran.
   */
  @Nullable
  public HomeConfiguration getHomeConfiguration() {
    return mHomeConfiguration;
  }

  public abstract void setAppContext(@Nullable AppContext appContext);

  @Nullable
  public AppContext getAppContext() {
    return mAppContext;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }
}
