/*
 * Holds a past order as Gson reads it: the order id and placedAt text at the top, then its items,
 * and under each item its modifiers, each one only a name with the names of the choices that were
 * picked.
 */
package com.tordeno.android.golfer.fnb.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An order the member placed before on a menu, as the server keeps it; it can be ordered again.
 */
public class FNBHistoricalOrder {

    public static class FNBHistoricalOrderItemModifier {
        @SerializedName("name")
        public String name;

        /**
         * This list starts empty, and so do items and options, so a key the JSON leaves out still
         * gives an empty list to iterate rather than null.
         */
        @SerializedName("selections")
        public ArrayList<String> selections = new ArrayList<>();
    }

    public static class FNBHistoricalOrderItem {
        @SerializedName("name")
        public String name;

        @SerializedName("quantity")
        public int quantity;

        @SerializedName("specialInstructions")
        public String specialInstructions;

        @SerializedName("itemImageUrl")
        public String itemImageUrl;

        @SerializedName("itemImageWidthPixels")
        public int itemImageWidthPixels;

        @SerializedName("itemImageHeightPixels")
        public int itemImageHeightPixels;

        @SerializedName("options")
        public ArrayList<FNBHistoricalOrderItemModifier> options = new ArrayList<>();
    }

    @SerializedName("orderId")
    public int orderId;

    @SerializedName("placedAt")
    public String placedAt;

    @SerializedName("items")
    public ArrayList<FNBHistoricalOrderItem> items = new ArrayList<>();
}
