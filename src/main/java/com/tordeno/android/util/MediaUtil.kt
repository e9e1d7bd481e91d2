/*
 * Helps activities pick photos, preview a photo, take a camera photo and place phone calls. A
 * launcher from createPhotoPickerLauncher is handed to launchPhotoPicker, which asks for images
 * only, and the chosen URIs reach the callback as a list. launchCamera creates the target file
 * before asking for permission, and both the camera and the call actions run only inside the block
 * given to askPermission.
 */
package com.tordeno.android.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.tordeno.android.golfer.ZoomableImageActivity
import java.io.File
import java.io.IOException

object MediaUtil {

    /*
     * Returns a photo picker launcher limited to limit items, or with the default maximum when limit is null
    */
    @JvmStatic
    fun createPhotoPickerLauncher(
        activity: ComponentActivity,
        limit: Int?,
        callback: ActivityResultCallback<List<Uri>>
    ) = when(limit) {
        // Registration has to happen before the activity is started, so this belongs in setup code
        // and not in a click handler.
        null -> activity.registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(), callback)
        else -> activity.registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(limit), callback)
    }

    /*
     * Launches the photo picker for images via the given activity launcher
     */
    @JvmStatic
    fun launchPhotoPicker(launcher: ActivityResultLauncher<PickVisualMediaRequest>) {
        launcher.launch(
            PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                .build()
        )
    }

    @JvmStatic
    fun previewPhoto(activity: Activity, uri: Uri) {
        val photoPreviewIntent = Intent(activity, ZoomableImageActivity::class.java)
        // The URI travels as a string under this key, so the preview screen has to read the same
        // key and parse it back.
        photoPreviewIntent.putExtra("image_uri_key", uri.toString())
        activity.startActivity(photoPreviewIntent)
    }

    @JvmStatic
    fun launchCamera(
        activity: ComponentActivity,
        cameraPermissionLauncher: ActivityResultLauncher<String>,
        requestCode: Int
    ): File? {
        var image: File?
        try {
            val imageFile = Common.createImageFile(activity)
            // The file is returned whether or not the permission block ever runs, so a caller may
            // hold a path with no photo in it.
            image = imageFile
            askPermission(activity, cameraPermissionLauncher, Manifest.permission.CAMERA) {
                Common.launchCamera(activity, imageFile, requestCode).run()
            }
        } catch (exception: IOException) {
            // If we can't create a file
            image = null
        }
        return image
    }

    @JvmStatic
    fun makePhoneCall(activity: Activity, number: String) {
        askPermission(activity, null, Manifest.permission.CALL_PHONE) {
            // ACTION_CALL places the call with no dialer confirmation, so it needs CALL_PHONE,
            // which is requested here without a result launcher.
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:${number}"))
            activity.startActivity(intent)
        }
    }
}
