/*
 * Hosts a food-and-beverage menu screen. It reads a menu from the starting intent, builds a view
 * model and a tabbed pager for it, and places item-detail and checkout fragments in one container
 * that the back key pops. Shared state lives in the view model's cart LiveData, which drives the
 * cart indicator, the checkout button and the leave prompt on back. An item click opens a detail
 * fragment. A cart request fetches checkout info over Retrofit before it shows the checkout
 * fragment. Submitting an order posts it, may save a tracking entry to preferences and start the
 * tracking service, then opens the completion screen and finishes.
 */
package com.tordeno.android.golfer.fnb.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBMenuViewPagerAdapter;
import com.tordeno.android.golfer.fnb.enums.FNBOrderStatus;
import com.tordeno.android.golfer.fnb.fragments.FNBCheckoutFragment;
import com.tordeno.android.golfer.fnb.fragments.FNBItemDetailFragment;
import com.tordeno.android.golfer.fnb.fragments.FNBMenuFragment;
import com.tordeno.android.golfer.fnb.models.FNBCart;
import com.tordeno.android.golfer.fnb.models.FNBCheckoutInfo;
import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.models.FNBOrder;
import com.tordeno.android.golfer.fnb.models.FNBOrderLocationStatus;
import com.tordeno.android.golfer.fnb.models.FNBSubmitOrderResponse;
import com.tordeno.android.golfer.fnb.services.FNBOrderLocationService;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.LiveDataUtil;
import com.tordeno.android.util.PromptUtil;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Listens to both the menu fragment and the checkout fragment, so those fragments send item
 * clicks, reorders, submissions and voided orders back through this activity.
 */
public class FNBMainActivity extends FragmentActivity implements FNBMenuFragment.FNBMenuListener, FNBCheckoutFragment.FNBCheckoutListener {

    /**
     * Intent extra key for an optional toolbar title; when it is absent or not a valid string,
     * setToolbarTitle falls back to a string resource.
     */
    public static final String FNB_TITLE_KEY = "fnb_title";
    /**
     * Preferences key holding the JSON-encoded list of FNBOrderLocationStatus entries; its text
     * differs from the constant's name, so readers and writers must use the constant itself.
     */
    public static final String FNB_LOCATION_STATUSES = "fnb_order_tracking_id";

    /**
     * Holds the same text as the literal extra key read in onCreate, so the two must stay equal.
     */
    public static final String FNB_MENU_KEY = "menu";

    private FNBMenuViewPagerAdapter mViewPagerAdapter;
    private Button mCheckoutButton, mCallMenuButton;
    /**
     * Holds at most one spinner dialog; startProgress replaces it and endProgress dismisses it and
     * sets it to null.
     */
    private ProgressDialog progressDialog;
    private TextView mToolbarTextView;
    private String mFNBTitle;
    private View mCartIndicator, mTransitionLayout;
    private RelativeLayout mCartContainer;

    private FNBViewModel mViewModel;

