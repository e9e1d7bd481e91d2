/*
 * Opens a plain screen for vendor ratings, built from the two extras that open() puts on an
 * explicit intent.
 */
package com.tordeno.android.golfer.vendorratings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "vendorratings" action: ratings of the club's vendors, anonymous or not.
 */
public class VendorRatingsActivity extends PlainScreenActivity {

    private static final String TITLE_KEY = "vendor_ratings_title";
    private static final String ANONYMOUS_KEY = "vendor_ratings_anonymous";

    /**
     * The extra keys are private, so open() is how a caller sets the title and the anonymous flag.
     */
    public static void open(Context context, String title, boolean anonymous) {
        context.startActivity(new Intent(context, VendorRatingsActivity.class).putExtra(TITLE_KEY, title).putExtra(ANONYMOUS_KEY, anonymous));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false when missing; true adds an "Anonymous" line, and false passes
        // null.
        showScreen(getIntent().getStringExtra(TITLE_KEY), getIntent().getBooleanExtra(ANONYMOUS_KEY, false) ? "Anonymous" : null);
    }
}
