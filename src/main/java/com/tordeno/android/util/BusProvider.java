package com.tordeno.android.util;

import com.squareup.otto.Bus;

/**
 * The app's one event bus.
 */
public class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus get() {
        return BUS;
    }
}
