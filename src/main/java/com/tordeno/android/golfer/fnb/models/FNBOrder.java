/*
 * Turns an FNBCart into the order object that Gson serializes, flattening each cart item and its
 * chosen modifier options into plain names, ids and totals. The constructor copies the cart's
 * charges and delivery choices, turns the gratuity fraction into a percentage, merges the
 * pre-order date and time into one timestamp, and copies the menu's custom fields.
 * saveCustomFieldsEntries then stores or clears each custom field's value in SharedPreferences.
 * The nested types are inner classes, so they can only be built through an FNBOrder instance, as
 * the constructor does.
 */
package com.tordeno.android.golfer.fnb.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.DateUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FNBOrder {
    public class FNBOrderItemModifier {
        @SerializedName("optionId")
        public String modifierId;
        @SerializedName("name")
        public String optionName;
        @SerializedName("isMultiSelect")
        public boolean isMultiSelect;
        @SerializedName("selections")
        public ArrayList<String> selections;
        @SerializedName("selectionIds")
        public ArrayList<String> selectionIds;
        @SerializedName("selectionsTotal")
        public double selectionTotal;

        public FNBOrderItemModifier(FNBItemModifier modifier) {
            modifierId = modifier.modifierId;
            optionName = modifier.itemName;
            isMultiSelect = modifier.allowMultiSelect;
            BigDecimal total = BigDecimal.ZERO;
            selections = new ArrayList<>();
            selectionIds = new ArrayList<>();
            // selections and selectionIds are filled in the same loop, so entry n of each
            // describes the same option.
            for (FNBItemModifierOption option : modifier.getSelectedModifierOptions()) {
                selections.add(option.optionName);
                selectionIds.add(option.optionId);
                total = total.add(BigDecimal.valueOf(option.priceAdjustment));
            }
            // The sum is kept in BigDecimal before converting to double, so options of 0.1 and 0.2
            // give 0.3 here, where adding doubles would give 0.30000000000000004.
            selectionTotal = total.doubleValue();
        }
    }

    public class FNBOrderItem {
        @SerializedName("clientMenuItemId")
        public String itemId;
        @SerializedName("name")
        public String itemName;
        @SerializedName("price")
        public double price;
        @SerializedName("specialInstructions")
        public String comments;
        @SerializedName("quantity")
        public int quantity;
        @SerializedName("options")
        public ArrayList<FNBOrderItemModifier> modifiers;

        /**
         * price is the base unit price only; modifier charges travel separately in each
         * FNBOrderItemModifier's selectionTotal. modifiers is always a list, empty when the item
         * has none.
         */
        public FNBOrderItem(FNBItem item) {
            itemId = item.itemId;
            itemName = item.itemName;
            price = item.price;
            comments = item.comments;
            quantity = item.quantity;
            modifiers = new ArrayList<>();
            if (item.modifiers != null && item.modifiers.size() > 0) {
                for (FNBItemModifier obj : item.modifiers) {
                    modifiers.add(new FNBOrderItemModifier(obj));
                }
            }
        }
    }

    public class FNBOrderCustomField {
        @SerializedName("id")
        public Integer id;
        @SerializedName("value")
        public String value;
        /**
         * Read by saveCustomFieldsEntries to decide whether this value is kept on the device.
         */
        public boolean saveValue;

        public FNBOrderCustomField(FNBMenuCustomField field) {
            id = field.id;
            value = field.value;
            saveValue = field.savesEntry;
        }
    }

    public int orderId;
    @SerializedName("menuId")
    public String menuId;
    @SerializedName("roundId")
    public int roundId;
    @SerializedName("tax")
    public BigDecimal tax;
    @SerializedName("gratuity")
    public BigDecimal gratuity;
    @SerializedName("percentageTip")
    public BigDecimal percentageTip;
    @SerializedName("specialInstructions")
    public String specialInstructions;
    @SerializedName("deliveryOption")
    public String deliveryOption;
    @SerializedName("deliveryDay")
    public String deliveryDay;
    @SerializedName("deliveryTime")
    public String deliveryTime;
    @SerializedName("service")
    public BigDecimal service;
    @SerializedName("deliverToLocation")
    public Boolean deliverToLocation;
    @SerializedName("groupDiscounts")
    public ArrayList<FNBGroupDiscounts> groupDiscounts;
    @SerializedName("placedFor")
    public String placedFor;
    @SerializedName("items")
    public ArrayList<FNBOrderItem> items;
    @SerializedName("customFields")
    public ArrayList<FNBOrderCustomField> customFields;

    public FNBOrder(FNBCart cart) {
        menuId = cart.menu.menuId;
        roundId = cart.roundId;
        tax = cart.tax;
        gratuity = cart.gratuity;
        // cart.gratuityPercentage must be non-null, since multiply is called on it; a fraction of
        // 0.18 becomes 18.
        percentageTip = cart.gratuityPercentage.multiply(new BigDecimal(100));
        specialInstructions = cart.comments;
        deliveryOption = cart.deliverySelection;
        deliveryDay = cart.deliveryDaySelection;
        deliveryTime = cart.deliveryTimeSelection;
        service = cart.totalServiceCharge;
        deliverToLocation = cart.deliverToLocation;
        groupDiscounts = cart.discounts;

        // placedFor stays null unless both a pre-order date and a pre-order time are set.
        if (cart.preOrderDate != null && cart.preOrderTime != null) {
            // Combine the pre-order date and time, formatted as an ISO 8601 datetime with time zone offset
            Calendar calWithDate = Calendar.getInstance();
            // Year, month and day come from the date value and the clock time from the time value,
            // each read in the device's default time zone.
            Calendar calWithHour = Calendar.getInstance();
            calWithDate.setTime(cart.preOrderDate);
            calWithHour.setTime(cart.preOrderTime);

            Calendar calForBook = Calendar.getInstance();
            calForBook.set(Calendar.YEAR, calWithDate.get(Calendar.YEAR));
            calForBook.set(Calendar.MONTH, calWithDate.get(Calendar.MONTH));
            calForBook.set(Calendar.DAY_OF_MONTH, calWithDate.get(Calendar.DAY_OF_MONTH));
            // HOUR is the 12-hour field, so AM_PM must be copied too: 3:30 PM is HOUR 3 with AM_PM
            // PM, which the HH pattern prints as 15:30.
            calForBook.set(Calendar.HOUR, calWithHour.get(Calendar.HOUR));
            calForBook.set(Calendar.MINUTE, calWithHour.get(Calendar.MINUTE));
            calForBook.set(Calendar.SECOND, calWithHour.get(Calendar.SECOND));
            calForBook.set(Calendar.AM_PM, calWithHour.get(Calendar.AM_PM));

            // The Z pattern writes the offset without a colon, such as -0500.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtil.getLocale());
            String dateStr = simpleDateFormat.format(calForBook.getTime());
            placedFor = dateStr;
        }
        // Each cart item becomes one order line, in cart order.
        items = new ArrayList<>();
        for (FNBItem item : cart.items) {
            items.add(new FNBOrderItem(item));
        }

        // Add custom fields
        if (cart.menu.customFields != null && cart.menu.customFields.size() > 0) {
            customFields = new ArrayList<>();
            for (FNBMenuCustomField field : cart.menu.customFields) {
                customFields.add(new FNBOrderCustomField(field));
            }
        }
    }

    /**
     * Does nothing when the order has no custom fields. Each value is stored in the
     * "mypreferences" file under the field id as a string. A field not marked for saving, or left
     * empty, has any stored value removed, so an older entry does not linger. field.id must be
     * non-null.
     */
    public void saveCustomFieldsEntries(Context context) {
        if (customFields != null && customFields.size() > 0) {
            SharedPreferences mSharedPreferences;
            SharedPreferences.Editor editor;
            mSharedPreferences = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
            editor = mSharedPreferences.edit();

            for (FNBOrderCustomField field : customFields) {
                if (field.saveValue && field.value != null && field.value.length() > 0) {
                    editor.putString(field.id.toString(), field.value);
                } else {
                    editor.remove(field.id.toString());
                }
            }
            // apply writes the changes asynchronously and reports no failure to the caller.
            editor.apply();
        }
    }
}
