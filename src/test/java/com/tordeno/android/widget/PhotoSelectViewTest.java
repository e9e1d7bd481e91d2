/*
 * Offers three photo URIs, one of them repeated, to a PhotoSelectView built with 2 and 0. Two
 * photos are kept, both buttons are hidden, and two multipart parts are built from the "photo"
 * prefix, the second named photo1.
 */
package com.tordeno.android.widget;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.View;

import com.tordeno.android.golfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import okhttp3.MultipartBody;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectViewTest {

    @Test
    public void photosFillUpToTheLimitHideTheButtonsAndUploadAsNumberedParts() throws Exception {
        // The view is inflated inside the app theme, so a themed context wraps the application.
        android.content.Context context = new android.view.ContextThemeWrapper(org.robolectric.RuntimeEnvironment.getApplication(), R.style.AppTheme);
        PhotoSelectView view = new PhotoSelectView(context, 2, 0);
        File a = File.createTempFile("aaa", ".jpg"), b = File.createTempFile("bbb", ".jpg");
        for (File f : new File[]{a, b}) {
            // Each temp file gets three bytes, so every photo has content to read when upload
            // parts are built.
            try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[]{1, 2, 3}); }
        }

        // a is offered twice, so one of the three URIs is not kept.
        view.addPhotoUris(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b), Uri.fromFile(a)));

        assertEquals(2, view.getPhotoUris().size());
        assertEquals(View.GONE, view.findViewById(R.id.takePhotoButton).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.selectPhotosButton).getVisibility());
        java.util.List<MultipartBody.Part> parts = view.getPhotoUploadParts(context, "photo");
        assertEquals(2, parts.size());
        org.junit.Assert.assertTrue(parts.get(1).headers().get("Content-Disposition").contains("name=\"photo1\""));
    }
}
