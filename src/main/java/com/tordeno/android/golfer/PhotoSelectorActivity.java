/*
 * Obtains one photo for the calling activity, either from the camera or from the photo album, and
 * returns it resized as a JPEG file. open serializes the size options to JSON and starts the
 * activity for a result. Each onResume shows a two-item chooser. The camera writes to a file whose
 * path is kept across activity recreation. A picked image is first copied into a new file of its
 * own. onActivityResult then shrinks, rotates per EXIF, centre-crops to the target size and
 * overwrites that file. It returns the file's path under "filePath" with RESULT_OK, or else
 * RESULT_CANCELED or RESULT_PHOTO_ERROR.
 */
package com.tordeno.android.golfer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.tordeno.android.util.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSelectorActivity extends AppCompatActivity {

    /**
     * Request code the caller must match in its own onActivityResult to receive this activity's
     * result.
     */
    public static final int PHOTO_SELECTOR_REQUEST = 19;
    /**
     * -2 keeps this code apart from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can tell a
     * failure from a cancel.
     */
    public static final int RESULT_PHOTO_ERROR = -2;

    /**
     * Path of the file the camera writes to. It is saved in onSaveInstanceState and restored in
     * onCreate, so it survives if this activity is destroyed while the camera app is in front.
     */
    private String mCurrentPhotoFilePath;
    /**
     * Target width and height in pixels. onActivityResult lowers them in place to fit the image it
     * receives.
     */
    private PhotoSelectorOptions options;

    public static void open(Activity activity, PhotoSelectorOptions options) {
        // Perform some safety checks.
        if(options == null) {
            // Without options, the target defaults to 1200 wide by 1600 high.
            options = new PhotoSelectorOptions();
            options.targetWidth = 1200;
            options.targetHeight = 1600;
        }

        // Launch this activity
        Intent i = new Intent(activity, PhotoSelectorActivity.class);
        // The options travel as a JSON string extra, and onCreate and onResume parse them back
        // with Gson.
        String optionsJson = new Gson().toJson(options);
        i.putExtra("options", optionsJson);
        activity.startActivityForResult(i, PHOTO_SELECTOR_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if(getActionBar() != null) {
            getActionBar().hide();
        }

        if (savedInstanceState != null) {
            mCurrentPhotoFilePath = savedInstanceState.getString("currentPhotoFilePath");
        }
        // Read again from the intent on every onResume, which replaces this copy.
        this.options = new Gson().fromJson(getIntent().getStringExtra("options"), PhotoSelectorOptions.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoFilePath", mCurrentPhotoFilePath);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding the options and the chooser on every resume means the choice is offered again
        // each time the activity returns to the foreground.
        Bundle bundle = getIntent().getExtras();
        String optionsJson = bundle.getString("options");
        this.options = new Gson().fromJson(optionsJson, PhotoSelectorOptions.class);

        // Item order matters: the click handler treats index 0 as the camera and any other index
        // as the album.
        CharSequence[] options = new CharSequence[]{
                getString(R.string.ps_take_photo_button),
                getString(R.string.ps_select_photo_button)
        };

        // Launch Option Selector
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt_pick_action));
        // Both names refer to this activity, so the anonymous listener can reach it.
        final PhotoSelectorActivity self = this;
        Activity activity = this;
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Camera
                    String message = getString(R.string.camera_permission_message);
                    String[] permissions = new String[] {
                            Manifest.permission.CAMERA
                    };

                    // Without the permission, the camera is not opened on this tap. The user gets
                    // a permission request with code 100, preceded by a rationale toast when due.
                    if (activity.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        if (activity.shouldShowRequestPermissionRationale(permissions[0])) {
                            Toast.makeText(self, message, Toast.LENGTH_LONG).show();
                            ActivityCompat.requestPermissions(activity, permissions, 100);
                        } else {
                            ActivityCompat.requestPermissions(activity, permissions, 100);
                        }
                    } else {
                        // Permission was already granted - we can do what we asked.
                        try {
                            // The file is created and its path stored before the camera launches.
                            // Request code 0 routes the camera's result to the camera branch of
                            // onActivityResult.
                            File photoFile = Common.createImageFile(PhotoSelectorActivity.this);
                            // File path needs to be preserved in order for it to work reliably
                            mCurrentPhotoFilePath = photoFile.getAbsolutePath();
                            Common.launchCamera(PhotoSelectorActivity.this, photoFile, 0).run();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the target file cannot be created, the activity ends at once with
                            // the error result.
                            setResult(RESULT_PHOTO_ERROR);
                            self.finish();
                        }
                    }
                } else {
                    // Photo Album
                    Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 routes the picked image's URI to the album branch of
                    // onActivityResult.
                    startActivityForResult(pickPhotoIntent, 1);
                }
            }
        });
        // Dismissing the chooser with back or an outside tap ends the activity as cancelled.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                setResult(RESULT_CANCELED);
                self.finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // photoFile stays null for an unknown request code, a result other than OK, or a missing
        // URI. All of these end as RESULT_CANCELED below.
        File photoFile = null;

        switch (requestCode) {
            case 0:
                // Source: camera
                if (resultCode == RESULT_OK && Common.isStringValid(mCurrentPhotoFilePath)) {
                    // The camera wrote to the path given at launch, so the returned intent is not
                    // read in this branch.
                    photoFile = new File(mCurrentPhotoFilePath);
                }
                break;
            case 1:
                // Source: photo album
                if (resultCode == RESULT_OK && data.getData() != null) {
                    try {
                        // The picked image is copied into a file owned by this activity, so the
                        // resize and overwrite below change only that copy.
                        photoFile = Common.createImageFile(this);
                        Common.saveToFile(this, photoFile, data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.setResult(RESULT_PHOTO_ERROR);
                        this.finish();
                        return;
                    }
                }
                break;
        }

        // Cancel if no photo was obtained
        if(photoFile == null) {
            this.setResult(RESULT_CANCELED);
            this.finish();
            return;
        }

        // Scale the image
        BitmapFactory.Options bmpOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and does not
        // allocate pixels.
        bmpOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bmpOpts);
        int imageWidth = bmpOpts.outWidth;
        int imageHeight = bmpOpts.outHeight;

        // The targets are clamped so they never exceed the image. This keeps each ratio below at 1
        // or more.
        if(this.options.targetHeight > imageHeight) {
            this.options.targetHeight = imageHeight;
        }
        if(this.options.targetWidth > imageWidth) {
            this.options.targetWidth = imageWidth;
        }

        // Determine how much to scale down the image
        int scaleFactor = Math.min(imageWidth/this.options.targetWidth, imageHeight/this.options.targetHeight);
        bmpOpts.inJustDecodeBounds = false;
        bmpOpts.inSampleSize = scaleFactor;
        bmpOpts.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bmpOpts);

        // Perform inspection to identify the orientation of the photo (if possible)
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotationDegrees = 0;
        // Only the three pure rotations are mapped. Normal, mirrored and transposed orientations
        // leave the rotation at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationDegrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationDegrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationDegrees = 270;
                break;
        }
        // Rotate
        if(rotationDegrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            // A 90 or 270 degree turn swaps width and height, which is why the crop step reads the
            // size again.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        // Crop
        int currentWidth = bitmap.getWidth();
        int currentHeight = bitmap.getHeight();
        // The targets are clamped again after rotation, so the crop rectangle always fits inside
        // the bitmap.
        if(this.options.targetWidth > currentWidth) {
            this.options.targetWidth = currentWidth;
        }
        if(this.options.targetHeight > currentHeight) {
            this.options.targetHeight = currentHeight;
        }
        // Centres the crop. For example, a 1500×2000 bitmap with a 1200×1600 target gives x = 150
        // and y = 200.
        int x = Math.abs(currentWidth  - this.options.targetWidth) / 2;
        int y = Math.abs(currentHeight - this.options.targetHeight) / 2;
        bitmap = Bitmap.createBitmap(bitmap, x, y, this.options.targetWidth, this.options.targetHeight);

        // Save.
        FileOutputStream fos = null;
        try {

            // Opening the stream truncates the source file, and the cropped image replaces it.
            fos = new FileOutputStream(photoFile);
            // Re-encoded as JPEG at quality 50 whatever the source format was. The returned path
            // keeps the file's original name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("filePath", photoFile.getAbsolutePath());
            setResult(RESULT_OK, resultIntent);
        } catch (Exception e) {
            setResult(RESULT_PHOTO_ERROR);
            e.printStackTrace();
        } finally {
            // The result is set before the stream is closed. A failure to close is only printed
            // and does not change the result.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // finish returns whichever result was set above to the activity that called open.
        finish();
    }

    /**
     * Queries the content resolver for the MediaStore DATA column of the given URI and returns
     * that column from the first row. The cursor is closed in finally even when the query or the
     * read throws.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
