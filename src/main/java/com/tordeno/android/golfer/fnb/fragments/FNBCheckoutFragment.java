/*
 * Drives the food-and-beverage checkout screen for the cart held in the activity-scoped
 * FNBViewModel: it lists the cart items, shows the receipt totals, and collects the delivery,
 * pickup, pre-order and gratuity choices. Most taps write straight into fields of the shared
 * FNBCart, while gratuity and item changes go through the view model. A LiveData observer on the
 * cart redraws the totals and adapters on each change. The screen has two modes on one
 * RecyclerView: order details first, then menu custom fields if the menu has any. The action
 * button checks the required selections in a fixed order before it hands an FNBOrder to the host
 * through FNBCheckoutListener.
 */
package com.tordeno.android.golfer.fnb.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.NumericStepperDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBCheckoutDeliveryAdapter;
import com.tordeno.android.golfer.fnb.adapter.FNBCheckoutGratuityAdapter;
import com.tordeno.android.golfer.fnb.adapter.FNBCheckoutItemAdapter;
import com.tordeno.android.golfer.fnb.adapter.FNBMenuCustomFieldsAdaptor;
import com.tordeno.android.golfer.fnb.models.FNBCart;
import com.tordeno.android.golfer.fnb.models.FNBCheckoutInfo;
import com.tordeno.android.golfer.fnb.models.FNBGroupDiscounts;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.models.FNBMenuCustomField;
import com.tordeno.android.golfer.fnb.models.FNBOrder;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.Util;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for every option-row adapter, the gratuity row, the custom tip dialog and
 * the item rows, so each callback has to work out which adapter or position raised it.
 */
