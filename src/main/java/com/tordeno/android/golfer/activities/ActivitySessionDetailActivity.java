/*
 * Parses the BookedSession JSON from the intent and fills a fixed layout. The name goes into both
 * the title and a text view, followed by the local start date and time and a status of either
 * waitlisted or party size. Location, spot and description rows appear only when their text passes
 * Common.isStringValid, through the show helper.
 */
package com.tordeno.android.golfer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

/**
 * Shows one session the member has booked (or is waitlisted for), handed in as JSON under
 * "asd_booked_session".
 */
public class ActivitySessionDetailActivity extends ProgressDialogActivity {

    public static final String ASD_BOOKED_SESSION = "asd_booked_session";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail);

        // The extra must hold BookedSession JSON. Gson returns null for a null string, and the
        // lines below use session without a check.
        BookedSession session = new Gson().fromJson(getIntent().getStringExtra(ASD_BOOKED_SESSION), BookedSession.class);
        setTitle(session.activityName);
        ((TextView) findViewById(R.id.asd_name_textview)).setText(session.activityName);
        ((TextView) findViewById(R.id.asd_time_textview)).setText(
                getString(R.string.newsfeed_date_time, session.startDateLocal, session.startTimeLocal));
        ((TextView) findViewById(R.id.asd_status_textview)).setText(session.waitlisted
                ? getString(R.string.my_activities_waitlisted)
                : getString(R.string.my_activities_party_size, session.partySize));
        show(R.id.asd_location_textview, session.location);
        show(R.id.asd_spot_textview, session.cellIdentifier);
        show(R.id.asd_description_textview, session.activityDescription);
    }

    /**
     * Sets the text before choosing visibility, so a hidden row still holds the value it was
     * given, including null.
     */
    private void show(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(Common.isStringValid(text) ? View.VISIBLE : View.GONE);
    }
}
