/*
 * Carries a menu's settings and items as Gson maps them, plus the helpers the screens call. The
 * getters turn a null tax into zero and a null receival mode into OFF, the label builders pull
 * string resources through the application instance, and the rest list categories and search
 * items. Both transport forms go through one shared Gson: writeToParcel writes the whole menu as a
 * single JSON string that CREATOR parses back, and Java serialization swaps the menu for a
 * SerializedForm holding that JSON, whose readResolve parses it into a fresh FNBMenu.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * A food and beverage menu as the server sends it: its hours, items and the options its checkout
 * offers. It travels between screens as a Parcelable (the menu) and inside a Serializable list (the
 * menus to pick from); both carry its JSON form.
 */
public class FNBMenu implements Parcelable, Serializable {

    /**
     * Gson matches the JSON text to these constant names; when the field ends up null,
     * getOrderReceivalOptionsMode answers OFF.
     */
    public enum OrderReceivalOptionsMode { OFF, MANUAL, AUTO }

    /**
     * One Gson instance serves the parcel and the serialized form alike; Gson instances can be
     * shared across threads.
     */
    private static final Gson GSON = new Gson();

    @SerializedName("menuId") public String menuId;
    @SerializedName("menuName") public String menuName;
    @SerializedName("bannerUrl") public String bannerUrl;
    @SerializedName("viewOnly") public boolean viewOnly;
    @SerializedName("contactPhoneNumber") public String contactPhoneNumber;

    // Hours: open now until closeDateTime, or closed until openDateTime (timestamps in seconds)
    @SerializedName("available") public boolean available;
    @SerializedName("openDateTime") public String openDateTime;
    @SerializedName("openTimestamp") public int openTimestamp;
    @SerializedName("closeDateTime") public String closeDateTime;
    @SerializedName("closeTimestamp") public int closeTimestamp;

    @SerializedName("menuDetailPromptTitle") public String menuDetailPromptTitle;
    @SerializedName("menuDetailPromptMessage") public String menuDetailPromptMessage;
    @SerializedName("menuDetailPromptSnoozeCount") public int menuDetailPromptSnoozeCount;

    @SerializedName("items") public ArrayList<FNBItem> items = new ArrayList<>();
    @SerializedName("enableFavorites") public boolean enableFavorites;
    @SerializedName("hidePrices") public boolean hidePrices;
    @SerializedName("disableItemLevelComments") public boolean disableItemLevelComments;
    @SerializedName("disableOrderLevelComments") public boolean disableOrderLevelComments;

    // Checkout
    @SerializedName("deliveryOptionsTitle") public String deliveryOptionsTitle;
    @SerializedName("deliveryOptionRequired") public boolean deliveryOptionRequired;
    @SerializedName("deliveryOptions") public ArrayList<String> deliveryOptions = new ArrayList<>();
    @SerializedName("locationDeliveryEnabled") public boolean locationDeliveryEnabled;
    @SerializedName("locationDeliveryButtonTitle") public String locationDeliveryButtonTitle;

    /**
     * This default holds only when the key is absent; an explicit null in the JSON overwrites it,
     * which is why the getter checks again.
     */
    @SerializedName("orderReceivalOptionsMode") public OrderReceivalOptionsMode orderReceivalOptionsMode = OrderReceivalOptionsMode.OFF;
    @SerializedName("orderReceivalManualDayTitle") public String orderReceivalManualDayTitle;
    @SerializedName("orderReceivalManualDayRequired") public boolean orderReceivalManualDayRequired;
    @SerializedName("orderReceivalManualDays") public ArrayList<String> orderReceivalManualDays = new ArrayList<>();
    @SerializedName("orderReceivalManualTimeTitle") public String orderReceivalManualTimeTitle;
    @SerializedName("orderReceivalManualTimeRequired") public boolean orderReceivalManualTimeRequired;
    @SerializedName("orderReceivalManualTimes") public ArrayList<String> orderReceivalManualTimes = new ArrayList<>();
    @SerializedName("orderReceivalAutoTitle") public String orderReceivalAutoTitle;
    @SerializedName("orderReceivalAutoTimeRequired") public boolean orderReceivalAutoTimeRequired;
    @SerializedName("enablePreOrders") public boolean enablePreOrders;

    @SerializedName("customFields") public ArrayList<FNBMenuCustomField> customFields;
    @SerializedName("customFieldsMessage") public String customFieldsMessage;

    // Totals: tax and service charges are percentages of the discounted subtotal
    @SerializedName("tax") public BigDecimal tax;
    @SerializedName("serviceChargeName") public String serviceChargeName;
    @SerializedName("serviceCharge") public BigDecimal serviceCharge;
    @SerializedName("serviceChargeName2") public String serviceChargeName2;
    @SerializedName("serviceCharge2") public BigDecimal serviceCharge2;
    @SerializedName("tippingEnabled") public boolean tippingEnabled;
    @SerializedName("customGratuityMessage") public String customGratuityMessage;
    /** Tip choices as fractions of the subtotal ("0.18" is 18%). */
    @SerializedName("customGratuityPercentages") public ArrayList<String> customGratuityPercentages = new ArrayList<>();
    /** Index into customGratuityPercentages of the tip chosen before the member picks one. */
    @SerializedName("customGratuityPercentageDefault") public Integer customGratuityPercentageDefault;

