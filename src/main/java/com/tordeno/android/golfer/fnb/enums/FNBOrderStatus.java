package com.tordeno.android.golfer.fnb.enums;

/**
 * Where a submitted order stands, as the club's server reports it.
 */
public enum FNBOrderStatus {
    PENDING,
    IN_PROGRESS,
    DELIVERED,
    CANCELLED
}
