/*
 * Shows one image from a URI extra in an ImageView that fills the whole activity.
 */
package com.tordeno.android.golfer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full-screen preview of a photo whose URI comes as the "image_uri_key" extra.
 */
public class ZoomableImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // FIT_CENTER scales the whole image to fit the screen and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The intent must carry "image_uri_key", because Uri.parse does not accept null.
        imageView.setImageURI(Uri.parse(getIntent().getStringExtra("image_uri_key")));
        setContentView(imageView);
    }
}
