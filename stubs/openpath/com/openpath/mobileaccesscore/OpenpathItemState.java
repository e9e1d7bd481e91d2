package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's item state (the SDK is not served).
 */
public class OpenpathItemState {
    public final String itemType;

    public OpenpathItemState(String itemType) {
        this.itemType = itemType;
    }
}
