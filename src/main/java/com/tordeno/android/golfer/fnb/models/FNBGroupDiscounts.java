package com.tordeno.android.golfer.fnb.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A discount the member gets through one of their groups, as a percentage of the subtotal.
 */
public class FNBGroupDiscounts implements Serializable {
    @SerializedName("groupName")
    public String groupName;

    @SerializedName("discount")
    public BigDecimal discount;

    /** The amount taken off the current cart, set by FNBCart. */
    @SerializedName("calculatedDiscount")
    public BigDecimal calculatedDiscount = BigDecimal.ZERO;

    public BigDecimal getDiscount() {
        return discount != null ? discount : BigDecimal.ZERO;
    }
}
