package com.tordeno.android.golfer.fnb.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.fnb.enums.FNBOrderStatus;

/**
 * A deliver-to-my-location order being tracked: the member's location is sent for it until the
 * server reports it delivered or cancelled.
 */
public class FNBOrderLocationStatus {
    @SerializedName("orderId")
    public int orderId;

    @SerializedName("status")
    public FNBOrderStatus status;

    public FNBOrderLocationStatus(int orderId, FNBOrderStatus status) {
        this.orderId = orderId;
        this.status = status;
    }
}
