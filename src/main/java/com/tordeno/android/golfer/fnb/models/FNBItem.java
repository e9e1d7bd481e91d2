/*
 * Holds one food-and-beverage menu item as Gson maps it from JSON, plus cart-side state (quantity,
 * chosen modifier options, special instructions), and passes it between Android components as a
 * Parcelable. Prices come from the base price plus each FNBItemModifier's selected total, scaled
 * by quantity. The copy constructor gives each copy its own modifier objects, so selections on one
 * copy leave the other alone, while the dietary list stays shared. copyFromHistoricalItem rebuilds
 * a past order line by finding the item in an FNBMenu and replaying its saved option selections
 * onto that item's modifiers.
 */
package com.tordeno.android.golfer.fnb.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FNBItem implements Parcelable {

    @SerializedName("clientMenuItemId")
    public String itemId;

    @SerializedName("itemName")
    public String itemName;

    @SerializedName("itemDescription")
    public String itemDescription;

    @SerializedName("itemPrice")
    public double price;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("isFavorite")
    public boolean isFavorite;

    @SerializedName("hasExtraModifiers")
    public boolean hasExtraModifiers;

    @SerializedName("options")
    public ArrayList<FNBItemModifier> modifiers;

    @SerializedName("dietaryRestrictions")
    public ArrayList<FNBItemDietary> dietariesRestrictions;

    @SerializedName("specialInstructions")
    public String comments;

    @SerializedName("itemImageUrl")
    public String itemImageUrl;

    @SerializedName("itemImageHeightPixels")
    public int itemImageHeightPixels;

    @SerializedName("itemImageWidthPixels")
    public int itemImageWidthPixels;

    /**
     * Has no SerializedName, so Gson maps it by its field name. When the JSON has no quantity, the
     * initializer leaves it at 1, because Gson can build the object through the public no-arg
     * constructor.
     */
    public int quantity = 1;
    /**
     * Transient, so Gson skips it. writeToParcel does not write it either, so it is false after
     * unparcelling; only the copy constructor carries it over.
     */
    public transient boolean isLastItem;
    
    public static class FNBItemDietary implements Parcelable {
        @SerializedName("iconName")
        public String iconName;

        @SerializedName("description")
        public String description;

        public FNBItemDietary(String iconName, String description) {
            this.iconName = iconName;
            this.description = description;
        }

        /**
         * Maps a known iconName to its string resource and returns an empty string for any other
         * key. iconName must be non-null, because equals is called on it.
         */
        public String localizedName(Context context) {
            if (iconName.equals("fnb_dr_gluten_free")) {
                return context.getString(R.string.fnb_gluten_free);
            }
            else if (iconName.equals("fnb_dr_vegetarian")) {
                return context.getString(R.string.fnb_vegetarian);
            }
            else if (iconName.equals("fnb_dr_vegan")) {
                return context.getString(R.string.fnb_vegan);
            }
            else if (iconName.equals("fnb_dr_spicy")) {
                return context.getString(R.string.fnb_spicy);
            }
            else if (iconName.equals("fnb_dr_dairy_free")) {
                return context.getString(R.string.fnb_dairy_free);
            }
            else if (iconName.equals("fnb_dr_organic")) {
                return context.getString(R.string.fnb_organic);
            }
            else if (iconName.equals("fnb_dr_contains_nuts")) {
                return context.getString(R.string.fnb_contains_nuts);
            }
            else if (iconName.equals("fnb_dr_contains_shellfish")) {
                return context.getString(R.string.fnb_contains_shellfish);
            }
            else if (iconName.equals("fnb_dr_contains_fish")) {
                return context.getString(R.string.fnb_contains_fish);
            }
            else if (iconName.equals("fnb_dr_contains_pork")) {
                return context.getString(R.string.fnb_contains_pork);
            }
            else if (iconName.equals("fnb_dr_prepared_with_alcohol")) {
                return context.getString(R.string.fnb_prepared_with_alcohol);
            }
            else if (iconName.equals("fnb_dr_plant_based_protein")) {
                return context.getString(R.string.fnb_plant_based_protein);
            }
            else if (iconName.equals("fnb_dr_kosher")) {
                return context.getString(R.string.fnb_kosher);
            }
            else if (iconName.equals("fnb_dr_contains_gluten")) {
                return context.getString(R.string.fnb_contains_gluten);
            }
            return "";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel destination, int i) {
            destination.writeString(iconName);
            destination.writeString(description);
        }

        public static final Parcelable.Creator<FNBItemDietary> CREATOR
                = new Parcelable.Creator<FNBItemDietary>() {
            public FNBItemDietary createFromParcel(Parcel in) {
                return new FNBItemDietary(in);
            }

            public FNBItemDietary[] newArray(int size) {
                return new FNBItemDietary[size];
            }
        };

        protected FNBItemDietary(Parcel in) {
            iconName = in.readString();
            description = in.readString();
        }
    }

    public FNBItem() {
    }

    /**
     * Copies scalar fields and deep-copies modifiers through FNBItemModifier's copy constructor,
     * but keeps the same dietariesRestrictions list object as the source.
     */
    public FNBItem(FNBItem item) {
        itemId = item.itemId;
        itemName = item.itemName;
        itemDescription = item.itemDescription;
        price = item.price;
        categoryName = item.categoryName;
        isFavorite = item.isFavorite;
        hasExtraModifiers = item.hasExtraModifiers;
        itemImageUrl = item.itemImageUrl;
        itemImageWidthPixels = item.itemImageWidthPixels;
        itemImageHeightPixels = item.itemImageHeightPixels;
        dietariesRestrictions = item.dietariesRestrictions;
        comments = item.comments;
        quantity = item.quantity;
        isLastItem = item.isLastItem;
        // An empty source list leaves modifiers null in the copy rather than empty, so code
        // reading the copy must handle null.
        if (item.modifiers != null && item.modifiers.size() > 0) {
            modifiers = new ArrayList<>();
            for (FNBItemModifier obj : item.modifiers) {
                modifiers.add(new FNBItemModifier(obj));
            }
        }
    }

    // All modifiers + base price for the 1 item * the quantity
    public BigDecimal getTotalPriceAdjustment() {
        // Example: modifiers with selected totals 1.50 and 0.75, a price of 10 and a quantity of 2
        // give (2.25 + 10) × 2 = 24.50. Calling getSelectedTotal also rewrites each modifier's
        // stored selectedTotal.
        BigDecimal priceAdjustment = BigDecimal.ZERO;
        if (modifiers != null && modifiers.size() > 0) {
            for (FNBItemModifier item : modifiers) {
                priceAdjustment = priceAdjustment.add(item.getSelectedTotal());
            }
        }

        // Add the base price then multiply by quantity
        priceAdjustment = priceAdjustment.add(new BigDecimal(price));
        // Quantity multiplies the sum of base price and modifiers, so modifier charges apply per
        // unit, not once per line.
        priceAdjustment = priceAdjustment.multiply(new BigDecimal(quantity));
        return priceAdjustment;
    }

    /**
     * Base price times quantity only, with no modifier charges; for the example above this gives
     * 20.0 rather than 24.50.
     */
    public double getPriceWithQuantityAdjustment() {
        return (price * quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int i) {
        destination.writeString(itemId);
        destination.writeString(itemName);
        destination.writeString(itemDescription);
        destination.writeDouble(price);
        destination.writeString(categoryName);
        destination.writeByte((byte) (isFavorite ? 1 : 0));
        destination.writeByte((byte) (hasExtraModifiers ? 1 : 0));
        // writeTypedList records a null list distinctly and createTypedArrayList reads it back as
        // null, so null and empty lists keep their difference across the round trip.
        destination.writeTypedList(modifiers);
        destination.writeTypedList(dietariesRestrictions);
        destination.writeString(comments);
        destination.writeString(itemImageUrl);
        destination.writeInt(itemImageHeightPixels);
        destination.writeInt(itemImageWidthPixels);
        destination.writeInt(quantity);
    }

    public static final Parcelable.Creator<FNBItem> CREATOR
            = new Parcelable.Creator<FNBItem>() {
        public FNBItem createFromParcel(Parcel in) {
            return new FNBItem(in);
        }

        public FNBItem[] newArray(int size) {
            return new FNBItem[size];
        }
    };

    protected FNBItem(Parcel in) {
        itemId = in.readString();
        itemName = in.readString();
        itemDescription = in.readString();
        price = in.readDouble();
        categoryName = in.readString();
        isFavorite = in.readByte() != 0;
        hasExtraModifiers = in.readByte() != 0;
        modifiers = in.createTypedArrayList(FNBItemModifier.CREATOR);
        dietariesRestrictions = in.createTypedArrayList(FNBItemDietary.CREATOR);
        comments = in.readString();
        itemImageUrl = in.readString();
        itemImageHeightPixels = in.readInt();
        itemImageWidthPixels = in.readInt();
        quantity = in.readInt();
    }

    /**
     * Returns null unless the menu search for the historical name gives exactly one item; zero or
     * several matches count as no match. The found item is changed in place and returned.
     */
    public static FNBItem copyFromHistoricalItem(FNBHistoricalOrder.FNBHistoricalOrderItem historicalItem, FNBMenu menu) {
        FNBItem menuItem = null;
        ArrayList<FNBItem> items = menu.searchItems(historicalItem.name, true);
        if (items.size() == 1) {
            // We found 1 match
            menuItem = items.get(0);
            // Instructions and quantity are overwritten from the past order. Image data is taken
            // from the past order only when it has a valid URL; otherwise the menu's image stays.
            menuItem.comments = historicalItem.specialInstructions;
            menuItem.quantity = historicalItem.quantity;
            if (Common.isStringValid(historicalItem.itemImageUrl)) {
                menuItem.itemImageUrl = historicalItem.itemImageUrl;
                menuItem.itemImageWidthPixels = historicalItem.itemImageWidthPixels;
                menuItem.itemImageHeightPixels = historicalItem.itemImageHeightPixels;
            }
            // Sync modifiers
            if (menuItem.modifiers != null && menuItem.modifiers.size() > 0) {
                // Historical options are matched to menu modifiers by case-insensitive name, and
                // an option with no matching modifier is skipped.
                for (FNBHistoricalOrder.FNBHistoricalOrderItemModifier mod : historicalItem.options) {
                    FNBItemModifier selectedModifier = null;
                    for (FNBItemModifier modifier : menuItem.modifiers) {
                        if (modifier.itemName.equalsIgnoreCase(mod.name)) {
                            selectedModifier = modifier;
                            break;
                        }
                    }
                    if (selectedModifier != null) {
                        // we found the matching modifier for this menu item
                        for (int i = 0; i < selectedModifier.getModifierOptions().size(); i++) {
                            FNBItemModifierOption option = selectedModifier.modifierOptions.get(i);
                            // Option names are compared case-sensitively here, unlike modifier
                            // names. In a multi-select modifier, toggling flips an option. In a
                            // single-select modifier, each toggle selects that option alone, so
                            // when several saved names match, the last one in menu order stays
                            // selected.
                            if (mod.selections.contains(option.optionName)) {
                                // Select this option
                                selectedModifier.toggleSelectionOfOptionAtIndex(i);
                            }
                        }
                    }
                }
            }
        }
        return menuItem;
    }
}
