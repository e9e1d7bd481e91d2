/*
 * Applies the home top binding in three groups chosen by dirty bits. The logo depends on the
 * configuration; the avatar and greetings depend on the configuration and app context; the quick
 * action views depend on the configuration, the view model and its quick action LiveData. That
 * LiveData is registered as local field 0, so a new value sets bit 0x1 through onFieldChange and
 * triggers another pass. Each pass snapshots and clears the flags, re-registers the current view
 * model's LiveData, then runs only the groups whose mask matches.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.home.HomeViewModel;
import com.tordeno.android.golfer.home.adapters.HomeBindingAdapter;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.golfer.home.models.HomeQuickAction;

/**
 * Binding for home_top_content. Local field 0: viewModel.quickActionMLD. Dirty bits: 0x1 that
 * field, 0x2 homeConfiguration, 0x4 appContext, 0x8 viewModel, 0x10 full rebind.
 */
public class HomeTopContentBindingImpl extends HomeTopContentBinding {

    /**
     * Overwritten with 0x10 by the constructor's invalidateAll before the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HomeTopContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight binding slots: index 0 is the root layout, and 1 to 7 are the seven views passed
        // to the base constructor in declaration order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }

    private HomeTopContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed LiveData, in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (com.tordeno.android.widget.CustomTextView) bindings[3]
            , (com.tordeno.android.widget.CustomTextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.tordeno.android.widget.CustomTextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        // Clears the binding tags of all seven child views after mapping; slot 0 is cleared just
        // above.
        for (int i = 1; i <= 7; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The full-rebind bit 0x10 appears in all three masks in executeBindings, so every
            // group runs.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown id returns false. The three known ids are cast without checks, so a value of
        // the wrong type throws ClassCastException.
        if (BR.homeConfiguration == variableId) {
            setHomeConfiguration((HomeConfiguration) variable);
        } else if (BR.appContext == variableId) {
            setAppContext((AppContext) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setHomeConfiguration(@Nullable HomeConfiguration HomeConfiguration) {
        this.mHomeConfiguration = HomeConfiguration;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.homeConfiguration);
        super.requestRebind();
    }

    @Override
    public void setAppContext(@Nullable AppContext AppContext) {
        this.mAppContext = AppContext;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.appContext);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable HomeViewModel ViewModel) {
        // Setting a new view model only marks 0x8; the observed LiveData is moved from the old
        // model to the new one in executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are taken and cleared together under the lock, a LiveData change
            // that arrives during this pass is kept for the next one.
            mDirtyFlags = 0;
        }
        HomeConfiguration homeConfiguration = mHomeConfiguration;
        AppContext appContext = mAppContext;
        HomeViewModel viewModel = mViewModel;
        // Registration runs on every pass, before the masks are checked. Slot 0 therefore always
        // tracks the current view model's LiveData and drops the old one when the model changes or
        // becomes null. The read below assumes quickActionMLD is non-null whenever a view model is
        // set, and updates are only delivered while a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, viewModel != null ? viewModel.quickActionMLD : null);
        // read viewModel.quickActionMLD
        HomeQuickAction quickAction = viewModel != null ? viewModel.quickActionMLD.getValue() : null;

        // 0x12 = 0x10 | 0x2, so the logo changes only on a full rebind or a new configuration;
        // with no configuration the adapter receives a null logo.
        if ((dirtyFlags & 0x12L) != 0) {
            HomeBindingAdapter.setupLogo(this.homeTopLogoIv, homeConfiguration != null ? homeConfiguration.logo : null);
        }
        // 0x16 = 0x10 | 0x4 | 0x2, so a new configuration or app context refreshes the avatar and
        // both greetings; both values are passed as they are, null included.
        if ((dirtyFlags & 0x16L) != 0) {
            HomeBindingAdapter.setupHomeAvatar(this.homeTopUserAvatarIv, homeConfiguration, appContext);
            HomeBindingAdapter.setupTopGreeting(this.homeTopTopGreetingTv, homeConfiguration, appContext);
            HomeBindingAdapter.setupBottomGreeting(this.homeTopBottomGreetingTv, homeConfiguration, appContext);
        }
        // 0x1b = 0x10 | 0x8 | 0x2 | 0x1. For example, a value posted to the LiveData gives flags
        // 0x1, and 0x1 & 0x1b = 0x1, so only this group runs while the logo and greetings stay as
        // they are. A null view model or quick action makes both the text and the icon name null.
        if ((dirtyFlags & 0x1bL) != 0) {
            String text = quickAction != null ? quickAction.getText() : null;
            HomeBindingAdapter.setupQuickActionTextViews(this.homeTopQuickActionTv, homeConfiguration, text);
            // The inset text view gets the same text as the main quick action text view.
            HomeBindingAdapter.setupQuickActionTextViews(this.homeTopQuickActionInsetTv, homeConfiguration, text);
            HomeBindingAdapter.setupQuickActionImageView(this.homeTopQuickActionIv, homeConfiguration,
                    quickAction != null ? quickAction.getIconResourceName() : null);
        }
    }
}
