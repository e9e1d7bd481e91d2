package com.tordeno.android.golfer.fnb.models;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a submitted order: the id it stored the order under.
 */
public class FNBSubmitOrderResponse {
    @SerializedName("orderId")
    public int orderId;
}
