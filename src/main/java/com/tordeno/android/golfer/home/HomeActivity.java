/*
 * Runs the golfer home screen: a bottom tab bar, a bottom-sheet menu, a promotions carousel, a
 * quick action and a themed background video or panorama. Configuration comes from HomeViewModel
 * LiveData (menu, home configuration, tab bar items), which refreshConfigs fills and the observers
 * registered in onCreate render. App context updates from ApplicationPS drive badge counts,
 * promos, group-based reloads and guest pass status. Taps resolve to ExecutableAction launches,
 * either directly or through a MenuBottomSheetDialogFragment of sub-actions. Tab ids 101 (Home)
 * and 102 (Menu) are shared by several methods: closing the sheet or a picker selects 101 again,
 * and other tab ids serve as indexes into the view model's tab item list.
 */
package com.tordeno.android.golfer.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.GolferMainActivity;
import com.tordeno.android.golfer.NotificationReceiver;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.ActivityHomeBinding;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.FlatListItem;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationExpiredDialogFragment;
import com.tordeno.android.golfer.home.adapters.HomeCarouselAdapter;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.golfer.home.widgets.HomeButton;
import com.tordeno.android.golfer.membershipcard.MembershipCardFragmentDialog;
import com.tordeno.android.golfer.membershipcard.MembershipCardFragmentDialogListener;
import com.tordeno.android.golfer.menu.mainmenu.Menu;
import com.tordeno.android.golfer.menu.mainmenu.MenuAdapter;
import com.tordeno.android.golfer.menu.mainmenu.MenuConfiguration;
import com.tordeno.android.golfer.menu.menubottomsheet.MenuBottomSheetDialogFragment;
import com.tordeno.android.golfer.profile.ProfileActivity;
import com.tordeno.android.golfer.profile.ProfileViewMode;
import com.tordeno.android.golfer.resource.models.AppInfo;
import com.tordeno.android.golfer.sharemobilekey.MobileKeyGuestCredentialsActivity;
import com.tordeno.android.golfer.tabbar.TabBarConfiguration;
import com.tordeno.android.golfer.tabbar.TabBarMenuItem;
import com.tordeno.android.golfer.sharemobilekey.data.FingerprintMatchResponse;
import com.tordeno.android.golfer.versionupdate.VersionUpdateResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DebugModeGestureListener;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.PermissionUtilKt;
import com.tordeno.android.util.PromptManager;
import com.tordeno.android.util.Resource;
import com.tordeno.android.util.StringUtil;
import com.tordeno.android.widget.PanoImageView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Entry point for a customer of an organization.  Will show the configured theme and welcome the customer.
 * Will contain a menu that will contain the sections of the application that they will be able to navigate to.
 */
public class HomeActivity extends GolferMainActivity implements NavigationBarView.OnItemSelectedListener, MenuAdapter.MenuAdapterListener, HomeCarouselAdapter.HomePromosAdapterListener, HomeButton.HomeButtonListener, MenuBottomSheetDialogFragment.MenuBottomSheetDialogFragmentListener, MembershipCardFragmentDialogListener {

    /**
     * Intent extra whose string value is logged as a "notificationlaunches" event when the screen
     * is opened from a push notification.
     */
    public static final String PUSH_NOTIFICATION_DATA = "push_notification_data";
    /**
     * Boolean intent extra that makes the initial prompts fire the LOGIN event instead of LAUNCH;
     * it is removed from the intent once the initial load has run.
     */
    public static final String FROM_LOGIN_KEY = "from_login";
    /**
     * Boolean intent extra; when true, the first onResume skips the full app context fetch.
     */
    public static final String PRELOADED_KEY = "preloaded";
    /**
     * Preference flag set after the one-time "downloads" event is logged, so later launches skip
     * that event.
     */
    public static final String HAS_RAN = "has_ran";
    /**
     * Intent extra carrying a serializable NotificationReceiver.Type, read by handleIntentItems.
     */
    public static final String PUSH_NOTIFICATION = "push_notification";
    /**
     * Local broadcast action that makes refreshMenuBroadcastReceiver reload every configuration.
     */
    public static final String REFRESH_MENU = "ReloadMenu";
    /**
     * On API 29 and above, a result for this code is followed by a background-location request
     * under LOCATION_ALWAYS_PERMISSION_REQUEST_CODE.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 102;
    private static final String TAG = HomeActivity.class.getName();
    private static final int LOCATION_ALWAYS_PERMISSION_REQUEST_CODE = 103;

    /**
     * Preference key holding the last guest status seen, so the guest pass prompt is shown only
     * when the status differs from it.
     */
    private final String PREVIOUS_GUEST_STATUS_KEY = "previous_guest_status_key";
    private static final String GUEST_PASS_DIALOG_FRAGMENT_TAG = "guest_pass_info_dialog";

    private ActivityHomeBinding binding;
    private HomeViewModel viewModel;

    private MenuAdapter menuAdapter;
    private HomeCarouselAdapter promosAdapter;

    /**
     * Copied from FROM_LOGIN_KEY in onCreate; removing the extra later does not reset this field.
     */
    private boolean fromLogin;
    /**
     * Set by handleInitialLoadItems so that bluetooth, prompt and version-check work runs once per
     * activity instance; onResume also uses it to gate resetting the tab selection.
     */
    private boolean initialLoadFinished;
    /**
     * Starts from the PRELOADED_KEY extra and becomes true after the first fetch in onResume.
     */
    private boolean preloaded;
    private SharedPreferences sharedPreferences;

