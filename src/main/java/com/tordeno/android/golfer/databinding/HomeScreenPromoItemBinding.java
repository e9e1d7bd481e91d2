/*
 * Declares the binding for one promo item: it holds the card, the image and the two text views of
 * home_screen_promo_item, plus three bound variables (home configuration, promo item, index) that
 * the subclass pushes into those views. Callers get an instance from inflate and then call the
 * three setters. Each setter records its change and schedules a rebind, and the subclass applies
 * the values on the next binding pass.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.widget.CustomTextView;

/**
 * Binding of home_screen_promo_item: a promo's card, artwork, title and detail, bound to the promo,
 * its position and the home configuration's carousel style.
 */
public abstract class HomeScreenPromoItemBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor, from the views the subclass found in the
   * inflated layout.
   */
  @NonNull
  public final MaterialCardView homePromoItemCardView;

  @NonNull
  public final ImageView homePromoItemIv;

  @NonNull
  public final CustomTextView homePromoItemTopTv;

  @NonNull
  public final CustomTextView homePromoItemBottomTv;

  /**
   * The bound variables should be written only through the abstract setters, which also mark them
   * dirty; assigning a field directly schedules no rebind.
   */
  @Bindable
  protected HomeConfiguration mHomeConfiguration;

  @Bindable
  protected AppContext.PromotionalItem mPromoItem;

  /**
   * Passed unchanged, with the configuration and promo, to each view's setup call in the subclass;
   * it is 0 until setIndex is called.
   */
  @Bindable
  protected int mIndex;

  protected HomeScreenPromoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView homePromoItemCardView, ImageView homePromoItemIv, CustomTextView homePromoItemTopTv,
      CustomTextView homePromoItemBottomTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homePromoItemCardView = homePromoItemCardView;
    this.homePromoItemIv = homePromoItemIv;
    this.homePromoItemTopTv = homePromoItemTopTv;
    this.homePromoItemBottomTv = homePromoItemBottomTv;
  }

  public abstract void setHomeConfiguration(@Nullable HomeConfiguration homeConfiguration);

  public abstract void setPromoItem(@Nullable AppContext.PromotionalItem promoItem);

  public abstract void setIndex(int index);

  /**
   * Only the promo item has a getter here; the configuration and index can be set but not read
   * back through this class.
   */
  @Nullable
  public AppContext.PromotionalItem getPromoItem() {
    return mPromoItem;
  }

  @NonNull
  public static HomeScreenPromoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates the layout through the data-binding library with the default binding component and
    // returns the binding the library maps to this layout; attachToRoot decides whether the new
    // view is added to root.
    return ViewDataBinding.<HomeScreenPromoItemBinding>inflateInternal(inflater, R.layout.home_screen_promo_item, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
