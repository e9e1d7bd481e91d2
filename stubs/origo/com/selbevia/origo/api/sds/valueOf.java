package com.selbevia.origo.api.sds;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*
 * Stand-in for the HID mobile-access SDK's image loader (the SDK is not served): the image at
 * the given URL, decoded.
 */
final class valueOf {
    private valueOf() {
    }

    static Bitmap OrigoDeviceEligibilityCallback(String imageUrl, String entryName) throws IOException {
        try (InputStream in = new URL(imageUrl).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("not an image: " + entryName);
            return bitmap;
        }
    }
}