    /**
     * Both recreated by each configureMenu call; the item animator uses them to scroll an expanded
     * collapsed-style section into view.
     */
    private LinearLayoutManager menuLinearLayoutManager;
    private LinearSmoothScroller menuLinearSmoothScroller;

    /**
     * Null until the runnable posted in setupMenu runs, which is why several callers check it
     * before use.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * First child of the background container, captured by backgroundLayoutChangeListener after a
     * layout pass; may be a VideoView or a PanoImageView.
     */
    private View backgroundView;
    private View.OnLayoutChangeListener backgroundLayoutChangeListener;
    /**
     * Kept so that repeated non-active guest statuses update the dialog already shown instead of
     * opening another one.
     */
    private GuestRegistrationExpiredDialogFragment guestRegistrationExpiredDialogFragment;
    /**
     * Non-null once registered, which makes observeGuestInfoStatus add at most one observer.
     */
    private Observer<Resource<AppContext>> guestPassAppContextObserver;
    /**
     * Kept so configureMenu can remove the previous listener before adding a new one to the same
     * RecyclerView.
     */
    private RecyclerView.OnScrollListener menuScrollListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Built with new on every onCreate, so each activity instance gets its own view model.
        viewModel = new HomeViewModel(getApplication());
        fromLogin = getIntent().getBooleanExtra(FROM_LOGIN_KEY, false);
        preloaded = getIntent().getBooleanExtra(PRELOADED_KEY, false);
        sharedPreferences = getSharedPreferences("mypreferences", MODE_PRIVATE);
        // The UI and bindings must exist before the observers below run, because every observer
        // callback writes to binding.
        setupUI();
        registerReceivers();
        observeAppContextUpdates();
        observeHomeConfigurationChanges();
        // Results arrive through menuMLD, homeConfigurationMLD and tabBarMenuItemsMLD, which were
        // all observed earlier in setupUI, so the first emissions are rendered.
        viewModel.refreshConfigs();
        // a member who allowed the location before (also before signing out) is monitored again
        handlePermissionedItems();
        AppInfo.sendReport(this, "launch");
        SharedPreferences prefs = getSharedPreferences("mypreferences", MODE_PRIVATE);
        // The default false makes the first launch with these preferences log "downloads"; the
        // flag written next suppresses it afterwards.
        if (!prefs.getBoolean(HAS_RAN, false)) {
            ApplicationPS.sharedInstance.logEvent("downloads", "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(HAS_RAN, true).apply();
        }
        // Runs last so a push notification intent is handled after the screen and its observers
        // are set up.
        handleIntentItems();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a fingerprint response or profile-save flag stored in the
        // preferences is acted on whenever the screen becomes visible again.
        handleQueuedActions();
        // Guest status is watched only when the current app context already has guest info; a
        // repeat call adds no second observer.
        if (ApplicationPS.getInstance().getAppContext() != null && ApplicationPS.getInstance().getAppContext().guestInfo != null) {
            observeGuestInfoStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume fetches the whole app context unless the caller preloaded it; flipping
        // preloaded keeps later resumes from fetching again.
        if (!preloaded) {
            ApplicationPS.getInstance().fetchAppContext(AppContext.Request.Type.EVERYTHING);
            preloaded = true;
        }
        // After the initial load, an action tab left selected is switched back to Home 101; the
        // Menu tab 102 stays as it is. setSelectedItemId behaves like a tap, so
        // onNavigationItemSelected then hides the sheet.
        if (initialLoadFinished && binding.homeBottomNavigationView.getSelectedItemId() != 101 && binding.homeBottomNavigationView.getSelectedItemId() != 102) {
            binding.homeBottomNavigationView.setSelectedItemId(101);
        }
        playPauseVideoPano(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playPauseVideoPano(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Binding is released here; the receiver registered in onCreate is unregistered so the
        // local broadcast manager no longer holds this activity.
        binding = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshMenuBroadcastReceiver);
    }

    /// SETUP

    /**
     * Start Observing if App Context has been updated within callback
     */
    private void observeAppContextUpdates() {
        // Lifecycle-bound observer that acts only on SUCCESS with data, and within that only on
        // the attributes the update flags as changed.
        ApplicationPS.getInstance().getAppContextResourceMLD().observe(this, resource -> {
            if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                AppContext appContext = resource.data;
                if (appContext.wasAttributeUpdated(AppContext.Attributes.NOTIFICATION_COUNTS)) {
                    if (menuAdapter != null) {
                        // The count is the quick action only where it shows notifications (not the weather).
                        HomeConfiguration homeConfiguration = viewModel.getHomeConfiguration();
                        if (appContext.notificationCounts != null && homeConfiguration != null && homeConfiguration.quickAction != null
                                && homeConfiguration.quickAction.mode != null && homeConfiguration.quickAction.mode != HomeConfiguration.QuickActionMode.WEATHER) {
                            viewModel.updateNotification(appContext.notificationCounts.notifications);
                        }
                        // Menu badges are refreshed whether or not the quick action count was
                        // updated.
                        menuAdapter.refreshBadges();
                    }
                    // Tab badges are refreshed even when the menu adapter does not exist yet.
                    refreshTabBadges();
                }
                if (appContext.wasAttributeUpdated(AppContext.Attributes.PROMOS)) {
                    // The carousel exists only when setupPromotions found it enabled, so promo
                    // updates are ignored otherwise.
                    if (promosAdapter != null) {
                        promosAdapter.refresh(appContext.promoItems);
                    }
                }
                if(appContext.wasAttributeUpdated(AppContext.Attributes.GROUPS)){
                    // A group change reloads every configuration, which in turn re-drives the
                    // menu, home configuration and tab bar observers.
                    viewModel.refreshConfigs();
                }
            }
        });
    }

    /**
     * Starts observing Live Data to hear when the home configuration is updated.
     */
    private void observeHomeConfigurationChanges() {
        viewModel.homeConfigurationMLD.observe(this, homeConfiguration -> {
            // Every new home configuration ends any progress indicator, then reapplies the quick
            // action; promotions are built from the first configuration that enables them.
            endProgress();
            setupQuickAction(homeConfiguration);
            setupPromotions(homeConfiguration);
        });
    }

    /**
     * Sets up the home page frame.  Sets up the bindings to the main binding variables.
     * Sets up the bottom sheet menu and the click listeners.
     */
    private void setupUI() {
        // Bindings come first because setupMenu and setupClickListeners reach views through
        // binding.
        setupBindings();
        setupMenu();
        setupClickListeners();
        binding.homeBottomNavigationView.setOnItemSelectedListener(this);
        // Every emission of tab items rebuilds the whole bottom navigation menu.
        viewModel.tabBarMenuItemsMLD.observe(this, this::setupTabBar);
    }

    /**
     * Fills the bottom tab bar with the view model's tabs (Home 101, the configured actions by
     * position, Menu 102); no tabs hide it.
     */
    private void setupTabBar(ArrayList<TabBarMenuItem> items) {
        android.view.Menu menu = binding.homeBottomNavigationView.getMenu();
        // The menu is cleared first so a later emission replaces the tabs instead of appending
        // duplicates.
        menu.clear();
        binding.homeBottomNavigationView.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
        if (items != null) {
            for (TabBarMenuItem item : items) {
                // The item id set here is what onNavigationItemSelected later receives and uses to
                // pick the tab's action.
                menu.add(item.groupId, item.itemId, item.order, item.title).setIcon(item.iconResourceId);
            }
        }
        // Badges are recomputed for the new set of items.
        refreshTabBadges();
    }

    /** Each tab's badge shows the member's count for the tab's badge types. */
    private void refreshTabBadges() {
        AppContext appContext = ApplicationPS.getInstance().getAppContext();
        TabBarConfiguration configuration = viewModel.tabBarConfigurationMLD.getValue();
        // Without tab items or an app context there is nothing to count, so all badges are left as
        // they are.
        if (viewModel.getTabBarMenuItems() == null || appContext == null) {
            return;
        }
        for (TabBarMenuItem item : viewModel.getTabBarMenuItems()) {
            if (item.badgeNotifiers == null || item.badgeNotifiers.isEmpty()) {
                continue;
            }
            // Each tab sums its own notifier types; for example a count of 3 shows "3", while a
            // count of 0 keeps the badge but hides it.
            int count = appContext.getNotificationCount(item.badgeNotifiers);
            BadgeDrawable badge = binding.homeBottomNavigationView.getOrCreateBadge(item.itemId);
            badge.setNumber(count);
            badge.setVisible(count > 0);
            // Colors are applied only when the configuration supplies a valid string; otherwise
            // the badge keeps its default colors.
            if (configuration != null && configuration.badge != null && StringUtil.isStringValid(configuration.badge.backgroundColor)) {
                badge.setBackgroundColor(Common.getColorFromString(configuration.badge.backgroundColor));
            }
            if (configuration != null && configuration.badge != null && StringUtil.isStringValid(configuration.badge.textColor)) {
                badge.setBadgeTextColor(Common.getColorFromString(configuration.badge.textColor));
            }
        }
    }

    /** The "openmenu" action: opens the main menu sheet. */
    @Override
    public void showMenu(View view) {
        // Does nothing before the bottom sheet behavior has been created by the posted setup
        // runnable.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Setting up main data binding for this activity.
     */
    private void setupBindings() {
        // Inflates activity_home and sets it as the content view, returning the generated binding
        // used by every other method.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        // Lets layout expressions read the application's app context resource LiveData directly.
        binding.setAppContextResourceLiveData(ApplicationPS.getInstance().getAppContextResourceMLD());
    }

    /**
     * Sets up the menu for the bottom sheet.
     */
    private void setupMenu() {
        // The back button steps the menu adapter back to the previous section.
        binding.homeMenuBsBackButton.setOnClickListener(v -> {
            if (menuAdapter != null) {
                menuAdapter.goToPreviousSection();
            }
        });
        // Posted so that the behavior is built after the bottom sheet container is attached and
        // laid out; until this runs bottomSheetBehavior stays null.
        binding.getRoot().post(() -> {
            int desiredResizeHeight = (int) getResources().getDimension(R.dimen.home_top_content_height);
            bottomSheetBehavior = BottomSheetBehavior.from(binding.homeMenuBottomSheetContainer);
            // Peek height 0, hideable and skipCollapsed leave the sheet either hidden or expanded,
            // and the expanded offset stops it below the top content height; Material applies
            // expandedOffset only when fitToContents is false.
            bottomSheetBehavior.setPeekHeight(0);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setExpandedOffset(desiredResizeHeight);
            bottomSheetBehavior.setFitToContents(false);
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Hiding the sheet hides the back button and reselects Home so the Menu tab
                    // does not stay highlighted.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        binding.homeMenuBsBackButton.setVisibility(View.INVISIBLE);
                        binding.homeBottomNavigationView.setSelectedItemId(101);
                    } else if (menuAdapter.hasPreviousSections()) {
                        binding.homeMenuBsBackButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        });
        // Each new menu closes the sheet, rebuilds the adapter, list and scrollers, then fills the
        // new adapter.
        viewModel.menuMLD.observe(this, menu -> {
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            configureMenu();
            menuAdapter.refresh(viewModel.getMenuConfiguration(), menu);
        });
    }

    /**
     * To be used when a new menu is ready to be displayed.  Should also be used when the layout type
     * of the menu has changed and a new list needs to be created.
     */
    private void configureMenu() {
        // The adapter starts with no items; the menuMLD observer fills it right after this method
        // returns.
        menuAdapter = new MenuAdapter(null, viewModel.getMenuConfiguration(), this);
        menuLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.homeMenuRecyclerView.setLayoutManager(menuLinearLayoutManager);
        binding.homeMenuRecyclerView.setAdapter(menuAdapter);
        // After an item animation in the COLLAPSED layout, checks whether the opened section's
        // sub-items fit on screen and, if not, smooth-scrolls so the section header snaps to the
        // top.
        binding.homeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator(){
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                super.onAnimationFinished(viewHolder);
                if(viewModel.getMenuConfiguration().layoutStyle == MenuConfiguration.LayoutStyle.COLLAPSED){
                    FlatListItem currentCollapsedItem = menuAdapter.getCurrentCollapsedItem();
                    // In the collapsed layout the item's data is cast to Menu.MenuOption, and only
                    // options with at least one sub-item are considered.
                    if(currentCollapsedItem != null && currentCollapsedItem.data != null && ((Menu.MenuOption)currentCollapsedItem.data).getSubItems() != null && ((Menu.MenuOption)currentCollapsedItem.data).getSubItems().size() > 0){
                        // Compares the last fully visible position with identifier plus sub-item
                        // count minus 1: an identifier of 4 with 3 sub-items gives 6, so a last
                        // visible position of 5 triggers the scroll.
                        if(menuLinearLayoutManager.findLastCompletelyVisibleItemPosition() < (currentCollapsedItem.identifier + ((Menu.MenuOption)currentCollapsedItem.data).getSubItems().size() - 1)){
                            menuLinearSmoothScroller.setTargetPosition(currentCollapsedItem.identifier);
                            menuLinearLayoutManager.startSmoothScroll(menuLinearSmoothScroller);
                        }
                    }
                }
            }
        });
        int desiredResizeHeight = (int) getResources().getDimension(R.dimen.home_top_content_height);
        // Top padding is 15dp converted to pixels; bottom padding is twice the top content height
        // plus 40 unconverted pixels, so a 200px dimension gives 440px.
        binding.homeMenuRecyclerView.setPadding(0, Common.getDPFromInt(15, this), 0,  desiredResizeHeight * 2 + 40);
        // Removes the listener added by the previous configureMenu call so scroll events are not
        // handled twice.
        binding.homeMenuRecyclerView.removeOnScrollListener(menuScrollListener);
        menuScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When there is a previous section, the back button is hidden while the list moves
                // and shown again once scrolling is idle.
                if (menuAdapter.hasPreviousSections()) {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        binding.homeMenuBsBackButton.setVisibility(View.INVISIBLE);
                    } else {
                        binding.homeMenuBsBackButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        binding.homeMenuRecyclerView.addOnScrollListener(menuScrollListener);
        menuLinearSmoothScroller = new LinearSmoothScroller(this){
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is about 0.104 ms, so a 1000 px scroll
                // takes roughly 104 ms.
                return 50f/displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target position with the top of the list.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    /**
     * Sets up a quick action onscreen with the quick configuration details.
     *
     * @param homeConfiguration that contains Quick Action details
     */
    private void setupQuickAction(HomeConfiguration homeConfiguration) {
        // Without a quick action or mode nothing is prepared, and handleQuickActionTapped later
        // only logs.
        if (homeConfiguration.quickAction != null) {
            if (homeConfiguration.quickAction.mode != null) {
                switch (homeConfiguration.quickAction.mode) {
                    case WEATHER:
                        // Latitude and longitude are passed as strings together with the
                        // configured unit; the loaded forecast is what enables the weather tap.
                        viewModel.fetchWeatherForecast(this, String.valueOf(homeConfiguration.quickAction.latitude), String.valueOf(homeConfiguration.quickAction.longitude), homeConfiguration.quickAction.unit);
                        break;
                    case NOTIFICATIONS:
                    case EDIT_NOTIFICATIONS:
                        // If counts are not loaded yet, the count arrives later through
                        // observeAppContextUpdates.
                        AppContext appContext = ApplicationPS.getInstance().getAppContext();
                        if (appContext != null && appContext.notificationCounts != null) {
                            viewModel.updateNotification(appContext.notificationCounts.notifications);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Sets up the promotions carousel if the home configuration enables it.
     *
     * @param homeConfiguration that contains Promotion details
     */
    private void setupPromotions(HomeConfiguration homeConfiguration) {
        // The carousel is created only once; later configurations neither rebuild it nor remove
        // it, and its items come from promosAdapter.refresh.
        if (promosAdapter == null) {
            if (homeConfiguration != null && homeConfiguration.isCarouselEnabled()) {
                promosAdapter = new HomeCarouselAdapter(null, homeConfiguration, this);
                binding.homeMenuCarouselRv.setAdapter(promosAdapter);
                // A one-row horizontal grid gives a sideways-scrolling carousel.
                binding.homeMenuCarouselRv.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
                int horizontalPadding = Common.getDPFromInt(10, this);
                // Spacing decoration using a 10dp horizontal padding between promo cards.
                binding.homeMenuCarouselRv.addItemDecoration(new SpacingItemDecoration(0, 0, 0, horizontalPadding, true));
            }
        }
    }

    /**
     * A broadcast receiver that refreshes the configurations when a menu refresh is requested from elsewhere in the app.
     */
    private final BroadcastReceiver refreshMenuBroadcastReceiver = new BroadcastReceiver() {
        // Delivered by LocalBroadcastManager on the main thread, so the view model can be called
        // directly.
        @Override
        public void onReceive(Context context, Intent intent) {
            // refresh everything
            viewModel.refreshConfigs();
        }
    };

    /**
     * Registers the receiver for menu refresh broadcasts.
     */
    private void registerReceivers() {
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshMenuBroadcastReceiver, new IntentFilter(REFRESH_MENU));
    }

    /**
     * Handles pending actions stored in the preferences, such as a fingerprint match or a required profile save.
     * Otherwise handles the pending notifications and the initial load items.
     */
    private void handleQueuedActions() {
        // A stored fingerprint response takes priority: once it is present the method returns
        // after handling it, so the profile-save check, notifications and initial load items wait
        // for a later start or, for guest passes, the guest status observer.
        if (viewModel.getPreferences() != null && viewModel.getPreferences().getString("fingerprint_response") != null) {
            FingerprintMatchResponse fingerPrintResponse;
            try {
                // Malformed JSON throws JsonSyntaxException, which is caught and printed, and the
                // method still returns.
                fingerPrintResponse = new Gson().fromJson(viewModel.getPreferences().getString("fingerprint_response"), FingerprintMatchResponse.class);
                if(fingerPrintResponse != null) {
                    Intent fingerPrintIntent = null;
                    // MOBILE_KEY opens the mobile key credentials screen with the response,
                    // SHARE_THIS_CLUB opens the profile in share-club login mode, and GUEST_PASS
                    // hands off to the guest status observer; any other match type starts nothing.
                    if (fingerPrintResponse.matchType == FingerprintMatchResponse.FingerprintMatchType.MOBILE_KEY) {
                        fingerPrintIntent = new Intent(this, MobileKeyGuestCredentialsActivity.class);
                        fingerPrintIntent.putExtra("fingerprint_response", fingerPrintResponse);
                    } else if (fingerPrintResponse.matchType == FingerprintMatchResponse.FingerprintMatchType.SHARE_THIS_CLUB) {
                        fingerPrintIntent = new Intent(this, ProfileActivity.class);
                        fingerPrintIntent.putExtra("profile_view_mode_key", ProfileViewMode.SHARE_CLUB_LOGIN);
                    } else if (fingerPrintResponse.matchType == FingerprintMatchResponse.FingerprintMatchType.GUEST_PASS) {
                        // The guest status observer's success path calls
                        // startGuestPassInitialSetup, which runs the initial load items skipped
                        // here.
                        observeGuestInfoStatus();
                        return;
                    }
                    if (fingerPrintIntent != null) {
                        startActivity(fingerPrintIntent);
                    }
                }
            } catch (JsonSyntaxException jsonException) {
                jsonException.printStackTrace();
            }
            return;
        }
        if (viewModel.getPreferences().getString("needsProfileSave") != null) {
            String needsProfileSave = viewModel.getPreferences().getString("needsProfileSave");
            // The flag opens the profile only when its value is "true", compared ignoring case;
            // any other value falls through to the notifications.
            if (StringUtil.isStringValid(needsProfileSave) && needsProfileSave.equalsIgnoreCase("true")) {
                Intent profileIntent = new Intent(this, ProfileActivity.class);
                profileIntent.putExtra("profile_view_mode_key", ProfileViewMode.SHARE_CLUB_LOGIN);
                startActivity(profileIntent);
                return;
            }
        }
        // Pending notifications are handled before the one-time initial load items.
        NotificationReceiver.handleAllNotifications(this);
        handleInitialLoadItems();
    }

    /**
     * Once initial basic configurations are done, will handle when to show prompts and permissions.
     */
    private void handleInitialLoadItems() {
        // If it ran before then we don't need to handle these again
        if (initialLoadFinished) {
            return;
        }
        // Bluetooth permissions are requested only when the view model reports them as needed.
        if (viewModel.needsBluetoothPermissions()) {
            PermissionUtilKt.askBluetoothPermissions(this);
        }
        handleInitialPrompts();
        LiveData<Resource<VersionUpdateResponse>> response = viewModel.checkAppVersion();
        // When the version check reports success, an alert offers to open resource.data.url with
        // ACTION_VIEW; "Not Now" just closes it.
        response.observe(this, resource -> {
            if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                if (resource.data.success) {
                    // app update
                    Common.showAlertDialog(this, "App Update", "There's a newer version of the app available. Please update your app to see the latest features.", "Update", "Not Now", () -> {
                        // run update intent
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(resource.data.url)));
                    }, null, null);
                }
            }
        });

        // The flag is set right away, before the version response arrives, so a second call during
        // the check returns immediately.
        initialLoadFinished = true;
        // Only the intent extra is removed; the fromLogin field keeps its value.
        getIntent().removeExtra(FROM_LOGIN_KEY);
    }

    /**
     * Handle event prompt tracking if any timed prompts can display after certain events are enabled.
     */
    private void handleInitialPrompts() {
        // The club's prompts come with its configuration ("ClientPrompts" dictionary).
        JSONObject clientPrompts = ApplicationPS.getInstance().getDictionary("ClientPrompts");
        // A missing dictionary or "prompts" array registers null; the event fired next lets
        // PromptManager decide which registered prompts to show.
        PromptManager.shared.registerPrompts(clientPrompts != null ? clientPrompts.optJSONArray("prompts") : null);
        if (fromLogin) {
            PromptManager.shared.eventOccurred(PromptManager.Event.LOGIN, this);
        } else {
            PromptManager.shared.eventOccurred(PromptManager.Event.LAUNCH, this);
        }
    }

    /**
     * Starts location monitoring in the application; called from onCreate and again after a
     * location grant in onRequestPermissionsResult.
     */
    private void handlePermissionedItems(){
        ApplicationPS.sharedInstance.initLocationMonitoring();
    }

    /**
     * Handles Intent items like push Notifications
     */
    private void handleIntentItems() {
        // Called from onCreate and from onNewIntent after setIntent, so the newest intent's
        // notification extras are read; the data string is logged only when a notification type is
        // present.
        if (getIntent() != null && getIntent().getSerializableExtra(PUSH_NOTIFICATION) != null) {
            NotificationReceiver.handleNotification(this, (NotificationReceiver.Type) getIntent().getSerializableExtra(PUSH_NOTIFICATION));
            if (getIntent().getStringExtra(PUSH_NOTIFICATION_DATA) != null) {
                ApplicationPS.sharedInstance.logEvent("notificationlaunches", getIntent().getStringExtra(PUSH_NOTIFICATION_DATA));
            }
        }
    }

    /// INTERNAL


    /**
     * Shows or hides the Comprehensive menu within the bottom sheet.
     */
    private void showHideMenu() {
        // Hidden becomes expanded, and any other state becomes hidden; bottomSheetBehavior must
        // already exist.
        int targetState = bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN;
        bottomSheetBehavior.setState(targetState);
    }

    /**
     * Shows a bottom sheet that allows the user to select an option that is listed within the origin
     * {@link ExecutableAction} sub details.  Only show the permissioned options.
     *
     * @param executableAction {@link ExecutableAction} that will have all of the submenu items to select from.
     * @param showBadge        a boolean to specify if the menu configuration badge should be passed to the menu.
     */
    private void showBottomSheetMenu(ExecutableAction executableAction, boolean showBadge, String tag) {
        // Only sub-actions the member is permissioned for are listed, and the menu configuration's
        // badge is passed only when showBadge is true; the tag names the fragment transaction.
        MenuBottomSheetDialogFragment fragment = MenuBottomSheetDialogFragment.newInstance(executableAction.getTitle(), executableAction.getPermissionedSubDetails(), showBadge ? viewModel.getMenuConfiguration().badge : null);
        fragment.show(getSupportFragmentManager().beginTransaction(), tag);
    }

    /**
     * Finds the background video or pano image view and plays or pauses based on the boolean value.
     *
     * @param play will be true if it should play, false if should pause.
     */
    private void playPauseVideoPano(boolean play) {
        // The layout listener is installed once, on the first call; if no layout pass has happened
        // since, backgroundView is still null and the call does nothing.
        if (backgroundLayoutChangeListener == null) {
            backgroundLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                RelativeLayout parent = ((RelativeLayout) v);
                if (parent.getChildCount() > 0) {
                    // The background container's first child is treated as the background view.
                    backgroundView = parent.getChildAt(0);
                }
            };
            binding.homeBackgroundContainer.addOnLayoutChangeListener(backgroundLayoutChangeListener);
        }
        if (backgroundView != null) {
            if (backgroundView instanceof VideoView) {
                VideoView videoView = (VideoView) backgroundView;
                // A video is started only if it is not already playing, and paused
                // unconditionally.
                if (play && !videoView.isPlaying()) {
                    videoView.start();
                } else if (!play) {
                    videoView.pause();
                }
            } else if (backgroundView instanceof PanoImageView) {
                PanoImageView panoImageView = (PanoImageView) backgroundView;
                if (play) {
                    // A panorama that was started before is resumed; otherwise it is started
                    // fresh.
                    if (panoImageView.isStarted()) {
                        panoImageView.resumePano();
                    } else {
                        panoImageView.startPano();
                    }
                } else {
                    panoImageView.pausePano();
                }
            }
        }
    }

    /**
     * Registers, at most once, a lifecycle-bound app context observer that shows or updates the
     * expired-registration dialog for inactive guests, or dismisses it and runs the guest pass
     * setup for active ones.
     */
    private void observeGuestInfoStatus() {
        if (guestPassAppContextObserver == null) {
            guestPassAppContextObserver = resource -> {
                // Progress is ended here only when no fingerprint response is pending in the
                // preferences.
                if (viewModel.getPreferences() != null && viewModel.getPreferences().getString("fingerprint_response") == null) {
                    endProgress();
                }
                switch (resource.status) {
                    case SUCCESS:
                        if (resource.data != null && resource.data.guestInfo != null) {
                            // Guest info with an id of 0 or less is ignored.
                            if(resource.data.guestInfo.id > 0) {
                                AppContext.GuestInfo guestInfo = resource.data.guestInfo;
                                // Any status other than ACTIVE, PRE_ACCESS or POST_ACCESS is
                                // treated as expired and shown in the dialog.
                                if (guestInfo.status != AppContext.GuestInfo.GuestStatus.ACTIVE && guestInfo.status != AppContext.GuestInfo.GuestStatus.PRE_ACCESS && guestInfo.status != AppContext.GuestInfo.GuestStatus.POST_ACCESS) {
                                    if (guestRegistrationExpiredDialogFragment != null) {
                                        guestRegistrationExpiredDialogFragment.updateGuestInfo(guestInfo);
                                    } else {
                                        guestRegistrationExpiredDialogFragment = GuestRegistrationExpiredDialogFragment.newInstance(guestInfo);
                                        guestRegistrationExpiredDialogFragment.show(getSupportFragmentManager(), GUEST_PASS_DIALOG_FRAGMENT_TAG);
                                    }
                                } else {
                                    if (guestRegistrationExpiredDialogFragment != null) {
                                        guestRegistrationExpiredDialogFragment.dismiss();
                                        guestRegistrationExpiredDialogFragment = null;
                                    }
                                    // Compares with the stored status: a stored PRE_ACCESS
                                    // followed by ACTIVE counts as a change, so it is saved and
                                    // the prompt shown; a later ACTIVE emission gives no prompt.
                                    boolean statusChanged = !guestInfo.status.toString().equals(sharedPreferences.getString(PREVIOUS_GUEST_STATUS_KEY, ""));
                                    if (statusChanged) {
                                        sharedPreferences.edit().putString(PREVIOUS_GUEST_STATUS_KEY, guestInfo.status.toString()).apply();
                                    }
                                    startGuestPassInitialSetup(guestInfo, statusChanged);
                                }
                            }
                        }
                        break;
                    case ERROR:
                        break;
                    // LOADING shows progress and returns before the endProgress call below;
                    // SUCCESS and ERROR both fall through to it.
                    case LOADING:
                        startProgress();
                        return;
                    default:
                        return;
                }
                endProgress();
            };
            // Bound to this activity's lifecycle, so it stops when the activity is destroyed.
            ApplicationPS.getInstance().getAppContextResourceMLD().observe(this, guestPassAppContextObserver);
        }
    }

    /**
     * Runs the initial load items if they have not run yet, because handleQueuedActions returns
     * early for guest pass responses.
     */
    private void startGuestPassInitialSetup(AppContext.GuestInfo guestInfo, boolean prompt) {
        if (!initialLoadFinished) {
            handleInitialLoadItems();
        }
        if (prompt) {
                try {
                    // The access config must be JSON with title, description, buttonTitle and
                    // buttonAction; a missing key or a parse error lands in the catch below.
                    JSONObject activeConfig = new JSONObject(guestInfo.getAccessConfig());
                    PromptManager.Prompt activePrompt = new PromptManager.Prompt();
                    activePrompt.setPromptCenterText(true);
                    activePrompt.setTitle(activeConfig.getString("title"));
                    activePrompt.setDetail(activeConfig.getString("description"));
                    activePrompt.setPositiveTitle(activeConfig.getString("buttonTitle"));
                    activePrompt.setRawPositiveAction(guestInfo.getPromptAction(activeConfig.getString("buttonAction")));
                    PromptManager.shared.showPrompt(activePrompt, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback welcome dialog's Continue launches the "forcechangepass" screen
                    // titled "Update Password".
                    Common.showAlertDialog(this, "Welcome!", "Please select continue to create a password", "Continue", () ->
                                    LauncherFactory.CreateLauncher(this, null, false, "Update Password", null, "forcechangepass").run()
                            , null);
                }
        }
    }

    /// INTERFACE IMPL

    @Override
    public void onBackPressed() {
        // An expanded menu sheet is closed first; only otherwise does back leave the screen.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set up click listeners for the item on the home page
     */
    public void setupClickListeners() {
        // The menu button toggles the sheet and also gets the debug-mode gesture touch listener;
        // avatar and both greeting lines share one handler, as do the quick action icon and text.
        binding.homeMenuButton.setOnClickListener((v) -> showHideMenu());
        binding.homeMenuButton.setOnTouchListener(new DebugModeGestureListener());
        binding.homeTopContent.homeTopUserAvatarIv.setOnClickListener((v) -> handleUserInformationTapped());
        binding.homeTopContent.homeTopTopGreetingTv.setOnClickListener((v) -> handleUserInformationTapped());
        binding.homeTopContent.homeTopBottomGreetingTv.setOnClickListener((v) -> handleUserInformationTapped());
        binding.homeTopContent.homeTopQuickActionIv.setOnClickListener((v) -> handleQuickActionTapped());
        binding.homeTopContent.homeTopQuickActionTv.setOnClickListener((v) -> handleQuickActionTapped());
    }

    /**
     * Once the user information is tapped, such as the Club Avatar picture or greeting, a bottom sheet
     * with items that they have permission to will appear.  If that is only one item, it will launch
     * that action instead of needing to press the item from a list again.
     */
    private void handleUserInformationTapped() {
        // With no sub-details the action itself launches; exactly one sub-detail launches that one
        // directly; otherwise a "user_menu" sheet lists the permissioned ones.
        ExecutableAction action = viewModel.getHomeConfiguration() != null ? viewModel.getHomeConfiguration().getUserInformationExecutableAction(this) : null;
        if (action != null) {
            if (action.getSubDetails() == null) {
                action.launchAction(this, null, false, true, true);
            } else if (action.getSubDetails().size() == 1) {
                action.getSubDetails().get(0).launchAction(this, null, false, true, true);
            } else {
                showBottomSheetMenu(action, false, "user_menu");
            }
        }
    }

    /**
     * If the quick action has been tapped, will call a Launcher Command for the correct action.
     */
    private void handleQuickActionTapped() {
        // Anything short of a configured mode only logs a debug message.
        if (viewModel.getHomeConfiguration() != null && viewModel.getHomeConfiguration().quickAction != null && viewModel.getHomeConfiguration().quickAction.mode != null) {
            switch (viewModel.getHomeConfiguration().quickAction.mode) {
                case WEATHER:
                    HomeConfiguration.QuickAction quickAction = viewModel.getHomeConfiguration().quickAction;
                    // The weather screen opens only after the forecast has loaded; a missing
                    // location name is passed as an empty string.
                    if (viewModel.weather != null) {
                        LauncherFactory.CreateLauncher(this, null, false, "Current Weather", "", "weather", "", "", StringUtil.isStringValid(quickAction.locationName) ? quickAction.locationName : "", String.valueOf(quickAction.latitude), String.valueOf(quickAction.longitude), quickAction.unit).run();
                    }
                    break;
                case NOTIFICATIONS:
                    // Plain notifications pass a null extra argument list, while
                    // EDIT_NOTIFICATIONS passes "edit".
                    LauncherFactory.CreateLauncher(this, null, false, "Notifications", "", "notifications", (String[]) null).run();
                    break;
                case EDIT_NOTIFICATIONS:
                    LauncherFactory.CreateLauncher(this, null, false, "Notifications", "", "notifications", "edit").run();
                    break;
            }
        } else {
            Log.d(TAG, "Quick actions were not setup properly to handle tap");
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // 102 toggles the menu sheet and 101 hides it; any other id is used directly as an index
        // into the tab bar items, so it is honored only when it is below that list's size.
        if (item.getItemId() == 102) {
            showHideMenu();
        } else if (bottomSheetBehavior != null && item.getItemId() == 101) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (viewModel.getTabBarMenuItems() != null && item.getItemId() < viewModel.getTabBarMenuItems().size()) {
            ExecutableAction action = viewModel.getTabBarMenuItems().get(item.getItemId()).executableAction;
            if (action != null) {
                if (StringUtil.isStringValid(action.getAction())) {
                    // The tab stays selected only when launching needs no permission request;
                    // returning false leaves the previous tab selected.
                    action.launchAction(this, null, false, true, true, true);
                    return !action.permissionRequestNeeded(this);
                } else if (action.getSubDetails() != null && action.getSubDetails().size() > 0) {
                    // An action without an action string but with sub-details opens a badged
                    // "tab_menu" sheet, and the tab stays selected until menuBottomSheetDismissed
                    // reselects Home.
                    showBottomSheetMenu(action, true, "tab_menu");
                }
            } else {
                // A tab without an action is not selected.
                return false;
            }
        }
        return true;
    }

    @Override
    public void sectionSelected(Menu.Section section, boolean canGoBack) {
        // Expands the sheet whenever the menu adapter enters a section and shows the back button
        // only when the adapter can go back.
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        binding.homeMenuBsBackButton.setVisibility(canGoBack ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void itemSelected(Menu.Item item) {
        // Menu items without an action do nothing.
        ExecutableAction action = item.action;
        if (action != null) {
            action.launchAction(this, null, false, true, true);
        }
    }

    @Override
    public void onMainMenu() {
        binding.homeMenuBsBackButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPromoSelected(AppContext.PromotionalItem promotionalItem) {
        // Announcements and events both open a "newsfeeditem" screen, with the item type and id
        // passed as strings.
        LauncherFactory.CreateLauncher(this, null, false, "", "", "newsfeeditem",  promotionalItem.type == AppContext.PromotionalItem.ItemType.ANNOUNCEMENT ? "announcement" : "event", String.valueOf(promotionalItem.id)).run();
    }

    @Override
    public void homeButtonClicked(HomeButton homeButton, ExecutableAction action) {
        // A permissioned button with permissioned sub-actions opens a "home_button_menu" sheet,
        // one without them launches directly, and a button without permission shows the
        // feature-unavailable dialog.
        ArrayList<ExecutableAction> subActions = action.getPermissionedSubDetails();
        if (action.isPermissioned()) {
            if (subActions != null && subActions.size() > 0) {
                showBottomSheetMenu(action, true, "home_button_menu");
            } else {
                action.launchAction(this, null, false, true, true);
            }
        } else {
            Common.showFeatureUnavailableDialog(this);
        }
    }

    @Override
    public void menuBottomSheetItemSelected(MenuBottomSheetDialogFragment fragment, ExecutableAction action) {
        // The picker is dismissed before the chosen action launches.
        fragment.dismiss();
        action.launchAction(this, null, false, true, true);
    }

    @Override
    public void menuBottomSheetDismissed() {
        // Closing a picker or the membership card reselects Home so the tab that opened it does
        // not stay highlighted.
        binding.homeBottomNavigationView.setSelectedItemId(101);
    }

    @Override
    public void onDismiss(MembershipCardFragmentDialog membershipCardFragmentDialog) {
        binding.homeBottomNavigationView.setSelectedItemId(101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On API 29 and above, a result for code 102 always leads to the background-location
        // request without checking grantResults; only the 103 result, or 102 on older versions,
        // starts monitoring when granted.
        if(requestCode == LOCATION_PERMISSION_REQUEST_CODE || requestCode == LOCATION_ALWAYS_PERMISSION_REQUEST_CODE){

            if(requestCode == LOCATION_PERMISSION_REQUEST_CODE && android.os.Build.VERSION.SDK_INT >= 29) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        LOCATION_ALWAYS_PERMISSION_REQUEST_CODE);
            }else{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handlePermissionedItems();
                }
            }
        }
    }

}