    /**
     * Read from the intent in onCreate and dereferenced throughout without null checks, so the
     * starting intent must carry it.
     */
    private FNBMenu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fnb_main);

        // Holds the shared-element enter transition until the banner loads or fails; setupUI must
        // reach a supportStartPostponedEnterTransition call or the screen stays postponed.
        supportPostponeEnterTransition();

        Intent startIntent = getIntent();
        mFNBTitle = startIntent.getStringExtra(FNB_TITLE_KEY);
        mMenu = startIntent.getParcelableExtra("menu");

        // The factory receives the member ID and this menu, so the view model and the pager
        // adapter built next work on the same menu object.
        mViewModel = new ViewModelProvider(this, FNBViewModel.getFactory(getApplication(), Common.getMemberID(this), mMenu)).get(FNBViewModel.class);
        mViewPagerAdapter = new FNBMenuViewPagerAdapter(this, mMenu);

        setupUI();

        // Handler() binds to the creating thread's looper, so the prompt check runs on the main
        // thread 1.5 seconds after creation.
        new Handler().postDelayed(this::showMenuDetailDialog, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here before the field is cleared.
        endProgress();
        progressDialog = null;
    }

    private void setupUI() {
        mCartContainer = findViewById(R.id.fnb_main_cart_container);
        // Container and indicator start hidden; hideTransitionLayout reveals the container once
        // the overlay fades, and the cart observer at the end of setupUI controls the indicator.
        mCartContainer.setVisibility(View.GONE);

        mCartIndicator = findViewById(R.id.fnb_main_checkout_indicator);
        mCartIndicator.setVisibility(View.GONE);

        mCallMenuButton = findViewById(R.id.fnb_call_menu_button);

        ImageView appBarImage = findViewById(R.id.fnb_main_appbar_image);
        // Picasso rejects an empty path
        if (mMenu.bannerUrl != null && mMenu.bannerUrl.length() > 0) {
            Picasso.get().load(mMenu.bannerUrl).into(appBarImage);
        }

        Toolbar toolbar = findViewById(R.id.fnb_main_toolbar);
        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        mToolbarTextView = findViewById(R.id.fnb_main_toolbar_text);
        Typeface typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
        mToolbarTextView.setTypeface(typeface);
        mToolbarTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        setToolbarTitle();

        // The overlay repeats the menu name and availability text and gives them transition names,
        // so the enter transition can animate onto these views before the real header is revealed.
        mTransitionLayout = findViewById(R.id.fnb_main_transition_container);
        CustomTextView transName = mTransitionLayout.findViewById(R.id.fnb_main_trans_name);
        transName.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, ResourcesCompat.getFloat(getResources(), R.dimen.fnb_menu_name_text_size));
        transName.setText(mMenu.menuName);
        transName.setTransitionName(getString(R.string.fnb_menu_transition_name));
        transName.enableAutoSize();

        LinearLayout transTimeContainer = mTransitionLayout.findViewById(R.id.fnb_main_trans_time_container);
        transTimeContainer.setTransitionName(getString(R.string.fnb_menu_transition_container));

        if (mMenu.viewOnly) {
            ImageView transTimeIcon = mTransitionLayout.findViewById(R.id.fnb_main_trans_time_icon);
            transTimeIcon.setVisibility(View.GONE);
        }

        CustomTextView transTime = mTransitionLayout.findViewById(R.id.fnb_main_trans_time);
        transTime.setTextSizeMultiplier(ResourcesCompat.getFloat(getResources(), R.dimen.fnb_availability_text_size));
        // View-only menus show a fixed label; otherwise the close time is formatted from
        // closeTimestamp when closeDateTime is set, or a generic open label is shown.
        if (!mMenu.viewOnly) {
            if (mMenu.closeDateTime != null) {
                transTime.setText(getString(R.string.fnb_select_menu_location_open_until_time, DateUtil.getAtDateTimeString(this, mMenu.closeTimestamp)));
            } else {
                transTime.setText(getString(R.string.fnb_menu_open_status));
            }
        } else {
            transTime.setText(R.string.fnb_view_only);
        }

        ImageView transBackground = mTransitionLayout.findViewById(R.id.fnb_main_trans_background);
        transBackground.setTransitionName(mMenu.menuName);

        // Both Picasso outcomes resume the postponed transition and start hiding the overlay, so a
        // failed download never leaves the screen waiting; with no banner both happen at once.
        if (mMenu.bannerUrl != null && mMenu.bannerUrl.length() > 0) {
            Picasso.get().load(mMenu.bannerUrl).noFade().into(transBackground, new Callback() {
                @Override
                public void onSuccess() {
                    supportStartPostponedEnterTransition();
                    hideTransitionLayout();
                }

                @Override
                public void onError(Exception e) {
                    supportStartPostponedEnterTransition();
                    hideTransitionLayout();
                }
            });
        } else {
            supportStartPostponedEnterTransition();
            hideTransitionLayout();
        }

        CustomTextView menuNameView = findViewById(R.id.fnb_main_name);
        menuNameView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, ResourcesCompat.getFloat(getResources(), R.dimen.fnb_menu_name_text_size));
        menuNameView.setText(mMenu.menuName);
        menuNameView.enableAutoSize();

        if (mMenu.viewOnly) {
            ImageView timeIcon = findViewById(R.id.fnb_main_time_icon);
            timeIcon.setVisibility(View.GONE);
        }

        CustomTextView menuTimeView = findViewById(R.id.fnb_main_time);
        menuTimeView.setTextSizeMultiplier(ResourcesCompat.getFloat(getResources(), R.dimen.fnb_availability_text_size));
        if (!mMenu.viewOnly) {
            if (mMenu.closeDateTime != null) {
                menuTimeView.setText(getString(R.string.fnb_select_menu_location_open_until_time, DateUtil.getAtDateTimeString(this, mMenu.closeTimestamp)));
            } else {
                menuTimeView.setText(getString(R.string.fnb_menu_open_status));
            }
        } else {
            menuTimeView.setText(getString(R.string.fnb_view_only));
        }

        ImageButton backButton = findViewById(R.id.fnb_main_toolbar_button);
        backButton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        ImageButton cartButton = findViewById(R.id.fnb_main_toolbar_cart_button);
        cartButton.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        // View-only menus hide the cart button, and when the menu has a valid phone number a call
        // button is shown in its place.
        if (mMenu.viewOnly) {
            cartButton.setVisibility(View.GONE);

            if (mMenu.hasValidPhoneNumber()) {
                mCartIndicator.setVisibility(View.GONE);

                mCallMenuButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                mCallMenuButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
                mCallMenuButton.setVisibility(View.VISIBLE);
                mCallMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LauncherFactory.CreateLauncher(FNBMainActivity.this, null, false, "", "", "call", new String[]{mMenu.contactPhoneNumber}).run();
                    }
                });
            }
        }

        TabLayout tabLayout = findViewById(R.id.fnb_main_tab_layout);
        ViewPager2 viewPager = findViewById(R.id.fnb_main_viewpager);
        // Swiping is disabled, so pages change only through the tabs that TabLayoutMediator links
        // to the pager and labels with the adapter's page names.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(mViewPagerAdapter);

        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(mViewPagerAdapter.getPageName(this, position))).attach();

        mCheckoutButton = findViewById(R.id.fnb_checkout_button);
        // The cast requires the button's background to be a GradientDrawable; the 3-pixel stroke
        // uses the menu section color to match the button text.
        GradientDrawable buttonBacking = (GradientDrawable) mCheckoutButton.getBackground();
        buttonBacking.setStroke(3, ApplicationPS.sharedInstance.getMenuSectionColor());
        mCheckoutButton.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
        mCheckoutButton.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(ResourcesCompat.getFloat(getResources(), R.dimen.fnb_floating_button_text_size)));
        mCheckoutButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        // Starts hidden; handleBackRequested shows it again after a pop when the cart holds items.
        mCheckoutButton.setVisibility(View.GONE);
        mCheckoutButton.setOnClickListener(v -> openCart());

        // LiveData delivers updates only while the activity is at least started; the indicator
        // shows whenever the cart's item list is non-empty.
        mViewModel.getCart().observe(this, fnbCart -> {
            if (fnbCart.items.size() > 0) {
                mCartIndicator.setVisibility(View.VISIBLE);
            } else {
                mCartIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * shows the detail prompt for a menu if it needs to
     */
    private void showMenuDetailDialog() {
        // Snooze example with menuDetailPromptSnoozeCount 3: no stored count reads as 0, so the
        // dialog shows and its runnable stores 1. The next three openings raise the count to 2, 3
        // and 4 without showing it. At 4 the test fails and the dialog shows again. Only the
        // runnable passed after the OK label resets the count to 1.
        SharedPreferences preferences = this.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();

        if (Common.isStringValid(mMenu.menuDetailPromptMessage)) {
            int snoozeCount = preferences.getInt(mMenu.getMenuDetailDialogSnoozeKey(), 0);
            if (snoozeCount <= mMenu.menuDetailPromptSnoozeCount && snoozeCount != 0) {
                ed.putInt(mMenu.getMenuDetailDialogSnoozeKey(), snoozeCount + 1).apply();
            } else {
                Common.showAlertDialog(this, mMenu.menuDetailPromptTitle, mMenu.menuDetailPromptMessage,
                        getString(R.string.ok), null, () -> ed.putInt(mMenu.getMenuDetailDialogSnoozeKey(), 1).apply(), null, null);
            }
        } else {
            // With no prompt message the stored count is removed, so a prompt added later starts
            // from 0 and shows at once.
            if (preferences.contains(mMenu.getMenuDetailDialogSnoozeKey())) {
                ed.remove(mMenu.getMenuDetailDialogSnoozeKey()).apply();
            }
        }
    }

    /**
     * Adds the order to the local tracking list, starts the tracking service and saves the tracking list
     * to the device if applicable
     */
    private void startOrderTracking(FNBOrder order) {
        // Loads the saved tracking list, or keeps the empty list when nothing valid is stored. It
        // then appends the new order as PENDING and writes the whole list back before notifying
        // the service.
        Gson gsonService = new Gson();
        ArrayList<FNBOrderLocationStatus> orders = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        String previousTrackingJSON = sharedPreferences.getString(FNB_LOCATION_STATUSES, "");
        if (Common.isStringValid(previousTrackingJSON)) {
            orders = gsonService.fromJson(previousTrackingJSON, new TypeToken<ArrayList<FNBOrderLocationStatus>>() {
            }.getType());
        }

        orders.add(new FNBOrderLocationStatus(order.orderId, FNBOrderStatus.PENDING));
        sharedPreferences.edit().putString(FNB_LOCATION_STATUSES, gsonService.toJson(orders)).apply();

        // The full list, earlier orders included, is sent to the service, not just the new entry.
        FNBOrderLocationService.sendOrderLocation(this, orders);

        Intent serviceIntent = new Intent(this, FNBOrderLocationService.class);
        // The service is started only when it is not already running in the foreground, which
        // avoids starting it a second time for later orders.
        if (!FNBOrderLocationService.serviceIsRunningInForeground(this)) {
            startForegroundService(serviceIntent);
        }
    }

    public void startProgress(String msg) {
        startProgress(msg, null);
    }

    /**
     * Any dialog already showing is dismissed first, so repeated calls never stack spinners. The
     * dialog is cancelable only when a cancel listener is given; without one the back key cannot
     * close it.
     */
    public void startProgress(String msg, DialogInterface.OnCancelListener onCancelListener) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(onCancelListener != null);
        if (onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is set, so response callbacks and onDestroy can both call it.
     */
    public void endProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void hideTransitionLayout() {
        // Waits 1.2 seconds, fades the overlay to transparent over 0.5 seconds, and only when the
        // fade ends removes it and shows the cart container, so the cart appears about 1.7 seconds
        // after this call.
        new Handler().postDelayed(() -> mTransitionLayout.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTransitionLayout.setVisibility(View.GONE);
                mCartContainer.setVisibility(View.VISIBLE);
            }
        }), 1200);
    }

    /**
     * Used by both the system back key and the toolbar back button. An empty fragment container
     * means the menu pager is showing; there, a cart with items shows a prompt instead of leaving.
     */
    private void handleBackRequested() {
        Fragment currFrag = getSupportFragmentManager().findFragmentById(R.id.fnb_main_fragment_container);
        if (currFrag == null) {
            FNBCart cart = mViewModel.getCart().getValue();
            int itemCount = cart != null ? cart.itemCount() : 0;
            if (itemCount > 0) {
                String promptString = getString(R.string.fnb_items_in_cart_still);
                // Calls FragmentActivity's onBackPressed directly, skipping this class's override,
                // so leaving does not re-enter handleBackRequested and the prompt cannot repeat.
                Runnable onC = () -> {
                    super.onBackPressed();
                    mCartContainer.setVisibility(View.VISIBLE);
                    mToolbarTextView.setText(getString(R.string.fnb_food_and_beverage));
                };

                // The checkout label is passed with the runnable that opens the cart, and the
                // leave label with onC; the return stops this back press from going further until
                // one is picked.
                Common.showAlertDialog(this, getString(R.string.fnb_place_your_order), promptString, getString(R.string.fnb_action_checkout), getString(R.string.fnb_leave_menu), () -> onCartClicked(null), onC, null);
                return;
            }
        } else {
            if (currFrag instanceof FNBCheckoutFragment) {
                FNBCheckoutFragment checkoutFrag = (FNBCheckoutFragment) currFrag;
                // View mode 1 is stepped back to 0 inside the checkout fragment, and the back
                // press ends there; any other mode resets the view model's checkout selections and
                // then pops the fragment.
                if (checkoutFrag.getViewMode() == 1) {
                    checkoutFrag.updateViewMode(0);
                    return;
                } else {
                    mViewModel.resetCheckoutSelections();
                }
            }
        }

        // With a back stack entry this pops the top fragment; with none, on the pager, it finishes
        // the activity. The cart container and title are restored either way, and the checkout
        // button reappears only when the cart holds at least one item.
        super.onBackPressed();
        mCartContainer.setVisibility(View.VISIBLE);
        setToolbarTitle();

        if (mViewModel.getCart().getValue() != null) {
            int visibility = (mViewModel.getCart().getValue().itemCount() <= 0) ? View.GONE : View.VISIBLE;
            mCheckoutButton.setVisibility(visibility);
        }
    }

    private void setToolbarTitle() {
        if (Common.isStringValid(mFNBTitle)) {
            mToolbarTextView.setText(mFNBTitle);
        } else {
            mToolbarTextView.setText(getString(R.string.fnb_menu_toolbar_title));
        }
    }

    /**
     * Used to navigate to a FNBItemDetailFragment
     *
     * @param item the item to edit or add to the cart
     */
    private void navigateToItem(FNBItem item) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Passes a new FNBItem constructed from the clicked item, not the item itself.
        FNBItemDetailFragment detailFrag = new FNBItemDetailFragment().newInstance(new FNBItem(item));

        // Enter slides up and pop-exit slides down while the menu beneath stays still; the back
        // stack entry lets handleBackRequested pop back to the menu.
        fragmentTransaction.setCustomAnimations(R.anim.slide_up_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_down_anim);
        fragmentTransaction.replace(R.id.fnb_main_fragment_container, detailFrag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        // The cart container and checkout button are hidden while the detail fragment covers the
        // menu; handleBackRequested shows them again.
        mCartContainer.setVisibility(View.GONE);
        mCheckoutButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        handleBackRequested();
    }

    /**
     * Has the View-parameter form of a click handler and takes the same path as the back key.
     */
    public void onBackClicked(View view) {
        handleBackRequested();
    }

    public void onCartClicked(View view) {
        openCart();
    }

    @Override
    public void onMenuItemClicked(FNBItem item) {
        // Items flagged with extra modifiers have them loaded through the view model before the
        // detail screen opens; a null result counts as a failed load and shows an error prompt
        // instead.
        if (item.hasExtraModifiers) {
            startProgress(getString(R.string.loading));
            LiveDataUtil.observeOnce(mViewModel.getItemModifiers(item), this, modifs -> {
                endProgress();
                if (modifs != null) {
                    navigateToItem(item);
                } else {
                    PromptUtil.showErrorPrompt(this, getString(R.string.api_default_error_message), getString(R.string.prompt_back_button), null);
                }
            });
        } else {
            navigateToItem(item);
        }
    }

    @Override
    public void onPreviousItemClicked(FNBHistoricalOrder.FNBHistoricalOrderItem historicalOrderItem) {
        // Rebuilds the past item against the current menu; a null result shows a toast rather than
        // opening the detail screen.
        FNBItem copy = FNBItem.copyFromHistoricalItem(historicalOrderItem, mMenu);
        if (copy != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            FNBItemDetailFragment detailFrag = new FNBItemDetailFragment().newInstance(copy);

            fragmentTransaction.setCustomAnimations(R.anim.slide_up_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_down_anim);
            fragmentTransaction.replace(R.id.fnb_main_fragment_container, detailFrag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            mCartContainer.setVisibility(View.GONE);
            mCheckoutButton.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, getString(R.string.fnb_unable_to_show_item), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReorderItemClicked(FNBHistoricalOrder previousOrder) {
        // An order with no items does nothing. Each past item is rebuilt against the current menu
        // and sorted into the cartable or missing list.
        if (previousOrder.items.size() > 0) {
            ArrayList<FNBItem> cartable = new ArrayList<>();
            ArrayList<FNBHistoricalOrder.FNBHistoricalOrderItem> missing = new ArrayList<>();
            for (FNBHistoricalOrder.FNBHistoricalOrderItem histItem : previousOrder.items) {
                FNBItem copy = FNBItem.copyFromHistoricalItem(histItem, mMenu);
                if (copy != null) {
                    cartable.add(copy);
                } else {
                    missing.add(histItem);
                }
            }

            // All items missing: only an alert, and the cart is left untouched. Some missing: an
            // alert names them, and the rest still go into the cart.
            if (missing.size() > 0 && cartable.size() == 0) {
                Common.showAlertDialog(this, getString(R.string.fnb_please_note), "None of the items in this order are currently available.", getString(R.string.ok), null, null);
                return;
            } else if (missing.size() > 0) {
                StringBuilder missingMessage = new StringBuilder();
                // Joins names with commas and no trailing separator: for A, B, C it appends "A, ",
                // "B, ", then "C"; for two names it appends "A, " then "B"; for one name just "A".
                for (int i = 0; i < missing.size(); i++) {
                    if (i == 0) {
                        missingMessage.append(String.format("%s%s", missing.get(i).name, (missing.size() == 1) ? "" : ", "));
                    } else if (i == missing.size() - 1) {
                        missingMessage.append(String.format("%s", missing.get(i).name));
                    } else {
                        missingMessage.append(String.format("%s, ", missing.get(i).name));
                    }
                }
                Common.showAlertDialog(this, getString(R.string.fnb_please_note), getString(R.string.fnb_items_no_longer_available, missingMessage.toString()), getString(R.string.ok), null, null);
            }

            if (cartable.size() > 0) {
                // A non-empty cart is cleared and the user told, so a reorder replaces the cart
                // rather than merging into it. Every rebuilt item is then added and openCart
                // fetches checkout info.
                if (mViewModel.getCart().getValue().itemCount() > 0) {
                    mViewModel.clearCart();
                    Common.showAlertDialog(this, getString(R.string.fnb_please_note), getString(R.string.fnb_items_replaced), getString(R.string.ok), null, null);
                }

                for (FNBItem copy : cartable) {
                    mViewModel.addItemToCart(copy);
                }

                openCart();
            }
        }
    }

    @Override
    public void submitOrder(FNBOrder order) {
        startProgress(getString(R.string.fnb_sending_order));
        mViewModel.submitFnbOrder(order, new retrofit2.Callback<FNBSubmitOrderResponse>() {
            @Override
            public void onResponse(Call<FNBSubmitOrderResponse> call, Response<FNBSubmitOrderResponse> response) {
                endProgress();
                // Success needs both a successful status and a body; anything else only shows a
                // toast and leaves the checkout screen in place.
                if (response.isSuccessful() && response.body() != null) {
                    order.saveCustomFieldsEntries(FNBMainActivity.this);

                    // Only delivery orders are tracked, and the server's orderId is copied onto
                    // the order first because startOrderTracking stores order.orderId.
                    if (order.deliverToLocation) {
                        order.orderId = response.body().orderId;
                        startOrderTracking(order);
                    }

                    Intent completeIntent = new Intent(FNBMainActivity.this, FNBOrderCompleteActivity.class);
                    completeIntent.putExtra("fnb_order_complete_menu_key", (android.os.Parcelable) mMenu);
                    startActivity(completeIntent);
                    // RESULT_OK reports a placed order to the calling activity, and finish removes
                    // this screen so back from the completion screen does not return here.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    //Something went wrong
                    Toast.makeText(FNBMainActivity.this, "Sorry, something went wrong when attempting to send your order", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FNBSubmitOrderResponse> call, Throwable t) {
                endProgress();
                //Something went wrong
                Toast.makeText(FNBMainActivity.this, "Sorry, something went wrong when attempting to send your order", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void orderVoided() {
        // A voided order is handled as a back press, so it passes through the same checkout
        // view-mode and selection-reset steps as the back key.
        onBackPressed();
    }

    private void openCart() {
        // An unset or empty cart only shows a toast. Otherwise checkout info is requested for the
        // member and menu, with the flag true when the menu's receival options mode is AUTO.
        if (mViewModel.getCart().getValue() != null && mViewModel.getCart().getValue().items.size() > 0) {
            startProgress(getString(R.string.fnb_loading_cart));

            Retrofit retrofit = Common.getRetrofit(this);
            FNBService fnbService = retrofit.create(FNBService.class);
            fnbService.getCheckoutInfo(Common.getMemberID(this), mViewModel.getMenu().menuId, mViewModel.getMenu().orderReceivalOptionsMode == FNBMenu.OrderReceivalOptionsMode.AUTO).enqueue(new retrofit2.Callback<FNBCheckoutInfo>() {
                @Override
                public void onResponse(Call<FNBCheckoutInfo> call, Response<FNBCheckoutInfo> response) {
                    endProgress();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // When the menu requires an automatic receival time and the response
                            // lists none, checkout is not shown; the alert's runnable finishes the
                            // activity.
                            if (mViewModel.getMenu().orderReceivalAutoTimeRequired && (response.body().receivalTimes == null || response.body().receivalTimes.size() == 0)) {
                                Common.showAlertDialog(FNBMainActivity.this, getString(R.string.fnb_no_available_times), getString(R.string.fnb_no_available_times_message), getString(android.R.string.ok), () -> finish(), null);
                            } else {
                                FragmentManager fragmentManager = getSupportFragmentManager();

                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                FNBCheckoutFragment checkoutFrag = new FNBCheckoutFragment(response.body());
                                fragmentTransaction.setCustomAnimations(R.anim.slide_left_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_out_right);
                                fragmentTransaction.replace(R.id.fnb_main_fragment_container, checkoutFrag);
                                fragmentTransaction.addToBackStack(null);
                                // commitAllowingStateLoss is used because this runs in a network
                                // callback that may arrive after the activity saved its state,
                                // where a plain commit would throw IllegalStateException.
                                fragmentTransaction.commitAllowingStateLoss();
                                mToolbarTextView.setText(getString(R.string.fnb_action_checkout));
                                mCartContainer.setVisibility(View.GONE);
                                mCheckoutButton.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(FNBMainActivity.this, getString(R.string.api_default_error_message), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(FNBMainActivity.this, getString(R.string.api_default_error_message), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FNBCheckoutInfo> call, Throwable t) {
                    endProgress();
                    Toast.makeText(FNBMainActivity.this, getString(R.string.api_default_error_message), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.fnb_no_items_in_order), Toast.LENGTH_SHORT).show();
        }
    }
}
