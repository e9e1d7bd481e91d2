/*
 * Shows one food-and-beverage menu item and lets the user configure and order a copy of it.
 * onCreate takes the item from the fragment arguments, makes a separate cart copy, and reads menu
 * flags and the currency formatter from the activity-scoped view model. onViewCreated then builds
 * the header, favorite toggle, price, dietary icons, image and a RecyclerView over a flattened
 * list of modifier headers, options, comments and quantity rows. The adapter reports edits back
 * through the listener methods, which change only the cart copy and refresh the checkout button
 * text. Checkout checks required modifiers and then adds the copy to the cart, or, in view-only
 * mode, dials the menu's phone number.
 */
package com.tordeno.android.golfer.fnb.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBItemModifierAdapter;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBItemModifier;
import com.tordeno.android.golfer.fnb.models.FNBItemModifierOption;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;
import com.tordeno.android.golfer.models.AdapterViewType;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.StringUtil;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.StickyHeaderItemDecoration;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Fragment for creating and displaying the details of a FNB Item
 */
public class FNBItemDetailFragment extends Fragment implements FNBItemModifierAdapter.FNBModifierListener {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ITEM_KEY = "item";

    private FNBViewModel mFNBViewModel;
    private FNBItemModifierAdapter mModifierAdapter;
    /**
     * The same list object passed to the adapter, so adapter positions index it directly in
     * selectModifier.
     */
    private ArrayList<Object> mModifiers;
    /**
     * mItem is the item as received and drives display and favorites; mCartItem is a copy built by
     * the FNBItem copy constructor, and every selection, comment and quantity edit goes to it.
     */
    private FNBItem mItem, mCartItem;
    private RecyclerView mModifierRecyclerView;
    private Button mCheckoutButton;
    private NumberFormat mNumberFormat;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Reused for each jump to a required modifier's header in canCheckout.
     */
    private RecyclerView.SmoothScroller mSmoothScroller;
    private Boolean mViewOnly;

