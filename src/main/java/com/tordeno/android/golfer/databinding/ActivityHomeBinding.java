/*
 * Declares the home layout's view references and its two bindable variables, the view model and
 * the app context LiveData, as the contract the implementation fills in. The setters are abstract
 * so that the implementation can mark its own dirty bits and schedule a rebind. The getters return
 * what was last set, or null before any set. The included top content is held as its own binding,
 * not as a view, and is registered as contained so that it rebinds along with this one.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.home.HomeViewModel;
import com.tordeno.android.util.Resource;
import com.tordeno.android.widget.CustomTextView;

/**
 * Binding of activity_home: the background, the top content (its own binding), the menu button,
 * the promo carousel and its header, the home buttons, the menu sheet and the tab bar, bound to
 * the view model and the app context.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout homeBackgroundContainer;

  @NonNull
  public final ConstraintLayout homeMainContainer;

  /**
   * A nested binding for the included home_top_content layout; the implementation's
   * executeBindings pushes the home configuration, app context and view model into it.
   */
  @NonNull
  public final HomeTopContentBinding homeTopContent;

  @NonNull
  public final ImageButton homeMenuButton;

  @NonNull
  public final LinearLayout homeCarouselHeaderContainer;

  @NonNull
  public final ImageView homeMenuCarouselIconIv;

  @NonNull
  public final CustomTextView homeMenuCarouselHeaderTv;

  @NonNull
  public final RecyclerView homeMenuCarouselRv;

  @NonNull
  public final LinearLayout homeButtonsContainer;

  @NonNull
  public final LinearLayout homeMenuBottomSheetContainer;

  @NonNull
  public final ImageButton homeMenuBsBackButton;

  @NonNull
  public final RecyclerView homeMenuRecyclerView;

  @NonNull
  public final BottomNavigationView homeBottomNavigationView;

  /**
   * The last value given to setViewModel; executeBindings reads it on the next rebind.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  @Bindable
  protected LiveData<Resource<AppContext>> mAppContextResourceLiveData;

  /**
   * _localFieldCount is how many observable fields the base class tracks for this layout; the
   * views arrive already found and cast by the implementation, in parameter order.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout homeBackgroundContainer, ConstraintLayout homeMainContainer, HomeTopContentBinding homeTopContent,
      ImageButton homeMenuButton, LinearLayout homeCarouselHeaderContainer, ImageView homeMenuCarouselIconIv,
      CustomTextView homeMenuCarouselHeaderTv, RecyclerView homeMenuCarouselRv, LinearLayout homeButtonsContainer,
      LinearLayout homeMenuBottomSheetContainer, ImageButton homeMenuBsBackButton, RecyclerView homeMenuRecyclerView,
      BottomNavigationView homeBottomNavigationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeBackgroundContainer = homeBackgroundContainer;
    this.homeMainContainer = homeMainContainer;
    this.homeTopContent = homeTopContent;
    // Marks the included binding as contained by this one, so that its rebind requests go through
    // this binding.
    setContainedBinding(this.homeTopContent);
    this.homeMenuButton = homeMenuButton;
    this.homeCarouselHeaderContainer = homeCarouselHeaderContainer;
    this.homeMenuCarouselIconIv = homeMenuCarouselIconIv;
    this.homeMenuCarouselHeaderTv = homeMenuCarouselHeaderTv;
    this.homeMenuCarouselRv = homeMenuCarouselRv;
    this.homeButtonsContainer = homeButtonsContainer;
    this.homeMenuBottomSheetContainer = homeMenuBottomSheetContainer;
    this.homeMenuBsBackButton = homeMenuBsBackButton;
    this.homeMenuRecyclerView = homeMenuRecyclerView;
    this.homeBottomNavigationView = homeBottomNavigationView;
  }

  /**
   * The implementation stores the model, sets its dirty bit and requests a rebind; a null model
   * makes the next rebind drop the view model's LiveData observers.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setAppContextResourceLiveData(@Nullable LiveData<Resource<AppContext>> appContextResourceLiveData);

  @Nullable
  public LiveData<Resource<AppContext>> getAppContextResourceLiveData() {
    return mAppContextResourceLiveData;
  }
}