public class FNBCheckoutFragment extends Fragment implements FNBCheckoutDeliveryAdapter.DeliveryOptionClickListener,
        FNBCheckoutGratuityAdapter.FNBGratuityClickListener, FNBCustomTipDialogFragment.FNBCustomTipDialogListener,
        FNBCheckoutItemAdapter.FNBCheckoutItemAdapterListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any int works if both places use the same one.
     */
    private final static int FNB_CHECKOUT_LOCATION_PERMISSION_CODE = 678;

    private final static String CHECKOUT_INFO_KEY = "checkout_info";

    /**
     * Mode values stored in mViewMode; updateViewMode switches the shared item RecyclerView, the
     * headers and the button text between them.
     */
    public final static int FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS =                      0;
    public final static int FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS =                      1;

    /**
     * Same cart object as the view model's value when onCreate ran; selections, comments and
     * gratuity flags are written onto it directly.
     */
    private FNBCart mCart;
    private RecyclerView mItemRecyclerView;
    private FNBCheckoutItemAdapter mItemAdapter;
    private LinearLayout mGroupDiscountContainer;
    private LinearLayout mGroupNameDiscountContainer;
    private CustomTextView mSubtotal;
    private CustomTextView mServiceCharge1;
    private CustomTextView mServiceCharge2;
    private CustomTextView mTax;
    private CustomTextView mGratuity;
    private CustomTextView mTotal;

    private RecyclerView mCustomFieldRecyclerView;
    private FNBMenuCustomFieldsAdaptor mCustomFieldsAdaptor;

    private Button mActionButton;
    /**
     * Text-size multipliers for the receipt rows: the regular size for each charge line, the bold
     * one for the total line.
     */
    private final float FNB_RECEIPT_TEXT_SIZE = 16f;
    private final float FNB_RECEIPT_BOLD_TEXT_SIZE = 18f;

    private NestedScrollView mNestedScrollView;
    private AppBarLayout mAppbarLayout;

    /**
     * onOptionClicked tells these adapters apart by reference, so each must stay the one instance
     * attached to its RecyclerView.
     */
    private FNBCheckoutDeliveryAdapter mDeliveryOptionsAdapter, mManualPickupDaysAdapter, mManualPickupTimeAdapter, mAutoPickupTimesAdapter;
    private FNBCheckoutGratuityAdapter mGratuityAdapter;
    /**
     * Gratuity choices by row position: 0 is "no tip" and 1 is the custom tip, both held as zero,
     * and index 2 onward are the menu's percentages in menu order.
     */
    private ArrayList<BigDecimal> mGratuities;
    /**
     * Delivery labels in the order the delivery adapter shows them, so an adapter position is also
     * an index into this list.
     */
    private ArrayList<String> mDeliveryOptions;

    private FNBViewModel mFNBViewModel;
    private FNBCheckoutListener mListener;
    private FNBCheckoutInfo mCheckoutInfo;

    private FNBCustomTipDialogFragment mCustomTipDialog;
    private NumericStepperDialogFragment mQuantityDialog;
    /**
     * Cap on the width of each receipt header label, set to half the screen width so the amount
     * beside it keeps room.
     */
    private int receiptHeadersMaxWidth;
    /**
     * Starts in order-details mode; onViewCreated also resets to this mode, so a recreated view
     * always opens on the summary.
     */
    private int mViewMode = FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS;

    /**
     * Pickup times for AUTO mode, taken from the checkout info; an empty list when the info has
     * none.
     */
    private ArrayList<String> mAutoPickupTimes;

    private FNBCheckoutDeliveryAdapter mPreOrderDatesAdapter, mPreOrderTimesAdapter;
    private CustomTextView mPreOrderTimesTextView;
    private RecyclerView mPreOrderTimesRecyclerView;
    /**
     * Raw pre-order times from the server for the date last picked; null until the first
     * successful response.
     */
    private ArrayList<String> mPreOrderTimes;

    /**
     * Used by the framework when it recreates the fragment; the checkout info comes back from the
     * arguments.
     */
    public FNBCheckoutFragment() {
        super();
    }

    /**
     * Checkout info is kept in the arguments for the fragment's lifetime and supplies pickup times,
     * group discounts and pre-order dates.
     */
    public FNBCheckoutFragment(FNBCheckoutInfo checkoutInfo) {
        super();
        Bundle args = new Bundle();
        args.putSerializable(CHECKOUT_INFO_KEY, checkoutInfo);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when there are no arguments, so the
        // fragment needs the argument-taking constructor on first creation.
        mCheckoutInfo = (FNBCheckoutInfo) requireArguments().getSerializable(CHECKOUT_INFO_KEY);

        mFNBViewModel = new ViewModelProvider(requireActivity()).get(FNBViewModel.class);
        // Reads the cart once; the view model must already hold a cart, since later code reads
        // mCart.menu without checks.
        mCart = mFNBViewModel.getCart().getValue();

        // Two zero placeholders keep the percentage entries starting at index 2, which
        // gratuityIndex and onGratuityOptionClicked both rely on.
        mGratuities = new ArrayList<>();
        mGratuities.add(BigDecimal.ZERO);
        mGratuities.add(BigDecimal.ZERO);
        // Each percentage must be a plain decimal string such as "15" or "17.5"; new BigDecimal
        // throws NumberFormatException for anything else.
        for (String percentage : mFNBViewModel.getMenu().customGratuityPercentages) {
            mGratuities.add(new BigDecimal(percentage));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fnb_checkout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the whole physical screen width in pixels; for example, a 1080 px wide display
        // gives a 540 px cap for each header label.
        receiptHeadersMaxWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 2;

        mAppbarLayout = view.findViewById(R.id.fnb_checkout_appbar);

        ImageView fnbAppBarImage = view.findViewById(R.id.fnb_checkout_appbar_image);
        Picasso.get().load(mCart.menu.bannerUrl).into(fnbAppBarImage);

        CustomTextView menuName = view.findViewById(R.id.fnb_checkout_name);
        menuName.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 25);
        menuName.setText(mCart.menu.menuName);
        menuName.enableAutoSize();

        CustomTextView sectionHeader = view.findViewById(R.id.fnb_checkout_section_textview);
        if (getContext() != null)
            sectionHeader.setTextSizeMultiplier(ResourcesCompat.getFloat(getContext().getResources(), R.dimen.fnb_section_header_text_size));

        mNestedScrollView = view.findViewById(R.id.fnb_checkout_scroll_view);

        mItemRecyclerView = view.findViewById(R.id.fnb_checkout_item_recyclerview);
        mItemRecyclerView.setNestedScrollingEnabled(false);
        mItemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // On a first view mItemAdapter is still null here; the cart observer below creates it and
        // attaches it once the cart has items.
        mItemRecyclerView.setAdapter(mItemAdapter);
        // Swipe-left only, with dragging turned off, lets a row be removed after the member
        // confirms.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                        // The swiped row's adapter position is used as an index into mCart.items.
                        FNBItem item = mCart.items.get(viewHolder.getAdapterPosition());
                        showRemoveItemConfirmDialog(item, () -> mFNBViewModel.removeItemFromCart(item),
                                () -> mItemAdapter.notifyItemChanged(viewHolder.getAdapterPosition()));
                    }
                };
        new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(mItemRecyclerView);

        View totalsContainer = view.findViewById(R.id.fnb_checkout_totals_container);

        //Hide prices toggle
        if (mFNBViewModel.getMenu().isHidePrices()) {
            totalsContainer.setVisibility(View.GONE);
            view.findViewById(R.id.fnb_checkout_comment_divider).setVisibility(View.GONE);
        }

        NumberFormat currencyNumberFormatter = mFNBViewModel.getMenu().getCurrencyNumberFormatter();

        CustomTextView subtotalHeaderTv = totalsContainer.findViewById(R.id.fnb_checkout_subtotal_tv);
        setupReceiptUI(subtotalHeaderTv, true);
        subtotalHeaderTv.setText(getString(R.string.fnb_checkout_subtotal_header));
        subtotalHeaderTv.setMaxWidth(receiptHeadersMaxWidth);

        mSubtotal = totalsContainer.findViewById(R.id.fnb_checkout_subtotal_amount_tv);
        setupReceiptUI(mSubtotal, false);

        mGroupDiscountContainer = totalsContainer.findViewById(R.id.fnb_checkout_group_discount_container);

        CustomTextView serviceCharge1HeaderTv = totalsContainer.findViewById(R.id.fnb_checkout_service_charge_1_tv);
        setupReceiptUI(serviceCharge1HeaderTv, true);
        mServiceCharge1 = totalsContainer.findViewById(R.id.fnb_checkout_service_charge_1_amount_tv);
        setupReceiptUI(mServiceCharge1, false);

        // Each service charge row shows only when the menu gives it a non-empty name; otherwise
        // both the label and the amount are hidden.
        if (mCart.menu.serviceChargeName != null && mCart.menu.serviceChargeName.length() > 0) {
            serviceCharge1HeaderTv.setText(mCart.menu.serviceChargeName);
        } else {
            serviceCharge1HeaderTv.setVisibility(View.GONE);
            mServiceCharge1.setVisibility(View.GONE);
        }
        serviceCharge1HeaderTv.setMaxWidth(receiptHeadersMaxWidth);

        CustomTextView serviceCharge2HeaderTv = totalsContainer.findViewById(R.id.fnb_checkout_service_charge_2_tv);
        serviceCharge2HeaderTv.setTextSizeMultiplier(FNB_RECEIPT_TEXT_SIZE);
        setupReceiptUI(serviceCharge2HeaderTv, true);
        mServiceCharge2 = totalsContainer.findViewById(R.id.fnb_checkout_service_charge_2_amount_tv);
        setupReceiptUI(mServiceCharge2, false);

        if (mCart.menu.serviceChargeName2 != null && mCart.menu.serviceChargeName2.length() > 0) {
            serviceCharge2HeaderTv.setText(mCart.menu.serviceChargeName2);
        } else {
            serviceCharge2HeaderTv.setVisibility(View.GONE);
            mServiceCharge2.setVisibility(View.GONE);
        }
        serviceCharge2HeaderTv.setMaxWidth(receiptHeadersMaxWidth);

        CustomTextView taxHeaderTv = totalsContainer.findViewById(R.id.fnb_checkout_tax_tx);
        setupReceiptUI(taxHeaderTv, true);
        // The tax rate is rounded to three decimals and then stripped of trailing zeros, so 8.25
        // becomes "8.25" and 8.1234 becomes "8.123".
        taxHeaderTv.setText(getContext().getString(R.string.fnb_checkout_tax_header, mCart.menu.getTax().setScale(3, RoundingMode.HALF_EVEN).stripTrailingZeros().toString()));
        taxHeaderTv.setMaxWidth(receiptHeadersMaxWidth);
        mTax = totalsContainer.findViewById(R.id.fnb_checkout_tax_amount_tv);
        setupReceiptUI(mTax, false);

        CustomTextView gratuityHeaderTv = totalsContainer.findViewById(R.id.fnb_checkout_gratuity_tv);
        setupReceiptUI(gratuityHeaderTv, true);
        mGratuity = totalsContainer.findViewById(R.id.fnb_checkout_gratuity_amount_tv);
        setupReceiptUI(mGratuity, false);
        gratuityHeaderTv.setMaxWidth(receiptHeadersMaxWidth);

        CustomTextView gratuityHeader = view.findViewById(R.id.fnb_checkout_gratuity_header);
        setupOptionHeaderUI(gratuityHeader);
        RecyclerView gratuityRecyclerView = view.findViewById(R.id.fnb_checkout_gratuity_recyclerview);

        // With tipping on, the gratuity rows get a horizontal list, and the custom message
        // replaces the default header when it is a valid string.
        if (mCart.menu.getTippingEnabled()) {
            if (Common.isStringValid(mCart.menu.customGratuityMessage))
                gratuityHeader.setText(mCart.menu.customGratuityMessage);
            gratuityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            gratuityRecyclerView.setNestedScrollingEnabled(true);
            gratuityHeaderTv.setText(getString(R.string.fnb_checkout_gratuity_header));

            // Unless a custom tip is active, the percentage at the resolved index goes to the view
            // model, so the totals include the default or earlier choice as the screen opens.
            if (!mCart.customGratuitySelected) {
                mFNBViewModel.updateGratuity(mGratuities.get(gratuityIndex()));
            }

        } else {
            mGratuity.setVisibility(View.GONE);
            gratuityHeaderTv.setVisibility(View.GONE);
            gratuityRecyclerView.setVisibility(View.GONE);
            gratuityHeader.setVisibility(View.GONE);
        }
        gratuityHeader.setMaxWidth(receiptHeadersMaxWidth);
        gratuityHeaderTv.setMaxWidth(receiptHeadersMaxWidth);

        CustomTextView totalHeaderTv = totalsContainer.findViewById(R.id.fnb_checkout_total_tv);
        setupReceiptTotalsUI(totalHeaderTv, true);
        totalHeaderTv.setText(getString(R.string.fnb_checkout_total_header));

        mTotal = totalsContainer.findViewById(R.id.fnb_checkout_total_amount_tv);
        setupReceiptTotalsUI(mTotal, false);

        CustomTextView deliveryOptionHeaderTv = view.findViewById(R.id.fnb_checkout_delivery_header);
        setupOptionHeaderUI(deliveryOptionHeaderTv);
        RecyclerView deliveryOptionRecyclerView = view.findViewById(R.id.fnb_checkout_delivery_option_recyclerview);

        // Combined list: the location-delivery entry comes first, labelled with the menu's button
        // title or the default string when the title is empty, and the menu's fixed options
        // follow.
        ArrayList<String> deliveryOptions = new ArrayList<>();
        if (mCart.menu.locationDeliveryEnabled) {
            deliveryOptions.add(mCart.menu.locationDeliveryButtonTitle != null &&
                                        mCart.menu.locationDeliveryButtonTitle.length() > 0 ?
                                        mCart.menu.locationDeliveryButtonTitle :
                                        getString(R.string.fnb_deliver_to_my_location));
        }
        if (mCart.menu.deliveryOptions != null && mCart.menu.deliveryOptions.size() > 0) {
            deliveryOptions.addAll(mCart.menu.deliveryOptions);
        }
        // The combined list is kept so that positions in onOptionClicked index the same list the
        // adapter shows; the menu's own list stays as served, so a later checkout view does not
        // add the location entry twice. When location delivery is enabled, its entry is always
        // at position 0.
        mDeliveryOptions = deliveryOptions;

        // With no delivery choices at all, the delivery header and row are hidden and
        // mDeliveryOptionsAdapter stays null.
        if (deliveryOptions.size() > 0) {
            deliveryOptionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                                                                                false));
            mDeliveryOptionsAdapter = new FNBCheckoutDeliveryAdapter(getContext(), deliveryOptions, this);
            deliveryOptionRecyclerView.setAdapter(mDeliveryOptionsAdapter);
            deliveryOptionRecyclerView.setNestedScrollingEnabled(true);
            deliveryOptionHeaderTv.setText(mFNBViewModel.getMenu().getDeliveryOptionsLabel());
        } else {
            deliveryOptionRecyclerView.setVisibility(View.GONE);
            deliveryOptionHeaderTv.setVisibility(View.GONE);
        }

        CustomTextView deliveryDayHeaderTv = view.findViewById(R.id.fnb_checkout_delivery_day_header);
        setupOptionHeaderUI(deliveryDayHeaderTv);
        RecyclerView deliveryDayRecyclerView = view.findViewById(R.id.fnb_checkout_delivery_day_recyclerview);
        CustomTextView deliveryTimeHeaderTv = view.findViewById(R.id.fnb_checkout_delivery_time_header);
        setupOptionHeaderUI(deliveryTimeHeaderTv);
        RecyclerView deliveryTimeRecyclerView = view.findViewById(R.id.fnb_checkout_delivery_time_recyclerview);

        // OFF hides both the day and the time rows, MANUAL shows both with the menu's fixed
        // options, and AUTO shows only the time row, filled from the checkout info's receival
        // times.
        switch (mFNBViewModel.getMenu().getOrderReceivalOptionsMode()) {
            case OFF: {
                deliveryDayHeaderTv.setVisibility(View.GONE);
                deliveryDayRecyclerView.setVisibility(View.GONE);
                deliveryTimeHeaderTv.setVisibility(View.GONE);
                deliveryTimeRecyclerView.setVisibility(View.GONE);
                break;
            }
            case MANUAL: {
                deliveryDayHeaderTv.setVisibility(View.VISIBLE);
                deliveryDayRecyclerView.setVisibility(View.VISIBLE);
                deliveryTimeHeaderTv.setVisibility(View.VISIBLE);
                deliveryTimeRecyclerView.setVisibility(View.VISIBLE);

                deliveryDayHeaderTv.setText(mFNBViewModel.getMenu().getOptionsLabel(
                        mFNBViewModel.getMenu().orderReceivalManualDayTitle,
                        mFNBViewModel.getMenu().orderReceivalManualDayRequired));
                deliveryTimeHeaderTv.setText(mFNBViewModel.getMenu().getOptionsLabel(
                        mFNBViewModel.getMenu().orderReceivalManualTimeTitle,
                        mFNBViewModel.getMenu().orderReceivalManualTimeRequired));

                deliveryDayRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                mManualPickupDaysAdapter = new FNBCheckoutDeliveryAdapter(getContext(), mFNBViewModel.getMenu().getManualDayOptions(), this);
                deliveryDayRecyclerView.setAdapter(mManualPickupDaysAdapter);
                deliveryDayRecyclerView.setNestedScrollingEnabled(false);

                deliveryTimeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                mManualPickupTimeAdapter = new FNBCheckoutDeliveryAdapter(getContext(), mFNBViewModel.getMenu().getManualTimeOptions(), this);
                deliveryTimeRecyclerView.setAdapter(mManualPickupTimeAdapter);
                deliveryTimeRecyclerView.setNestedScrollingEnabled(false);
                break;
            }
            case AUTO: {
                deliveryDayHeaderTv.setVisibility(View.GONE);
                deliveryDayRecyclerView.setVisibility(View.GONE);

                deliveryTimeHeaderTv.setVisibility(View.VISIBLE);
                deliveryTimeRecyclerView.setVisibility(View.VISIBLE);

                deliveryTimeHeaderTv.setText(mFNBViewModel.getMenu().getOptionsLabel(
                        mFNBViewModel.getMenu().orderReceivalAutoTitle,
                        mFNBViewModel.getMenu().orderReceivalAutoTimeRequired));

                deliveryTimeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // mAutoPickupTimes is still null on a first view; setupCheckoutInfo runs after
                // this switch and passes the real list through updateOptions.
                mAutoPickupTimesAdapter = new FNBCheckoutDeliveryAdapter(getContext(), mAutoPickupTimes, this);
                deliveryTimeRecyclerView.setAdapter(mAutoPickupTimesAdapter);
                deliveryTimeRecyclerView.setNestedScrollingEnabled(false);
                break;
            }
        }

        CustomTextView preOrderDateHeaderTv = view.findViewById(R.id.fnb_checkout_pre_order_date_header);
        RecyclerView preOrderDateRecyclerView = view.findViewById(R.id.fnb_checkout_pre_order_date_recyclerview);
        mPreOrderTimesTextView = view.findViewById(R.id.fnb_checkout_pre_order_time_header);
        mPreOrderTimesRecyclerView = view.findViewById(R.id.fnb_checkout_pre_order_time_recyclerview);

        // With pre-orders on, the date row is filled now; the time row is built by
        // setupPreOrderTimes and stays hidden until a date's times have been fetched.
        if (mCart.menu.enablePreOrders) {
            //Pre-order dates
            setupOptionHeaderUI(preOrderDateHeaderTv);
            preOrderDateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mPreOrderDatesAdapter = new FNBCheckoutDeliveryAdapter(getContext(), mCheckoutInfo.preOrderDateOptions(), this);
            preOrderDateRecyclerView.setAdapter(mPreOrderDatesAdapter);
            preOrderDateRecyclerView.setNestedScrollingEnabled(false);

            //Pre-order times
            setupOptionHeaderUI(mPreOrderTimesTextView);
            mPreOrderTimesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mPreOrderTimesRecyclerView.setNestedScrollingEnabled(false);

            setupPreOrderTimes();
        } else {
            preOrderDateHeaderTv.setVisibility(View.GONE);
            preOrderDateRecyclerView.setVisibility(View.GONE);
            mPreOrderTimesTextView.setVisibility(View.GONE);
            mPreOrderTimesRecyclerView.setVisibility(View.GONE);
        }

        mActionButton = view.findViewById(R.id.fnb_checkout_button);
        mActionButton.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
        // Button text size comes from a dimension scaled by the app-wide font multiplier.
        mActionButton.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(ResourcesCompat.getFloat(getContext().getResources(), R.dimen.fnb_floating_button_text_size)));
        ((GradientDrawable)mActionButton.getBackground()).setStroke(3, ApplicationPS.sharedInstance.getMenuSectionColor());
        mActionButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        mActionButton.setOnClickListener(view1 -> onCheckoutClicked());

        updateCheckoutButtonText();

        // Created once per fragment instance and kept across view recreation, so values typed into
        // custom fields stay on the adapter's field objects.
        if (mCustomFieldsAdaptor == null) {
            mCustomFieldsAdaptor = new FNBMenuCustomFieldsAdaptor(getContext(), mCart.menu.customFields);
        }

        CustomTextView bottomSectionTextview = view.findViewById(R.id.fnb_checkout_bottom_section_textview);
        bottomSectionTextview.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, ResourcesCompat.getFloat(getResources(), R.dimen.fnb_section_header_text_size));

        // Must run after the switch above so the AUTO adapter already exists to receive the pickup
        // times.
        setupCheckoutInfo();

        // Fires at once with the current cart and then on each change, for as long as this view
        // lives.
        mFNBViewModel.getCart().observe(getViewLifecycleOwner(), cart -> {
            if (cart.items.size() > 0) {
                mSubtotal.setText(currencyNumberFormatter.format(cart.subtotal.doubleValue()));
                mServiceCharge1.setText(currencyNumberFormatter.format(cart.serviceCharge1.doubleValue()));
                mServiceCharge2.setText(currencyNumberFormatter.format(cart.serviceCharge2.doubleValue()));
                mTax.setText(currencyNumberFormatter.format(cart.tax.doubleValue()));
                mGratuity.setText(currencyNumberFormatter.format(cart.gratuity.doubleValue()));
                //Do not allow total to be negative
                if (cart.total.compareTo(BigDecimal.ZERO) == 1) {
                    mTotal.setText(currencyNumberFormatter.format(cart.total.doubleValue()));
                } else {
                    mTotal.setText(currencyNumberFormatter.format(BigDecimal.ZERO.doubleValue()));
                }

                // The item adapter is built from the first non-empty cart's item list; later
                // emissions only refresh it.
                if (mItemAdapter == null) {
                    mItemAdapter = new FNBCheckoutItemAdapter(getContext(), cart.items, mFNBViewModel.getMenu(), this);
                    mItemRecyclerView.setAdapter(mItemAdapter);
                } else {
                    mItemAdapter.notifyDataSetChanged();
                }

                if (mCart.menu.getTippingEnabled()) {
                    // Built once with the starting subtotal and selected index; later emissions
                    // pass the new subtotal so the amount shown for each percentage follows the
                    // cart.
                    if (mGratuityAdapter == null) {
                        gratuityRecyclerView.setAdapter(mGratuityAdapter = new FNBCheckoutGratuityAdapter(getContext(), cart.subtotal, mGratuities.toArray(
                                new BigDecimal[mGratuities.size()]), this, mFNBViewModel.getMenu()
                                .getCurrencyNumberFormatter(), gratuityIndex()));
                    }
                    mGratuityAdapter.updateSubtotal(cart.subtotal);
                    mGratuityAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty cart, for example after the last item was removed, tells the host the
                // order is void; the check skips this when the fragment has no activity.
                if (getActivity() != null) {
                    mListener.orderVoided();
                }
            }
        });

        updateViewMode(FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host activity implements FNBCheckoutListener;
        // otherwise checkout submits nothing.
        if (context instanceof FNBCheckoutListener) {
            mListener = (FNBCheckoutListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Header labels keep their default colour, while amount values take the menu section colour.
     */
    private void setupReceiptUI(@NonNull CustomTextView view, boolean isHeader) {
        view.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, FNB_RECEIPT_TEXT_SIZE);

        if (!isHeader) {
            view.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        }
    }

    private void setupReceiptTotalsUI(@NonNull CustomTextView view, boolean isHeader) {
        view.setTextSizeMultiplierWithCustomFont(FontType.BOLD, FNB_RECEIPT_BOLD_TEXT_SIZE);

        if (!isHeader) {
            view.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        }
    }

    private void setupOptionHeaderUI(@NonNull CustomTextView view) {
        view.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 14);
    }

    /**
     * Needs mCheckoutInfo from onCreate; a null info leaves the pickup times and discount rows
     * empty.
     */
    private void setupCheckoutInfo() {
        if (mCheckoutInfo != null) {
            mAutoPickupTimes = mCheckoutInfo.receivalTimes != null ? mCheckoutInfo.receivalTimes : new ArrayList<>();

            if (mAutoPickupTimesAdapter != null) {
                mAutoPickupTimesAdapter.updateOptions(mAutoPickupTimes);
            }

            // The discounts are applied to the cart first, then one receipt row is drawn for each
            // entry the cart then holds in mCart.discounts.
            if (mCheckoutInfo.groupDiscounts != null && mCheckoutInfo.groupDiscounts.size() > 0) {
                mCart.updateGroupDiscounts(mCheckoutInfo.groupDiscounts);
                addGroupDiscounts(mCart.discounts);
            }
        }
    }

    /**
     * Shows "next" only while on the summary of a menu that has custom fields, because the first
     * tap then moves to the fields page; every other case sends the order.
     */
    private void updateCheckoutButtonText() {
        if (mViewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS && mCart != null && mCart.menu.customFields != null && mCart.menu.customFields.size() > 0) {
            mActionButton.setText(getString(R.string.next));
        } else {
            mActionButton.setText(getString(R.string.fnb_action_send_order));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first one missing: delivery option, manual day,
     * manual time, required time in any mode other than OFF, pre-order date, then pre-order time.
     */
    private void onCheckoutClicked() {
        if (mViewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS) {
            if (mCart.menu.isDeliveryOptionSelectionRequired() && mCart.deliverySelection == null) {
                showSelectionRequiredDialog(mFNBViewModel.getMenu().getDeliveryOptionsLabel());
                return;
            }

            if (mCart.menu.orderReceivalOptionsMode == FNBMenu.OrderReceivalOptionsMode.MANUAL) {
                if (mCart.menu.orderReceivalManualDayRequired && mCart.deliveryDaySelection == null) {
                    showSelectionRequiredDialog(mFNBViewModel.getMenu().orderReceivalManualDayTitle);
                    return;
                }

                if (mCart.menu.orderReceivalManualTimeRequired && mCart.deliveryTimeSelection == null) {
                    showSelectionRequiredDialog(mFNBViewModel.getMenu().orderReceivalManualTimeTitle);
                    return;
                }
            }

            // This check uses the auto-time flag in both MANUAL and AUTO modes; the dialog names
            // the auto title in AUTO mode and the manual time title otherwise.
            if (mCart.menu.orderReceivalOptionsMode != FNBMenu.OrderReceivalOptionsMode.OFF &&
                    mCart.menu.orderReceivalAutoTimeRequired && mCart.deliveryTimeSelection == null) {
                showSelectionRequiredDialog((mCart.menu.orderReceivalOptionsMode ==
                        FNBMenu.OrderReceivalOptionsMode.AUTO ? mFNBViewModel.getMenu().orderReceivalAutoTitle :
                        mFNBViewModel.getMenu().orderReceivalManualTimeTitle));
                return;
            }

            if (mCart.menu.enablePreOrders) {
                if (mCart.preOrderDate == null) {
                    showSelectionRequiredDialog(getString(R.string.date));
                    return;
                }

                if (mCart.preOrderTime == null) {
                    showSelectionRequiredDialog(getString(R.string.time));
                    return;
                }
            }

            // After every check passes, a menu with custom fields moves to the fields page instead
            // of submitting.
            if (mCart.menu.customFields != null && mCart.menu.customFields.size() > 0) {
                updateViewMode(FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS);
                return;
            }

        } else if (mViewMode == FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS) {
            // In fields mode the item RecyclerView holds the custom fields adapter, so the field's
            // loop index is also its adapter position.
            int currentFieldIndex = 0;
            for (FNBMenuCustomField field : mCart.menu.customFields) {
                if (field.required && (field.value == null || field.value.length() == 0)) {
                    // The alert names the field by its name, or by its placeholder when the name
                    // is null or empty.
                    String fieldName = field.name != null && field.name.length() != 0? field.name : field.placeholder;
                    Common.showAlertDialog(this.getContext(), null, getString(R.string.fnb_field_required, fieldName), getString(android.R.string.ok), null, null);

                    RecyclerView.ViewHolder viewHolder = mItemRecyclerView.findViewHolderForAdapterPosition(currentFieldIndex);
                    // Only a field row that is laid out has a view holder; the page then scrolls
                    // to the list's on-screen top and focuses the field's input.
                    if (viewHolder instanceof FNBMenuCustomFieldsAdaptor.ViewHolder) {
                        int[] location = new int[2];
                        mItemRecyclerView.getLocationOnScreen(location);
                        this.mNestedScrollView.scrollTo(0, location[1]);
                        ((FNBMenuCustomFieldsAdaptor.ViewHolder)viewHolder).valueTextField.requestFocus();
                    }
                    return;
                }
                currentFieldIndex++;
            }
        }

        // Reached from the summary when the menu has no custom fields, or from the fields page
        // once every required field has a value.
        if (mListener != null) {
            mListener.submitOrder(new FNBOrder(mCart));
        }
    }

    /**
     * A new adapter replaces the old one on each call, so onOptionClicked always matches against
     * the one from the latest fetch.
     */
    private void setupPreOrderTimes() {
        if (this.mPreOrderTimes != null && this.mPreOrderTimes.size() != 0) {
            mPreOrderTimesTextView.setVisibility(View.VISIBLE);
            mPreOrderTimesAdapter = new FNBCheckoutDeliveryAdapter(getContext(), formattedPreOrderTimes(), this);
            mPreOrderTimesRecyclerView.setAdapter(mPreOrderTimesAdapter);
            mPreOrderTimesRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mPreOrderTimesTextView.setVisibility(View.GONE);
            mPreOrderTimesRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reformats each time from "hh:mm a" to "h:mm a", for example "09:30 AM" to "9:30 AM"; a time
     * the conversion returns null for is left out.
     */
    private ArrayList<String> formattedPreOrderTimes() {
        if (this.mPreOrderTimes == null || this.mPreOrderTimes.size() == 0) {
            return null;
        }
        ArrayList<String> results = new ArrayList<>();
        for (String time : this.mPreOrderTimes) {
            String formattedTime = DateUtil.convertStringDateTimeFormat("hh:mm a", "h:mm a", time, null);
            if (formattedTime != null) {
                results.add(formattedTime);
            }
        }
        return results;
    }

    /**
     * Tapping OK collapses the app bar and scrolls the content to its end; the scroll is posted so
     * it runs after the collapse has been laid out.
     */
    private void showSelectionRequiredDialog(String selectionName) {
        if (getContext() != null) {
            Common.showAlertDialog(getContext(), null, getString(R.string.fnb_please_make_selection, selectionName),
                    getString(android.R.string.ok), () -> {
                        mAppbarLayout.setExpanded(false, true);
                        mNestedScrollView.post(() -> mNestedScrollView.fullScroll(ScrollView.FOCUS_DOWN));
                    },
                    null);
        }
    }

    /**
     * The confirm and cancel actions run only from the dialog buttons; with no context the dialog
     * is not shown and neither action runs.
     */
    private void showRemoveItemConfirmDialog(FNBItem item, Runnable onConfirm, Runnable onCancel) {
        if (getContext() != null) {
            Common.showAlertDialog(getContext(),
                    getString(R.string.fnb_remove_item), getString(R.string.fnb_remove_item_confirm, item.itemName),
                    getString(R.string.prompt_confirm_button), getString(R.string.cancel),
                    onConfirm, onCancel, null);
        }
    }

    /**
     * The settings action opens this app's details page in system settings, where the member can
     * grant location access.
     */
    private void showLocationPermissionDialog() {
        if (getContext() != null && getContext().getPackageName() != null) {
            Common.showAlertDialog(getContext(), getString(R.string.fnb_enable_location_services),
                                   getString(R.string.fnb_must_enable_location_services), getString(R.string.action_settings),
                                   getString(R.string.cancel),
                                   () -> {
                                       Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                                  Uri.fromParts("package", getContext().getPackageName(), null));
                                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       startActivity(intent);
                                   }, null, null);
        }
    }

    /**
     * Maps the cart's gratuity state to a row. A custom tip gives 1, a declined tip gives 0, and a
     * non-zero percentage is searched for from index 2 up; compareTo ignores scale, so 15.0
     * matches 15. With menu percentages 10, 15 and 20 the list is [0, 0, 10, 15, 20], and 15 gives
     * 3. A percentage not in the list gives 0. With no percentage set, a menu default of 1 gives 1
     * + 2 = 3.
     */
    private int gratuityIndex() {
        Integer index = 0;
        if (mCart.customGratuitySelected) {
            index = 1;
        } else if (mCart.declinedGratuity) {
            index = 0;
        } else if (mCart.gratuityPercentage.compareTo(BigDecimal.ZERO) != 0) {
            index = null;
            for (int i = mGratuities.size() - 1; i >= 2; i--) {
                if (mGratuities.get(i).compareTo(mCart.gratuityPercentage) == 0) {
                    index = i;
                    break;
                }
            }
        } else if (mFNBViewModel.getMenu().customGratuityPercentageDefault != null) {
            index = mFNBViewModel.getMenu().customGratuityPercentageDefault + 2;
        }
        return index != null ? index : 0;
    }

    private void addGroupDiscounts(final ArrayList<FNBGroupDiscounts> discounts) {
        LinearLayout.LayoutParams layoutParamsHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                                     LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is 8 raw pixels, while the end margin is 5 dp converted to pixels.
        layoutParamsHeader.setMargins(0, 8, Util.pxFromDp(5, getResources()), 0);

        LinearLayout.LayoutParams layoutParamsDiscount = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        NumberFormat currencyNumberFormatter = mFNBViewModel.getMenu().getCurrencyNumberFormatter();
        // Each discount gets a horizontal row holding a width-capped header with the group name
        // and its rate, and an amount aligned to the right.
        for (FNBGroupDiscounts changes : discounts) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setLayoutParams(layoutParamsDiscount);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            mGroupDiscountContainer.addView(rowLayout);

            CustomTextView discountHeaderTv = new CustomTextView(getContext());
            discountHeaderTv.setMaxWidth(receiptHeadersMaxWidth);
            discountHeaderTv.setTextAppearance(getContext(), R.style.FNBCheckoutTotalTextStyle);
            // Rates are shown with at most three decimals and no trailing zeros in plain notation,
            // so 12.500 becomes "12.5" and 10 stays "10".
            discountHeaderTv.setText(getContext().getString(R.string.fnb_checkout_group_discount_header, changes.groupName, changes.getDiscount().setScale(3, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString()));
            discountHeaderTv.setLayoutParams(layoutParamsHeader);

            setupReceiptUI(discountHeaderTv, true);
            rowLayout.addView(discountHeaderTv);

            CustomTextView discountAmountTv = new CustomTextView(getContext());
            discountAmountTv.setTextAppearance(getContext(), R.style.FNBCheckoutTotalTextStyle);
            discountAmountTv.setText(getContext()
                                             .getString(R.string.fnb_checkout_group_discount,
                                                        currencyNumberFormatter.format(changes.calculatedDiscount.doubleValue())));
            discountAmountTv.setLayoutParams(layoutParamsDiscount);
            discountAmountTv.setGravity(Gravity.RIGHT);

            setupReceiptUI(discountAmountTv, false);
            rowLayout.addView(discountAmountTv);
        }
    }

    /**
     * Needs a live view, since getView() is used without a null check, so call it only after
     * onViewCreated and before the view is destroyed.
     */
    public void updateViewMode(int viewMode) {
        mViewMode = viewMode;

        View commentView = getView().findViewById(R.id.fnb_checkout_comment_edit_text);

        // The order-level comment box is shown only on the summary and only when the menu allows
        // comments.
        if (viewMode == FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS || mCart.menu.disableOrderLevelComments) {
            commentView.setVisibility(View.GONE);
        } else {
            commentView.setVisibility(View.VISIBLE);

            EditTextField commentEt = commentView.findViewById(R.id.fnb_modifier_comment_edittext);
            // Each edit stores the trimmed text on the cart, so the comment travels with the
            // FNBOrder built from it.
            commentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void afterTextChanged(Editable editable) {
                    mCart.comments = editable.toString().trim();
                }
            });
        }

        CustomTextView sectionHeader = getView().findViewById(R.id.fnb_checkout_section_textview);
        sectionHeader.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, ResourcesCompat.getFloat(getResources(), R.dimen.fnb_section_header_text_size));
        sectionHeader.setText(getString(viewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS ? R.string.fnb_order_summary :
                                                R.string.fnb_additional_information));
        // The bottom section shows only on the fields page, while the option rows container below
        // shows only on the summary.
        getView().findViewById(R.id.fnb_checkout_bottom_section_container).setVisibility(viewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS ? View.GONE : View.VISIBLE);

        // Both pages share one RecyclerView, so switching modes swaps its adapter.
        if (mViewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS) {
            mItemRecyclerView.setAdapter(mItemAdapter);
        } else if (mViewMode == FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS) {
            mItemRecyclerView.setAdapter(mCustomFieldsAdaptor);
        }

        mNestedScrollView.scrollTo(0, 0);
        getView().findViewById(R.id.bottom_options_container)
                 .setVisibility(mViewMode == FNB_CHECKOUT_VIEW_MODE_ORDER_DETAILS ? View.VISIBLE : View.GONE);

        updateCheckoutButtonText();

        // On entering the fields page, the menu's message, when non-empty, appears once in an
        // alert before the member fills the fields.
        if (mViewMode == FNB_CHECKOUT_VIEW_MODE_CUSTOM_FIELDS && mFNBViewModel.getMenu().customFieldsMessage != null &&
                mFNBViewModel.getMenu().customFieldsMessage.length() > 0) {
           Common.showAlertDialog(getContext(), getString(R.string.fnb_additional_information), mFNBViewModel.getMenu().customFieldsMessage,
                                  getString(R.string.advance), null, null, null, null);
        }
    }

    public int getViewMode() {
        return mViewMode;
    }

    @Override
    public void onOptionClicked(FNBCheckoutDeliveryAdapter adapter, int pos) {
        // Tapping the current selection clears it, and tapping another entry selects it; the
        // location entry at position 0 is the only one that also needs location permission.
        if (adapter == mDeliveryOptionsAdapter) {
            String selection = mDeliveryOptions.get(pos);

            if (selection.equals(mCart.deliverySelection)) {
                mCart.deliverySelection = null;
                mCart.deliverToLocation = false;
            }
            else if (mCart.menu.locationDeliveryEnabled && pos == 0) {
                String[] permission = new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
                if (getActivity() != null && getContext() != null) {
                    // Without the permission, the row's visible selection is reset and nothing is
                    // selected; the member is either asked for permission or sent to settings.
                    if (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Tapping the location option again clears it through the branch above,
                        // flag included.
                        mCart.deliverToLocation = true;
                        mCart.deliverySelection = selection;
                    }
                    else {
                        adapter.resetSelections();
                        mCart.deliverySelection = null;

                        if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // Requests the permission in place; if it is granted the member taps
                            // the location option again, and onRequestPermissionsResult only
                            // handles a denial.
                            requestPermissions(permission, FNB_CHECKOUT_LOCATION_PERMISSION_CODE);
                        }
                        else {
                            showLocationPermissionDialog();
                        }
                    }
                }
            }
            else {
                mCart.deliverySelection = selection;
                mCart.deliverToLocation = false;
            }

        } else if (adapter == mManualPickupDaysAdapter) {
            // The manual day and time options are read from the menu each time, in the same order
            // the adapters were built with.
            String selection = mCart.menu.getManualDayOptions().get(pos);
            if (selection.equals(mCart.deliveryDaySelection)) {
                mCart.deliveryDaySelection = null;
            }
            else {
                mCart.deliveryDaySelection = selection;
            }

        } else if (adapter == mManualPickupTimeAdapter) {
            String selection = mCart.menu.getManualTimeOptions().get(pos);
            if (selection.equals(mCart.deliveryTimeSelection)) {
                mCart.deliveryTimeSelection = null;
            }
            else {
                mCart.deliveryTimeSelection = selection;
            }

        } else if (adapter == mAutoPickupTimesAdapter) {
            String selection =  mAutoPickupTimes.get(pos);
            if (selection.equals(mCart.deliveryTimeSelection)) {
                mCart.deliveryTimeSelection = null;
            }
            else {
                mCart.deliveryTimeSelection = selection;
            }
        } else if (adapter == mPreOrderDatesAdapter) {
            // The date strings in the checkout info must use "yyyy-MM-dd"; one that cannot be
            // parsed is removed from the list.
            String selection = mCheckoutInfo.preOrderDates.get(pos);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", DateUtil.getLocale());
            try {
                Date selectedDate = format.parse(selection);
                mCart.preOrderDate = selectedDate;
                // A time picked for an earlier date is dropped; one is picked again from the new
                // date's times.
                mCart.preOrderTime = null;
                // Fetches the times for the picked date; the response comes back on the main
                // thread, as Retrofit delivers it on Android.
                FNBService service = Common.getRetrofit(getContext()).create(FNBService.class);

                Call<ArrayList<String>> call = service.getPreOrderTimes(mCart.menu.menuId, selection);

                call.enqueue(new Callback<ArrayList<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<ArrayList<String>> call,
                            @NonNull Response<ArrayList<String>> response) {
                        // The member may have left checkout before the times arrived.
                        if (getContext() == null) return;
                        if (response != null && response.body() != null && response.body().size() > 0) {
                            mPreOrderTimes = response.body();
                            setupPreOrderTimes();
                        } else {
                            Common.showAlertDialog(getContext(), getString(R.string.fnb_no_availability),
                                    getString(R.string.fnb_no_availability), getString(R.string.ok), () -> {
                                        mCart.preOrderDate = null;
                                        mCheckoutInfo.removePreOrderDateAtIndex(pos);
                                        mPreOrderDatesAdapter.notifyDataSetChanged();
                                    }, null);
                        }
                    }

                    // On a network failure the date selection is cleared but the date stays in the
                    // list, so it can be picked again.
                    @Override
                    public void onFailure(@NonNull Call<ArrayList<String>> call, @NonNull Throwable t) {
                        if (getContext() == null) return;
                        Common.showAlertDialog(getContext(),
                                               getString(R.string.prompt_error_header), getString(R.string.fnb_cant_retrieve_times),
                                               getString(R.string.ok), () -> {
                                mCart.preOrderDate = null;
                                mPreOrderDatesAdapter.notifyDataSetChanged();
                                    },
                                               null);
                    }
                });
            } catch (ParseException e) {
                mCart.preOrderDate = null;
                mCheckoutInfo.removePreOrderDateAtIndex(pos);
                mPreOrderDatesAdapter.notifyDataSetChanged();
                e.printStackTrace();
            }
        } else if (adapter == mPreOrderTimesAdapter) {
            // The raw server string at this position is parsed with "h:mm a"; the resulting Date
            // carries only the time of day, on the epoch day.
            String selection = mPreOrderTimes.get(pos);
            SimpleDateFormat format = new SimpleDateFormat("h:mm a", DateUtil.getLocale());
            try {
                Date selectedTime = format.parse(selection);
                mCart.preOrderTime = selectedTime;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGratuityOptionClicked(int pos) {
        // Position 1 marks a custom tip and opens the amount dialog, position 0 declines the tip,
        // and any other position applies that percentage, with 0 passing zero.
        if (pos == 1) {
            mCart.customGratuitySelected = true;
            mCart.declinedGratuity = false;
            mCustomTipDialog = new FNBCustomTipDialogFragment();
            mCustomTipDialog.show(getChildFragmentManager(), "customTipDialog");
        } else {
            mCart.customGratuitySelected = false;
            mCart.declinedGratuity = pos == 0;
            mFNBViewModel.updateGratuity(mGratuities.get(pos));
        }
    }

    @Override
    public void onCancelCustomTipClick() {
        if (mCustomTipDialog != null) {
            mCustomTipDialog.dismiss();
        }
        // Cancelling drops the custom flag and moves the row highlight back to whatever
        // gratuityIndex now resolves, such as the earlier percentage or "no tip".
        mCart.customGratuitySelected = false;
        mGratuityAdapter.updateSelectedIndex(gratuityIndex());
    }

    @Override
    public void onConfirmCustomTipClick(BigDecimal amount) {
        if (mCustomTipDialog != null) {
            mCustomTipDialog.dismiss();
        }
        // customGratuitySelected stays true from the tap, so gratuityIndex keeps the custom row
        // highlighted.
        mFNBViewModel.updateGratuity(amount);
    }

    @Override
    public void onItemClicked(FNBItem item) {
        // The option order matters: index 0 opens the quantity stepper and index 1 removes the
        // item.
        String[] options = new String[] { getString(R.string.fnb_update_quantity), getString(R.string.fnb_remove_item) };

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setItems(options, (dialogInterface, option) -> {
            if (option == 0) {
                mQuantityDialog = new NumericStepperDialogFragment();
                mQuantityDialog.setupDialog(
                        item.itemName,
                        getString(R.string.fnb_quantity),
                        item.quantity,
                        0,
                        new NumericStepperDialogFragment.NumericStepperDialogListener() {
                            @Override
                            public void onConfirmClicked(int value) {
                                // Confirming an unchanged quantity does nothing and leaves the
                                // stepper open. Zero asks for removal first and closes the stepper
                                // only if the member confirms. Any other value closes it and
                                // updates the quantity.
                                if (item.quantity != value) {
                                    if (value == 0) {
                                        showRemoveItemConfirmDialog(item, () -> {
                                                mQuantityDialog.dismiss();
                                                mFNBViewModel.removeItemFromCart(item);
                                            }
                                            , null);
                                    } else {
                                        mQuantityDialog.dismiss();
                                        mFNBViewModel.updateItemQuantityFromCart(item, value);
                                    }
                                }
                            }
                            @Override
                            public void onCancelClicked() {
                                mQuantityDialog.dismiss();
                            }
                        });
                mQuantityDialog.show(getChildFragmentManager(), "quantityDialog");
            } else {
                showRemoveItemConfirmDialog(item, () -> mFNBViewModel.removeItemFromCart(item), null);
            }
        });
        alertDialog.show();
    }

    /**
     * Host contract: submitOrder receives an order built from the current cart, and orderVoided is
     * called when the cart has no items left.
     */
    public interface FNBCheckoutListener {
        void submitOrder(FNBOrder order);
        void orderVoided();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == FNB_CHECKOUT_LOCATION_PERMISSION_CODE) {
            // Only a denial is acted on, by pointing the member to the app's settings page.
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showLocationPermissionDialog();
            }
        }
    }
}
