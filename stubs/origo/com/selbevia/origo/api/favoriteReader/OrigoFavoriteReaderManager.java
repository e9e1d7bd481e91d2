package com.selbevia.origo.api.favoriteReader;

import com.selbevia.origo.api.ble.OrigoReader;

/*
 * Stand-in for the HID mobile-access SDK's favourite readers (the SDK is not served): no reader
 * is marked as a favourite here, so sorting keeps the readers' order.
 */
public final class OrigoFavoriteReaderManager {
    private OrigoFavoriteReaderManager() {
    }

    static int access$4900(OrigoReader first, OrigoReader second) {
        return 0;
    }
}
