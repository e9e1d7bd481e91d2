package com.tordeno.android.golfer.fnb.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the server offers for checking out a menu's cart: automatic receival times, the member's
 * group discounts and the dates a pre-order can be placed for (yyyy-MM-dd).
 */
public class FNBCheckoutInfo implements Serializable {
    @SerializedName("receivalTimes")
    public ArrayList<String> receivalTimes;

    @SerializedName("groupDiscounts")
    public ArrayList<FNBGroupDiscounts> groupDiscounts;

    @SerializedName("preOrderDates")
    public ArrayList<String> preOrderDates = new ArrayList<>();

    /** The labels shown for preOrderDates, same order and length. */
    private transient ArrayList<String> preOrderDateOptions;

    public ArrayList<String> preOrderDateOptions() {
        if (preOrderDateOptions == null) {
            preOrderDateOptions = new ArrayList<>();
            for (String date : preOrderDates) {
                String label = DateUtil.convertStringDateTimeFormat("yyyy-MM-dd", "EEE, MMM d", date, DateUtil.getLocale());
                preOrderDateOptions.add(label != null ? label : date);
            }
        }
        return preOrderDateOptions;
    }

    public void removePreOrderDateAtIndex(int index) {
        preOrderDateOptions();
        preOrderDates.remove(index);
        preOrderDateOptions.remove(index);
    }
}
