/*
 * Binds the home layout's views to the view model's LiveData and to the app context LiveData.
 * Setters and LiveData changes only set bits in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears those bits, re-registers the observers and reads every current value. It
 * calls only the adapters whose mask matches a set bit. The included top content binding is
 * invalidated, given the lifecycle owner and executed together with this one.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.home.HomeViewModel;
import com.tordeno.android.golfer.home.adapters.HomeBindingAdapter;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.golfer.menu.mainmenu.MenuConfiguration;
import com.tordeno.android.golfer.tabbar.TabBarMenuItem;
import com.tordeno.android.util.Resource;

import java.util.ArrayList;

/**
 * Binding for activity_home. Local fields (LiveData): 0 viewModel.homeConfigurationMLD, 1
 * viewModel.homeButtonsExecutableActionsMLD, 2 viewModel.menuMLD, 3 viewModel.tabBarMenuItemsMLD,
 * 4 appContextResourceLiveData. Dirty bits: 0x1..0x10 those fields, 0x20 viewModel, 0x40
 * appContextResourceLiveData, 0x80 full rebind.
 */
public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen binding slots: 0 is the root, 1 to 10 are tagged views, 11 is the included top
        // content (inside the view in slot 2), and 12 and 13 are views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(2, new String[] {"home_top_content"}, new int[] {11}, new int[] {R.layout.home_top_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_menu_bs_back_button, 12);
        sViewsWithIds.put(R.id.home_bottom_navigation_view, 13);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (HomeTopContentBinding) bindings[11]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.tordeno.android.widget.CustomTextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageButton) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[13]
            );
        ((View) bindings[0]).setTag(null);
        // Slots 1 to 10 were matched by their binding tags, and those tags are cleared here; slots
        // 12 and 13 were matched by id and keep their tags.
        for (int i = 1; i <= 10; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is the one bit that every mask in executeBindings includes, so a full rebind
            // runs each adapter call.
            mDirtyFlags = 0x80L;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
        homeTopContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding has any dirty bit, or if the included binding still has work.
        return homeTopContent.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
        } else if (BR.appContextResourceLiveData == variableId) {
            setAppContextResourceLiveData((LiveData<Resource<AppContext>>) variable);
        } else {
            // Unknown variable ids are refused, so the caller learns that this layout does not
            // declare them.
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 makes every block that reads the view model run, except the app context
            // block with mask 0xd0.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setAppContextResourceLiveData(@Nullable LiveData<Resource<AppContext>> AppContextResourceLiveData) {
        this.mAppContextResourceLiveData = AppContextResourceLiveData;
        synchronized(this) {
            // Bit 0x40 reaches only the blocks with masks 0xd0 and 0xf1.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.appContextResourceLiveData);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        homeTopContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Each observed LiveData sets the bit at its local field id. For example, a change to
            // tabBarMenuItemsMLD (field 3) sets 1 << 3 = 0x8, which the 0xa8 block picks up.
            // Returning true always asks for a rebind.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes and clears the dirty bits under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeViewModel viewModel = mViewModel;
        LiveData<Resource<AppContext>> appContextResourceLiveData = mAppContextResourceLiveData;
        HomeConfiguration homeConfiguration = null;
        ArrayList<ExecutableAction> homeButtons = null;
        ArrayList<TabBarMenuItem> tabBarMenuItems = null;
        MenuConfiguration menuConfiguration = null;
        Resource<AppContext> appContextResource = null;

        // Observers are re-registered on every pass; with a null view model, fields 0 to 3 receive
        // null, which drops their observers.
        updateLiveDataRegistration(0, viewModel != null ? viewModel.homeConfigurationMLD : null);
        updateLiveDataRegistration(1, viewModel != null ? viewModel.homeButtonsExecutableActionsMLD : null);
        updateLiveDataRegistration(2, viewModel != null ? viewModel.menuMLD : null);
        updateLiveDataRegistration(3, viewModel != null ? viewModel.tabBarMenuItemsMLD : null);
        updateLiveDataRegistration(4, appContextResourceLiveData);
        // menuMLD is observed but not read here; a change to it sets 0x4, and the 0xa5 block then
        // re-reads getMenuConfiguration.
        if (viewModel != null) {
            // read viewModel.homeConfigurationMLD, homeButtonsExecutableActionsMLD, tabBarMenuItemsMLD, menuConfiguration
            homeConfiguration = viewModel.homeConfigurationMLD.getValue();
            homeButtons = viewModel.homeButtonsExecutableActionsMLD.getValue();
            tabBarMenuItems = viewModel.tabBarMenuItemsMLD.getValue();
            menuConfiguration = viewModel.getMenuConfiguration();
        }
        if (appContextResourceLiveData != null) {
            appContextResource = appContextResourceLiveData.getValue();
        }

        // Mask 0xa1 covers the full rebind, the view model or homeConfigurationMLD (0x80 | 0x20 |
        // 0x1).
        if ((dirtyFlags & 0xa1L) != 0) {
            HomeBindingAdapter.setupHomeBackground(this.homeBackgroundContainer, homeConfiguration != null ? homeConfiguration.background : null);
            HomeBindingAdapter.setupMenuButton(this.homeMenuButton, homeConfiguration);
            HomeBindingAdapter.setupCarouselHeader(this.homeMenuCarouselIconIv, homeConfiguration);
            HomeBindingAdapter.setupCarouselHeader(this.homeMenuCarouselHeaderTv, homeConfiguration);
            this.homeTopContent.setHomeConfiguration(homeConfiguration);
        }
        // 0xa5 adds menuMLD (0x4) to those bits, because the menu depends on both the home
        // configuration and the menu configuration.
        if ((dirtyFlags & 0xa5L) != 0) {
            HomeBindingAdapter.setupMenu(this.homeMenuBottomSheetContainer, homeConfiguration, menuConfiguration);
            HomeBindingAdapter.setupMenu(this.homeMenuRecyclerView, homeConfiguration, menuConfiguration);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            HomeBindingAdapter.setupHomeButtons(this.homeButtonsContainer, homeButtons);
        }
        // The main container's margins depend only on whether the tab bar has any items; a null
        // list and an empty list both give false.
        if ((dirtyFlags & 0xa8L) != 0) {
            HomeBindingAdapter.setMarginsForMainContainer(this.homeMainContainer, tabBarMenuItems != null && tabBarMenuItems.size() > 0);
        }
        // 0xd0 covers the full rebind, the app context variable or its LiveData value (0x80 | 0x40
        // | 0x10); a change of view model alone does not reach this block.
        if ((dirtyFlags & 0xd0L) != 0) {
            HomeBindingAdapter.updateCarouselVisibilities(this.homeCarouselHeaderContainer, appContextResource);
            this.homeTopContent.setAppContext(appContextResource != null ? appContextResource.data : null);
        }
        // 0xf1 joins the app context bits with the home configuration bits, because the carousel
        // list needs both the resource and the carousel-enabled flag; a null configuration counts
        // as disabled.
        if ((dirtyFlags & 0xf1L) != 0) {
            HomeBindingAdapter.setupCarouselRecyclerView(this.homeMenuCarouselRv, appContextResource,
                    homeConfiguration != null && homeConfiguration.isCarouselEnabled());
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.homeTopContent.setViewModel(viewModel);
        }
        // Runs the included binding's pending work after its variables were set above.
        executeBindingsOn(homeTopContent);
    }
}
