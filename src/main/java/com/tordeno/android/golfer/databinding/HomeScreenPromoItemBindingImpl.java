/*
 * Applies the promo item binding. Each setter stores its value, sets its dirty bit under the
 * object lock and requests a rebind. executeBindings later takes and clears all bits at once and,
 * if a promo item is set, hands the configuration, promo and index to HomeBindingAdapter for each
 * of the four views. The constructor maps the layout's views, clears their tags and starts with
 * the full-rebind bit, so the first pass always runs.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.home.adapters.HomeBindingAdapter;
import com.tordeno.android.golfer.home.models.HomeConfiguration;

/**
 * Binding for home_screen_promo_item. Dirty bits: 0x1 homeConfiguration, 0x2 promoItem, 0x4
 * index, 0x8 full rebind.
 */
public class HomeScreenPromoItemBindingImpl extends HomeScreenPromoItemBinding {

    /**
     * All bits start set, but the constructor's invalidateAll replaces them with the full-rebind
     * bit 0x8 before any binding pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HomeScreenPromoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated layout and returns its four bound views in an array
        // indexed by binding slot, which the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private HomeScreenPromoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (com.tordeno.android.widget.CustomTextView) bindings[3]
            );
        // The views' binding tags are cleared after mapping, and setRootTag stores this binding on
        // the root so the root can be mapped back to it.
        this.homePromoItemCardView.setTag(null);
        this.homePromoItemIv.setTag(null);
        this.homePromoItemTopTv.setTag(null);
        this.homePromoItemBottomTv.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first binding pass updates all four views even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: any pending bits collapse to the full-rebind bit, which
            // executeBindings' mask 0xf still covers.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a binding pass clears the flags, and true again after
            // any setter.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes a value by its BR id; an unknown id returns false, so the caller can tell the
        // variable does not belong to this layout.
        if (BR.homeConfiguration == variableId) {
            setHomeConfiguration((HomeConfiguration) variable);
        } else if (BR.promoItem == variableId) {
            setPromoItem((AppContext.PromotionalItem) variable);
        } else if (BR.index == variableId) {
            // Unboxes the value, so a null or non-Integer index throws here.
            setIndex((int) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setHomeConfiguration(@Nullable HomeConfiguration HomeConfiguration) {
        // The value is stored before its dirty bit is set, so the pass that clears the bit reads
        // the new value.
        this.mHomeConfiguration = HomeConfiguration;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs this binding's observers. requestRebind schedules
        // executeBindings rather than running it now, so several setters in a row can share one
        // pass.
        notifyPropertyChanged(BR.homeConfiguration);
        super.requestRebind();
    }

    @Override
    public void setPromoItem(@Nullable AppContext.PromotionalItem PromoItem) {
        this.mPromoItem = PromoItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.promoItem);
        super.requestRebind();
    }

    @Override
    public void setIndex(int Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a setter that runs during
            // the pass sets a bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0xf covers every bit, so any change or a full rebind qualifies. For example,
        // setIndex alone gives 0x4 & 0xf = 0x4, which reruns all four setup calls. With no promo
        // item no view is touched, though the flags are already cleared.
        if ((dirtyFlags & 0xfL) != 0 && mPromoItem != null) {
            // The same configuration, promo and index go to every view, so all four are refreshed
            // together whichever variable changed.
            HomeBindingAdapter.setupCarouselPromoItem(this.homePromoItemCardView, mHomeConfiguration, mPromoItem, mIndex);
            HomeBindingAdapter.setupCarouselPromoItem(this.homePromoItemIv, mHomeConfiguration, mPromoItem, mIndex);
            HomeBindingAdapter.setupCarouselPromoItem(this.homePromoItemTopTv, mHomeConfiguration, mPromoItem, mIndex);
            HomeBindingAdapter.setupCarouselPromoItem(this.homePromoItemBottomTv, mHomeConfiguration, mPromoItem, mIndex);
        }
    }
}
