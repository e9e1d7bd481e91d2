package com.selbevia.origo.statistics;

import com.selbevia.origo.api.OrigoMobileKeys;

/*
 * Stand-in for the HID mobile-access SDK's statistics tracker interface (the SDK is not served):
 * what its Mixpanel tracker does.
 */
public interface valueOf {
    /** Registers the session's common properties. */
    void valueOf();

    /** Starts timing an event of this type. */
    void values(StatisticsEvent.EventType eventType);

    /** Tracks an event. */
    void OrigoDeviceEligibilityCallback(StatisticsEvent event);

    /** Tracks an event with the network state. */
    void valueOf(StatisticsEvent event);

    /** Identifies the user. */
    void recommendedRssiSensitivity(String userId);

    /** Flush interval, ms. */
    int OrigoDeviceEligibilityCallback();

    /** Stores the statistics seed. */
    void verifiedBleOpeningTypes(String seed);

    /** Notes the device's keys. */
    void valueOf(OrigoMobileKeys keys);

    /** Sends what is queued. */
    void values();
}
