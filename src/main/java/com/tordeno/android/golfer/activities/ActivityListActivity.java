/*
 * Fetches the member's coming sessions from ActivityService, using the filters in the
 * ActivityListParams extra, and keeps them in sessions. It then renders each one as a
 * SessionListAdapter row with a status line. A tap builds a SessionSignup from the tapped session
 * and starts ActivitySessionSignupActivity with the session and the signup as JSON. Any RESULT_OK
 * that comes back reloads the list. Row indices match sessions indices, so a clicked position
 * picks the same session.
 */
package com.tordeno.android.golfer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.ArrayList;

/**
 * Lists the coming sessions of the activities it is handed (ActivityListParams under "params")
 * and opens the signup screen for the one the member taps: to reserve, or to join the waitlist
 * of a full session.
 */
public class ActivityListActivity extends ProgressDialogActivity implements SessionListAdapter.Listener {

    /**
     * Each request code is also the mode handed to the signup screen under ASSU_REQUEST_CODE.
     * onActivityResult does not tell the two apart.
     */
    private static final int RESERVE = 1;
    private static final int JOIN_WAITLIST = 3;

    private ActivityListParams params;
    /**
     * Holds exactly the sessions shown, in row order, so sessionClicked can index it by adapter
     * position.
     */
    private final ArrayList<ActivitySession> sessions = new ArrayList<>();
    private SessionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_list);
        String title = getIntent().getStringExtra("activities_title");
        setTitle(Common.isStringValid(title) ? title : getString(R.string.activities_title));
        // params must be present, because load reads its fields directly.
        params = (ActivityListParams) getIntent().getSerializableExtra("params");

        adapter = new SessionListAdapter(this);
        RecyclerView list = findViewById(R.id.session_list_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((TextView) findViewById(R.id.session_list_empty_textview)).setText(R.string.activities_empty_list);
        load();
    }

    private void load() {
        startProgress(getString(R.string.loading));
        Common.getRetrofit(this).create(ActivityService.class)
                .getActivitySessions(Common.getMemberID(this), params.activityIds, params.tags, params.numberOfDays)
                .enqueue(new retrofit2.Callback<ArrayList<ActivitySession>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ArrayList<ActivitySession>> call, retrofit2.Response<ArrayList<ActivitySession>> response) {
                        endProgress();
                        // Cleared before refilling, so a reload after a signup replaces the rows
                        // instead of appending to them. A null body leaves the list empty.
                        sessions.clear();
                        if (response.body() != null) {
                            for (ActivitySession session : response.body()) {
                                // With hideFullSessions set, a session whose signupCount is at
                                // least maxSignups (10 of 10, say) is dropped. Otherwise every
                                // session is kept.
                                if (!params.hideFullSessions || !session.getIsFull()) sessions.add(session);
                            }
                        }
                        show();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ArrayList<ActivitySession>> call, Throwable t) {
                        endProgress();
                        Toast.makeText(ActivityListActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                        // sessions is not cleared on failure, so the rows from the last successful
                        // load stay on screen.
                        show();
                    }
                });
    }

    private void show() {
        ArrayList<SessionListAdapter.Row> rows = new ArrayList<>();
        for (ActivitySession s : sessions) {
            // Checks run in order: attending, then waitlisted, then full, then free seats. For
            // example, maxSignups 12 with signupCount 9 passes 3 and 12 to the seats string.
            String status = s.inMyActivities ? getString(R.string.assu_attending)
                    : s.inMyWaitlist ? getString(R.string.my_activities_waitlisted)
                    : s.getIsFull() ? getString(R.string.newsfeed_no_spots)
                    : getString(R.string.newsfeed_seats_availability, s.maxSignups - s.signupCount, s.maxSignups);
            rows.add(new SessionListAdapter.Row(s.activityName, s.getStartDateTimeFormatted(), status));
        }
        adapter.refresh(rows);
        // The empty-list text shows only when no rows are left, including after hideFullSessions
        // filtered them all out.
        findViewById(R.id.session_list_empty_textview).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void sessionClicked(int position) {
        ActivitySession session = sessions.get(position);
        SessionSignup signup = new SessionSignup();
        signup.activityId = session.activityId;
        signup.activitySessionId = session.activitySessionId;
        signup.cellIdentifier = session.cellIdentifier;
        // A full session opens in waitlist mode unless the member already attends it. A member who
        // is only waitlisted on a full session still gets JOIN_WAITLIST.
        int requestCode = session.getIsFull() && !session.inMyActivities ? JOIN_WAITLIST : RESERVE;

        Intent intent = new Intent(this, ActivitySessionSignupActivity.class);
        intent.putExtra(ActivitySessionSignupActivity.ASSU_ACTIVITY_SESSION, new Gson().toJson(session));
        intent.putExtra(ActivitySessionSignupActivity.ASSU_SESSION_SIGNUP, new Gson().toJson(signup));
        intent.putExtra(ActivitySessionSignupActivity.ASSU_REQUEST_CODE, requestCode);
        // The position goes along with the request so the signup screen can report which row it
        // handled.
        intent.putExtra(ActivitySessionSignupActivity.ASSU_SESSION_ITEM_POSITION, position);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from either request reloads from the server, so counts and the
        // member's standing reflect the change.
        if (resultCode == Activity.RESULT_OK) load();
    }
}
