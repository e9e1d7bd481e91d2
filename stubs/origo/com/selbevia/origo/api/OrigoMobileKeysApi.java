package com.selbevia.origo.api;

/*
 * Stand-in for the HID mobile-access SDK's entry point (the SDK is not served): one instance
 * holding the device's keys, and the rating and feedback the user gave, if any.
 */
public class OrigoMobileKeysApi {
    private static OrigoMobileKeysApi instance;
    private final OrigoMobileKeys mobileKeys = new OrigoMobileKeys();
    private String customerRating;
    private String customerFeedback;

    public static synchronized OrigoMobileKeysApi getInstance() {
        if (instance == null) {
            instance = new OrigoMobileKeysApi();
        }
        return instance;
    }

    public OrigoMobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public String getCustomerRating() {
        return customerRating;
    }

    public String getCustomerFeedback() {
        return customerFeedback;
    }
}
