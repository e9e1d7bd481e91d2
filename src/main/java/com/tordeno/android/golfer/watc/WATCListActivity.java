/*
 * Builds a query map from optional extras and shows the title alone while loading. It then fetches
 * members through MemberService.getMembersAtClub for the client id. On success it redraws the
 * screen with one row per member. Any failure ends the progress with a toast and leaves the
 * title-only screen in place.
 */
package com.tordeno.android.golfer.watc;

import android.os.Bundle;

import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.MemberAtLocation;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "watc" action: who is at the club, at its locations of the given codes ("codes",
 * comma-separated; all of them without), by their check-ins ("checkins") or else by their entries
 * into those locations, of the member group "member_group_id" when given.
 */
public class WATCListActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or invalid "title" extra falls back to the watc_title string.
        String title = Common.isStringValid(getIntent().getStringExtra("title")) ? getIntent().getStringExtra("title") : getString(R.string.watc_title);
        showScreen(title);
        Map<String, String> query = new HashMap<>();
        // The codes pass through unchanged, commas included; when they are absent the key is left
        // out of the query.
        if (getIntent().getStringExtra("codes") != null) query.put("codes", getIntent().getStringExtra("codes"));
        // Only a true flag adds "checkins" as "true"; false leaves it out.
        if (getIntent().getBooleanExtra("checkins", false)) query.put("checkins", "true");
        // 0 is the default and means no group filter; a group id of 12, for example, is sent as
        // "12" under "member_group_ids".
        int groupId = getIntent().getIntExtra("member_group_id", 0);
        if (groupId != 0) query.put("member_group_ids", String.valueOf(groupId));
        startProgress(getString(R.string.loading));
        Common.getRetrofit(this).create(MemberService.class).getMembersAtClub(Common.getClientID(this), query)
                .enqueue(new Callback<ArrayList<MemberAtLocation>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MemberAtLocation>> call, Response<ArrayList<MemberAtLocation>> response) {
                        // A successful answer with a null body counts as an error too.
                        if (!response.isSuccessful() || response.body() == null) {
                            endProgressWithToast(WATCListActivity.this, getString(R.string.default_error_message));
                            return;
                        }
                        endProgress();
                        ArrayList<String> rows = new ArrayList<>();
                        // Each row fills the watc_row format with the member's first name, last
                        // name and location name.
                        for (MemberAtLocation m : response.body()) rows.add(getString(R.string.watc_row, m.firstName, m.lastName, m.locationName));
                        // An empty list becomes a single watc_empty row, so a successful load
                        // never shows a blank screen.
                        if (rows.isEmpty()) rows.add(getString(R.string.watc_empty));
                        showScreen(title, rows.toArray(new String[0]));
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MemberAtLocation>> call, Throwable t) {
                        endProgressWithToast(WATCListActivity.this, getString(R.string.default_error_message));
                    }
                });
    }
}
