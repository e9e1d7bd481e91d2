/*
 * Builds a feedback form on the plain screen from intent extras: one or two text fields, an
 * optional photo view with camera and gallery, and a send button. send checks the required photo
 * and hands the recipient, title, confirmation text and photo parts to sendFields. A camera shot
 * comes back through onActivityResult under CAMERA_REQUEST_CODE and is added from photoFile, the
 * file launchCamera returned.
 */
package com.tordeno.android.golfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;

import com.tordeno.android.util.Common;
import com.tordeno.android.util.MediaUtil;
import com.tordeno.android.util.PermissionUtilKt;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.PlainScreenActivity;

import java.io.File;

/**
 * The "feedback" action: a feedback form with its title and its recipient ("who"): two fields
 * ("aPlaceholder"/"bPlaceholder", each required by its "Require" flag and hidden by its "Hide"
 * flag), a photo (required by "photoRequire", hidden by "hidePhoto"; "customTakePhoto" names its
 * button) and Send, which delivers them to the recipient and shows "customConfirm".
 */
public class FeedbackDialogActivity extends PlainScreenActivity {

    /**
     * Passed to launchCamera and matched in onActivityResult; the two must stay equal.
     */
    private static final int CAMERA_REQUEST_CODE = 903;
    private PhotoSelectView photoView;
    /**
     * Set when the camera is launched and read when its result arrives.
     */
    private File photoFile;
    private ActivityResultLauncher<String> cameraPermissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showScreen(intent.getStringExtra("title"), "To: " + intent.getStringExtra("who"));
        String a = intent.getStringExtra("aPlaceholder");
        // A missing or empty placeholder falls back to the default hint; the field is added even
        // when hidden.
        addField(Common.isStringValid(a) ? a : getString(R.string.feedback_default_hint), intent.getBooleanExtra("aRequire", false))
                .setVisibility(intent.getBooleanExtra("aHide", false) ? View.GONE : View.VISIBLE);
        // The second field depends only on whether the extra is present, not on its value.
        if (intent.hasExtra("bPlaceholder")) {
            addField(intent.getStringExtra("bPlaceholder"), intent.getBooleanExtra("bRequire", false))
                    .setVisibility(intent.getBooleanExtra("bHide", false) ? View.GONE : View.VISIBLE);
        }
        if (!intent.getBooleanExtra("hidePhoto", false)) {
            photoView = new PhotoSelectView(this, 1, intent.getBooleanExtra("photoRequire", false) ? 1 : 0);
            if (Common.isStringValid(intent.getStringExtra("customTakePhoto"))) {
                ((Button) photoView.findViewById(R.id.takePhotoButton)).setText(intent.getStringExtra("customTakePhoto"));
            }
            // Both launchers are registered during onCreate, since the activity result API
            // requires registration before the activity is started.
            ActivityResultLauncher<androidx.activity.result.PickVisualMediaRequest> picker =
                    MediaUtil.createPhotoPickerLauncher(this, null, photoView::addPhotoUris);
            // The permission result is ignored here.
            cameraPermissionLauncher = PermissionUtilKt.registerPermissionLauncher(this, granted -> {});
            photoView.setListener(new PhotoSelectView.PhotoSelectViewListener() {
                @Override
                public void viewRequestedTakePhoto(PhotoSelectView view) {
                    photoFile = MediaUtil.launchCamera(FeedbackDialogActivity.this, cameraPermissionLauncher, CAMERA_REQUEST_CODE);
                }

                @Override
                public void viewRequestedSelectPhoto(PhotoSelectView view) {
                    MediaUtil.launchPhotoPicker(picker);
                }

                @Override
                public void photoSelected(PhotoSelectView view, android.net.Uri photoUri) {
                    MediaUtil.previewPhoto(FeedbackDialogActivity.this, photoUri);
                }

                @Override
                public void photoRemoved(PhotoSelectView view) {
                }
            });
            ((LinearLayout) findViewById(R.id.plain_screen_rows)).addView(photoView);
        }
        addButton(getString(R.string.plain_form_send), this::send);
    }

    private void send() {
        Intent intent = getIntent();
        // The photo is checked only when missingField() returns null, that is when the text fields
        // pass; otherwise the call goes straight on to sendFields.
        if (missingField() == null && photoView != null && intent.getBooleanExtra("photoRequire", false) && photoView.getPhotoUris().isEmpty()) {
            showRequired(getString(R.string.client_form_photo_title));
            return;
        }
        // No photo view or no chosen photo sends null parts; chosen photos are sent as parts named
        // "picture".
        sendFields(intent.getStringExtra("who"), intent.getStringExtra("title"), intent.getStringExtra("customConfirm"),
                photoView == null || photoView.getPhotoUris().isEmpty() ? null : photoView.getPhotoUploadParts(this, "picture"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera is launched only from photoView's listener, so photoView exists whenever
        // photoFile is set.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK && photoFile != null) {
            photoView.addPhotoFile(photoFile);
        }
    }
}
