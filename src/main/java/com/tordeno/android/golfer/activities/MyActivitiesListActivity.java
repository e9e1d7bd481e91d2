/*
 * Fetches the member's booked sessions, turns each one into a three-text row for
 * SessionListAdapter, and opens a tapped session in NewsfeedDetailActivity. Each load replaces the
 * whole session list and rebuilds every row from it, so a row's position always equals its
 * session's index, which sessionClicked relies on. After a successful load, claim() may sign up
 * for the claimed session, and that signup reloads the list. A RESERVATION_SUCCESSFUL result from
 * the detail screen also reloads.
 */
package com.tordeno.android.golfer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.newsfeed.NewsfeedDetailActivity;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.ArrayList;

/**
 * The member's booked and waitlisted sessions ("is_newsfeed": newsfeed events, else activity
 * sessions), each opening in the newsfeed's detail screen, where it can be cancelled. Opened to claim a
 * spot that came free ("claimed_session_id"), it books the member's waitlisted place there.
 * With "showAllEvents" it lists both kinds.
 */
public class MyActivitiesListActivity extends ProgressDialogActivity implements SessionListAdapter.Listener {

    private boolean isNewsfeed;
    private boolean showAllEvents;
    /**
     * Session id to claim after a load; 0 means none. It stays set until a matching waitlisted
     * session is found.
     */
    private int claimedSessionId;
    /**
     * Filled only by load(); the adapter's rows are built from it in the same order.
     */
    private final ArrayList<BookedSession> sessions = new ArrayList<>();
    private SessionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_list);
        setTitle(getIntent().getStringExtra("title"));
        isNewsfeed = getIntent().getBooleanExtra("is_newsfeed", false);
        // When true, the kind filter sent to the server is null, so both kinds are listed;
        // otherwise isNewsfeed picks one kind.
        showAllEvents = getIntent().getBooleanExtra("showAllEvents", false);
        claimedSessionId = getIntent().getIntExtra("claimed_session_id", 0);

        adapter = new SessionListAdapter(this);
        RecyclerView list = findViewById(R.id.session_list_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((TextView) findViewById(R.id.session_list_empty_textview)).setText(R.string.my_activities_empty_list);
        load();
    }

    private void load() {
        startProgress(getString(R.string.loading));
        // Sends the member id, the kind filter and the "tags" extra unchanged (null if absent).
        Common.getRetrofit(this).create(ActivityService.class)
                .getBookedSessions(Common.getMemberID(this), showAllEvents ? null : isNewsfeed, getIntent().getStringExtra("tags"))
                .enqueue(new retrofit2.Callback<ArrayList<BookedSession>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ArrayList<BookedSession>> call, retrofit2.Response<ArrayList<BookedSession>> response) {
                        endProgress();
                        // Cleared first so a reload replaces the list rather than appending to it;
                        // an empty body leaves it empty and shows the empty text.
                        sessions.clear();
                        if (response.body() != null) sessions.addAll(response.body());
                        show();
                        // Runs after show() so the list is already drawn while a claim signup is
                        // in progress.
                        claim();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ArrayList<BookedSession>> call, Throwable t) {
                        endProgress();
                        Toast.makeText(MyActivitiesListActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                        // Redraws whatever sessions were held before (none on the first load); no
                        // claim is tried on failure.
                        show();
                    }
                });
    }

    private void show() {
        ArrayList<SessionListAdapter.Row> rows = new ArrayList<>();
        for (BookedSession s : sessions) {
            // A waitlisted session shows the waitlisted label instead of its party size, so the
            // status text is never null here and the adapter always shows it.
            rows.add(new SessionListAdapter.Row(s.activityName,
                    getString(R.string.newsfeed_date_time, s.startDateLocal, s.startTimeLocal),
                    s.waitlisted ? getString(R.string.my_activities_waitlisted) : getString(R.string.my_activities_party_size, s.partySize)));
        }
        adapter.refresh(rows);
        findViewById(R.id.session_list_empty_textview).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Books the waitlisted place of the claimed session (once). */
    private void claim() {
        for (BookedSession s : sessions) {
            // Only a waitlisted session with the claimed id qualifies; if the session is already
            // booked, nothing is sent.
            if (s.activitySessionId != claimedSessionId || !s.waitlisted) continue;
            // Reset before the request so the load() in onResponse cannot start a second signup
            // for the same session.
            claimedSessionId = 0;
            SessionSignup signup = new SessionSignup();
            signup.activityId = s.activityId;
            signup.activitySessionId = s.activitySessionId;
            // Reuses the party size the waitlist entry already had.
            signup.partySize = s.partySize;
            startProgress(getString(R.string.loading));
            Common.getRetrofit(this).create(ActivityService.class)
                    .signupSession(Common.getMemberID(this), s.activityId, s.activitySessionId, signup)
                    .enqueue(new retrofit2.Callback<SignupResponse>() {
                        @Override
                        public void onResponse(retrofit2.Call<SignupResponse> call, retrofit2.Response<SignupResponse> response) {
                            endProgress();
                            // Only a status of exactly "SUCCESS" counts as booked; any other
                            // status, or an empty body, shows the max-reservation message.
                            boolean booked = response.body() != null && "SUCCESS".equals(response.body().status);
                            Toast.makeText(MyActivitiesListActivity.this, booked ? R.string.assu_reservation_processed
                                    : R.string.assu_max_res, Toast.LENGTH_LONG).show();
                            // Reloads so the session shows its party size instead of the
                            // waitlisted label.
                            load();
                        }

                        @Override
                        public void onFailure(retrofit2.Call<SignupResponse> call, Throwable t) {
                            endProgress();
                            Toast.makeText(MyActivitiesListActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                        }
                    });
            // Stops at the first match, so each load sends at most one signup.
            return;
        }
    }

    @Override
    public void sessionClicked(int position) {
        Intent intent = new Intent(this, NewsfeedDetailActivity.class);
        intent.putExtra(NewsfeedDetailActivity.NEWSFEED_DETAILS, NewsfeedData.getNewsfeedDataWithBookedSession(sessions.get(position)));
        startActivityForResult(intent, NewsfeedDetailActivity.RESERVATION_SUCCESSFUL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen returns RESERVATION_SUCCESSFUL as its result code;
        // the request code is not checked.
        if (resultCode == NewsfeedDetailActivity.RESERVATION_SUCCESSFUL) load();
    }
}
