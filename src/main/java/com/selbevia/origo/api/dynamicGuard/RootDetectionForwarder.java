/*
 * Adapts the e.values callback interface to a RootDetectionCallback. Each valueOf(i, i2) call is
 * sent, with the stored callback, to DynamicGuards.notifyRootResult.
 */
package com.selbevia.origo.api.dynamicGuard;

import com.d.e.d.b.e;

final class RootDetectionForwarder implements e.values {
    private final RootDetectionCallback callback;

    public RootDetectionForwarder(RootDetectionCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public final void valueOf(int i, int i2) {
        DynamicGuards.notifyRootResult(this.callback, i, i2);
    }
}