    public FNBMenu() {
    }

    public boolean hasValidPhoneNumber() {
        // The isStringValid check runs first, so the matcher only sees numbers that pass it;
        // Patterns.PHONE must then match the whole string, not just a part.
        return Common.isStringValid(contactPhoneNumber) && Patterns.PHONE.matcher(contactPhoneNumber).matches();
    }

    public String getMenuDetailDialogSnoozeKey() {
        // Appends the menuId to a fixed prefix, so each menu gets its own key; a null menuId
        // yields the text "null" as suffix.
        return "fnb_menu_detail_snooze_" + menuId;
    }

    public boolean isHidePrices() {
        return hidePrices;
    }

    public boolean getTippingEnabled() {
        return tippingEnabled;
    }

    public BigDecimal getTax() {
        // A menu sent without tax gives zero, so FNBCart computes a tax of 0.00 rather than
        // failing on null.
        return tax != null ? tax : BigDecimal.ZERO;
    }

    public NumberFormat getCurrencyNumberFormatter() {
        // Builds a new formatter on every call, using the currency locale from Common.
        return NumberFormat.getCurrencyInstance(Common.getCurrencyLocale());
    }

    public OrderReceivalOptionsMode getOrderReceivalOptionsMode() {
        return orderReceivalOptionsMode != null ? orderReceivalOptionsMode : OrderReceivalOptionsMode.OFF;
    }

    public ArrayList<String> getManualDayOptions() {
        return orderReceivalManualDays;
    }

    public ArrayList<String> getManualTimeOptions() {
        return orderReceivalManualTimes;
    }

    public boolean isDeliveryOptionSelectionRequired() {
        return deliveryOptionRequired;
    }

    public String getDeliveryOptionsLabel() {
        // Falls back to the app's fnb_delivery_options string when the server's title fails
        // Common.isStringValid.
        String title = Common.isStringValid(deliveryOptionsTitle) ? deliveryOptionsTitle
                : ApplicationPS.getInstance().getString(R.string.fnb_delivery_options);
        return getOptionsLabel(title, deliveryOptionRequired);
    }

    /** A checkout section's title, marked when a selection is required. */
    public String getOptionsLabel(String title, boolean required) {
        // fnb_required_option_label is a format string that takes the title as its one argument.
        return required ? ApplicationPS.getInstance().getString(R.string.fnb_required_option_label, title) : title;
    }

    /** The item categories in menu order; each is a page of the menu. */
    public ArrayList<String> getCategories() {
        // Keeps the first-seen order without duplicates: items in categories A, B, A, C give [A,
        // B, C]. A null categoryName becomes one entry like any other. The contains check makes
        // this quadratic in the item count.
        ArrayList<String> categories = new ArrayList<>();
        for (FNBItem item : items) {
            if (!categories.contains(item.categoryName)) {
                categories.add(item.categoryName);
            }
        }
        return categories;
    }

    /**
     * Copies of the items whose name is the given name (ignoring case) or, when not exact,
     * contains it.
     */
    public ArrayList<FNBItem> searchItems(String name, boolean exact) {
        ArrayList<FNBItem> found = new ArrayList<>();
        for (FNBItem item : items) {
            // A null search name or item name matches nothing. Without exact, both sides are
            // lowercased in the default locale, so "burg" finds "Cheeseburger".
            if (item.itemName != null && name != null && (exact ? item.itemName.equalsIgnoreCase(name)
                    : item.itemName.toLowerCase().contains(name.toLowerCase()))) {
                // Adds a new FNBItem built from the match, not the menu's own item object.
                found.add(new FNBItem(item));
            }
        }
        return found;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // The whole menu, items included, goes as one JSON string, and flags are not read; Gson
        // leaves out fields marked transient.
        destination.writeString(GSON.toJson(this));
    }

    public static final Parcelable.Creator<FNBMenu> CREATOR = new Parcelable.Creator<FNBMenu>() {
        public FNBMenu createFromParcel(Parcel in) {
            // Reads back the one string written above; since FNBMenu has a no-arg constructor,
            // fields missing from the JSON keep their declared defaults.
            return GSON.fromJson(in.readString(), FNBMenu.class);
        }

        public FNBMenu[] newArray(int size) {
            return new FNBMenu[size];
        }
    };

    /** Serialized as its JSON text, since its items are only Parcelable. */
    private Object writeReplace() {
        // Java serialization writes the returned SerializedForm in place of this menu, so
        // FNBMenu's fields are never written one by one.
        return new SerializedForm(GSON.toJson(this));
    }

    /**
     * Only the JSON string goes into the stream; on reading, readResolve swaps this holder for the
     * parsed FNBMenu, so readers get a menu back.
     */
    private static class SerializedForm implements Serializable {
        private final String json;

        SerializedForm(String json) {
            this.json = json;
        }

        private Object readResolve() {
            return GSON.fromJson(json, FNBMenu.class);
        }
    }
}