    /**
     * Returns a new fragment, not this one, whose arguments carry the parcelable item.
     */
    public FNBItemDetailFragment newInstance(FNBItem item) {
        FNBItemDetailFragment fragment = new FNBItemDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ITEM_KEY, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments or an item, mItem and mCartItem stay null, and onViewCreated and
        // flattenList dereference both, so the item argument is required.
        if (getArguments() != null) {
            mItem = getArguments().getParcelable(ITEM_KEY);
        }

        if (mItem != null) {
            mCartItem = new FNBItem(mItem);
        }

        // Get top level fnb view model
        mFNBViewModel = new ViewModelProvider(requireActivity()).get(FNBViewModel.class);

        // Used for the price label, the checkout button text and updateCheckoutButton.
        mNumberFormat = mFNBViewModel.getMenu().getCurrencyNumberFormatter();

        mViewOnly = mFNBViewModel.getMenu().viewOnly;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fnb_item_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Header
        CustomTextView nameTextView = view.findViewById(R.id.fnb_item_description_name);
        nameTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 30);
        // Auto-sizing runs from a 12sp minimum (converted to pixels) up to the size just set, in
        // 1px steps, so long names shrink instead of wrapping.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                nameTextView,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()),
                (int) nameTextView.getTextSize(), 1, TypedValue.COMPLEX_UNIT_PX);
        nameTextView.setText(mItem.itemName);

        // Favorite Toggle
        ToggleButton favoriteToggleButton = view.findViewById(R.id.fnb_item_favorite_toggle);
        if (mFNBViewModel.getMenu().enableFavorites) {
            // The checked state is set before the listener is attached, so this initial setChecked
            // does not add or remove a favorite.
            if (mItem.isFavorite) {
                favoriteToggleButton.setChecked(true);
            } else {
                favoriteToggleButton.setChecked(false);
            }
            // Favorites are changed with the original mItem, not the cart copy.
            favoriteToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mFNBViewModel.addFavoriteItem(mItem);
                } else {
                    mFNBViewModel.removeFavoriteItem(mItem);
                }
            });
        } else {
            favoriteToggleButton.setVisibility(View.GONE);
        }
        // State lists are matched in order: unchecked tints gray and checked tints orangelight.
        // The tint is applied even when the toggle is hidden.
        ColorStateList buttonColorStateList = new ColorStateList(
            new int[][]{
                new int[]{ -android.R.attr.state_checked },
                new int[]{  android.R.attr.state_checked }
            },
            new int[]{
                Color.GRAY,
                getContext().getColor(R.color.orangelight)
            }
        );
        favoriteToggleButton.setBackgroundTintList(buttonColorStateList);

        // Price Label
        CustomTextView priceTextView = view.findViewById(R.id.fnb_item_price);
        // The label shows only in view-only mode with prices not hidden; in ordering mode the
        // price appears on the checkout button instead.
        if (!mViewOnly || mFNBViewModel.getMenu().isHidePrices()) {
            priceTextView.setVisibility(View.GONE);
        } else {
            priceTextView.setText(mNumberFormat.format(mItem.price));
            priceTextView.setVisibility(View.VISIBLE);
            priceTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18);
        }

        // Dietary Icons
        ((HorizontalScrollView)view.findViewById(R.id.fnb_menu_item_dietary_scrollview)).setVisibility(View.VISIBLE);
        // The last argument is true when an image URL is present, making the dietary labels white
        // to match the other header text turned white below.
        setDietaryIcons((LinearLayout) view.findViewById(R.id.fnb_menu_desc_item_dietary_container), mItem.dietariesRestrictions,
        Common.isStringValid(mItem.itemImageUrl));

        // Food Description and image
        CustomTextView descriptionTextView = view.findViewById(R.id.fnb_item_description);
        ImageView itemImageView = view.findViewById(R.id.fnb_item_image);

        // Set up description
        descriptionTextView.setTextSizeMultiplier(16);
        // Same auto-size scheme as the name, with a 14sp floor.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(descriptionTextView,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()),
                (int) descriptionTextView.getTextSize(), 1, TypedValue.COMPLEX_UNIT_PX);
        // A null or empty description hides the view.
        if (mItem.itemDescription != null && mItem.itemDescription.length() > 0) {
            descriptionTextView.setText(mItem.itemDescription);
            descriptionTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // Set up image view
        if (StringUtil.isStringValid(mItem.itemImageUrl)) {
            loadItemImage(view, itemImageView);
            nameTextView.setTextColor(Color.WHITE);
            priceTextView.setTextColor(Color.WHITE);
            descriptionTextView.setTextColor(Color.WHITE);
        } else {
            itemImageView.setVisibility(View.GONE);
        }

        // Modifiers
        mModifierAdapter = new FNBItemModifierAdapter(getContext(), flattenList(), mFNBViewModel.getMenu(), this, mItem);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mModifierRecyclerView = view.findViewById(R.id.fnb_item_description_list);
        mModifierRecyclerView.setLayoutManager(mLinearLayoutManager);
        mModifierRecyclerView.addItemDecoration(new StickyHeaderItemDecoration(mModifierRecyclerView, mModifierAdapter));
        mModifierRecyclerView.setNestedScrollingEnabled(false);
        mModifierRecyclerView.setAdapter(mModifierAdapter);

        // SNAP_TO_START brings the target row to the top, so a required modifier's header lands at
        // the top of the list.
        mSmoothScroller = new LinearSmoothScroller(getContext()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_ANY;
            }

        };

        // Checkout Button
        mCheckoutButton = view.findViewById(R.id.fnb_item_description_checkout_button);
        // The button is hidden only in view-only mode without a valid phone number. Ordering mode
        // always shows it, and view-only mode with a phone number shows a call button.
        if (mViewOnly && !mFNBViewModel.getMenu().hasValidPhoneNumber()) {
            mCheckoutButton.setVisibility(View.GONE);
        } else {
            ((GradientDrawable)mCheckoutButton.getBackground()).setStroke(3, ApplicationPS.sharedInstance.getMenuSectionColor());

            // Need to set color of text
            if (getContext() != null) {
                mCheckoutButton.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
                mCheckoutButton.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(
                        ResourcesCompat.getFloat(getResources(), R.dimen.fnb_floating_button_text_size)));
                mCheckoutButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            }

            if (mViewOnly == false) {
                String checkoutText;
                if (mFNBViewModel.getMenu().isHidePrices()) {
                    checkoutText = getString(R.string.fnb_add_to_order_button);
                } else {
                    // This text is set first and then immediately replaced by
                    // updateCheckoutButton, which leaves the price slot blank when the total is
                    // not positive.
                    checkoutText = String.format(getString(R.string.fnb_add_to_order_button_with_price), mNumberFormat.format(mCartItem.getTotalPriceAdjustment()));
                }
                mCheckoutButton.setText(checkoutText);
            } else {
                mCheckoutButton.setText(R.string.fnb_call_to_order);
            }

            // In ordering mode a valid selection adds the cart copy and then leaves through the
            // back press; view-only mode launches a call to the menu's contact number.
            mCheckoutButton.setOnClickListener(v -> {
                if (mViewOnly == false) {
                    if (canCheckout()) {
                        mFNBViewModel.addItemToCart(mCartItem);
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                } else {
                    if (getContext() != null) {
                        // button was clicked and allowed, so call contact phone number
                        LauncherFactory.CreateLauncher(
                                getContext(),
                                null,
                                false,
                                "", "", "call",
                                new String[] {mFNBViewModel.getMenu().contactPhoneNumber}).run();
                    }
                }
            });

            updateCheckoutButton();
        }
    }

    /**
     * Takes the FNBItemModifiers and flattens the list for the RecyclerView adapter
     * @return the flattened list
     */
    private ArrayList<Object> flattenList() {
        // Example: modifier A, multi-select with limit 2 and three options, then single-select B
        // gives [A header, A1, A2, A3, B header, B], with A.headerPosition 0 and B.headerPosition
        // 4. Comment and quantity rows follow when enabled.
        ArrayList<Object> list = new ArrayList<>();

        if (mCartItem.modifiers != null) {
            for (int i = 0; i < mCartItem.modifiers.size(); i++) {
                FNBItemModifier modifier = mCartItem.modifiers.get(i);

                // Offset modifier position to now include headers
                modifier.headerPosition = list.size();

                // Fill out headers
                if (modifier.limit > 0) {
                    list.add(String.format(
                            getString(R.string.fnb_modifier_multi_select_header),
                            modifier.itemName, modifier.limit));
                } else {
                    list.add(modifier.itemName);
                }

                if (modifier.allowMultiSelect) {
                    // Can select multiple, so add each option as its own item
                    for (int j = 0; j < modifier.getModifierOptions().size(); j++) {
                        FNBItemModifierOption option = (FNBItemModifierOption) modifier.getModifierOptions().get(j);

                        // Find the corresponding modifier based on the position
                        option.modifierPosition = i;

                        // Find if option is last item for decoration
                        option.isLastOption = j + 1 == modifier.getModifierOptions().size();

                        list.add(option);
                    }
                } else {
                    // Single select, so just add the group as one item
                    list.add(modifier);
                }
            }
        }

        // Comments
        if (!mFNBViewModel.getMenu().disableItemLevelComments && !mViewOnly) {
            list.add(getString(R.string.fnb_comments));
            // Each header string is followed by an AdapterViewType row whose numeric type the
            // adapter reads; the comments row carries the current comment text.
            list.add(new AdapterViewType(3, mCartItem.comments));
        }

        if (!mViewOnly) {
            // Quantity
            list.add(getString(R.string.fnb_quantity));
            list.add(new AdapterViewType(4));
        }
        // Kept so selectModifier can resolve adapter positions against the same list.
        mModifiers = list;

        return list;
    }

    /**
     * Updates the checkout button to display the accurate total cost based on the adjustments
     */
    private void updateCheckoutButton() {
        // Updates only in ordering mode with prices shown; otherwise the text set in onViewCreated
        // stays.
        if (!mViewOnly && !mFNBViewModel.getMenu().isHidePrices()) {
            BigDecimal price = mCartItem.getTotalPriceAdjustment();
            mCheckoutButton.setText(String.format(getString(R.string.fnb_add_to_order_button_with_price),
                    (price.compareTo(BigDecimal.ZERO) == 1 ? mNumberFormat.format(price) : "")));
        }
    }

    /**
     * Checks if all required modifiers have been selected and if yes, enables checkout
     * @return if all required modifiers have been marked as selected
     */
    private boolean canCheckout() {
        // With no modifiers it returns true. Otherwise the first required modifier with no
        // selection shows an alert and returns false, and later modifiers are not checked.
        if (mCartItem.modifiers != null && mCartItem.modifiers.size() > 0) {
            for (FNBItemModifier modifier : mCartItem.modifiers) {
                if (modifier.isRequired && modifier.getSelectedModifierOptions().size() == 0) {
                    // User needs to select a modifier before checking out
                    Common.showAlertDialog(
                            getContext(), getString(R.string.fnb_please_correct),
                            getString(R.string.fnb_is_required, modifier.itemName), getString(android.R.string.ok),
                            () -> {
                                // Pressing OK scrolls to the header position recorded in
                                // flattenList.
                                mSmoothScroller.setTargetPosition(modifier.headerPosition);
                                mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
                            }, null);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Adds or removes the selected modifier options from the list when clicked for mulit-select modifiers. Additional
     * logic takes place for single-select modifiers
     * @param position the position in the flattened list
     * @param selected if the user is marking the modifier as selected or not
     */
    @Override
    public boolean selectModifier(int position, boolean selected) {
        // Only option rows are handled; headers, single-select groups, comments and quantity rows
        // return false.
        if (mModifiers.get(position) instanceof FNBItemModifierOption) {
            FNBItemModifierOption option = (FNBItemModifierOption) mModifiers.get(position);

            // If something changed
            if (option.selected == selected) {
                FNBItemModifier modifier = mCartItem.modifiers.get(option.modifierPosition);

                // If current selection limit not hit
                if (modifier.limit == 0 || modifier.selectedModifierOptions.size() < modifier.limit || option.selected) {
                    option.selected = !selected;
                    if (selected) {
                        modifier.removeSelectedModifierOption(option.optionName);
                    } else {
                        modifier.getSelectedModifierOptions().add(option);
                    }
                    updateCheckoutButton();
                }

                // Return this value which may not have changed
                return option.selected;
            }
        }
        return false;
    }

    /**
     * Adds or removes the selected modifier option from the list for single-select modifiers
     * @param modifier the modifier
     * @param option the selected option
     * @param selected if the user is marking the option as selected or not
     */
    @Override
    public void onSingleModifierChecked(FNBItemModifier modifier, FNBItemModifierOption option, boolean selected) {
        // Runs only on a real change. Selecting in a group without multi-select first clears every
        // other option's flag and the selection list, so at most one option stays selected.
        if (option.selected != selected) {
            option.selected = selected;
            if (selected) {
                // Remove other selected options
                if (!modifier.allowMultiSelect) {
                    for (FNBItemModifierOption otherOption : modifier.getSelectedModifierOptions()) {
                        otherOption.selected = false;
                    }
                    modifier.getSelectedModifierOptions().clear();
                }
                modifier.getSelectedModifierOptions().add(option);
            } else {
                // Removal is by option name.
                modifier.removeSelectedModifierOption(option.optionName);
            }
            updateCheckoutButton();
        }
    }

    /**
     * Used to save the comment or special request from the user for this specific FNB item
     * @param comments the comment created by the user
     */
    @Override
    public void onCommentAdded(String comments) {
        // Stored on the cart copy, which is what addItemToCart receives.
        mCartItem.comments = comments;
    }

    /**
     * Used to modify the quantity of a specific FNB item before adding item to cart
     * @param quantity the new number of quantities of this item
     */
    @Override
    public void onQuantityUpdated(int quantity) {
        // No range check here; the value is taken as given and the total is refreshed.
        mCartItem.quantity = quantity;
        updateCheckoutButton();
    }

    /**
     * Example: a 1080x2000 screen, an 800x600 image and a 60px status bar give a 500 floor and
     * 1080*600/800=810, capped at (2000-60-60)/3=626. Without image dimensions the height is a
     * quarter of the screen.
     */
    private void loadItemImage(View v, ImageView iv) {
        if (getActivity() != null) {
            // Set the max height of the image response given
            FrameLayout frameLayout = v.findViewById(R.id.fnb_item_frame_layout);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) frameLayout.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int minImageHeight = metrics.heightPixels / 4;
            int maxCalcHeight = minImageHeight;
            int imageWidth = metrics.widthPixels;

            if (mItem.itemImageHeightPixels > 0 && mItem.itemImageWidthPixels > 0) {
                maxCalcHeight = imageWidth * mItem.itemImageHeightPixels / mItem.itemImageWidthPixels;

                if (maxCalcHeight < minImageHeight) {
                    // pick a nice height
                    maxCalcHeight = minImageHeight;
                }

                // Raw pixels, not dp.
                final int headerHeight = 60;

                int maxPermittedHeight = (metrics.heightPixels - headerHeight - getStatusBarHeight()) / 3;

                // The cap is applied after the floor, so it wins when a third of the usable height
                // is below a quarter of the screen.
                if (maxCalcHeight > maxPermittedHeight) {
                    maxCalcHeight = maxPermittedHeight; // need it smaller then
                }
            }

            params.height = maxCalcHeight;

            frameLayout.setLayoutParams(params);

            // fitCenter keeps the aspect ratio inside the width by height box given to override.
            RequestBuilder builder = Glide.with(requireContext())
                    .load(mItem.itemImageUrl)
                    .fitCenter();

            // this size is not necessarily the size of the image, just allotment
            ((RequestBuilder) builder.override(imageWidth, maxCalcHeight)).into(iv);
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; returns 0 when it is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setDietaryIcons(LinearLayout container, ArrayList<FNBItem.FNBItemDietary> dietaries, boolean forceWhiteText) {
        // Null or empty lists return early, leaving the container at its layout visibility.
        if (dietaries == null || dietaries.size() <= 0) {
            return;
        }

        container.setVisibility(View.VISIBLE);

        // Icons are 60px squares with a 10px end margin.
        final int iconDimension = 60;
        for (FNBItem.FNBItemDietary dietary : dietaries) {
            ImageView imageView = new ImageView(container.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconDimension, iconDimension);
            params.setMarginEnd(10);

            // The container count includes the labels, so every icon after the first gets the 20px
            // start margin.
            if (container.getChildCount() != 0) {
                // after the first child add a start margin
                params.setMarginStart(20);
            }
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(Common.getImageResource(container.getContext(), dietary.iconName));
            container.addView(imageView);

            // add the label for the dietary icon
            CustomTextView textView = new CustomTextView(container.getContext());
            textView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 14);
            textView.setText(dietary.localizedName(requireContext()));

            if (forceWhiteText) {
                textView.setTextColor(Color.WHITE);
            }
            container.addView(textView);
        }
    }
}
