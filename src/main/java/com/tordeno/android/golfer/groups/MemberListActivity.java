/*
 * Loads the club's light members once through MemberService, narrowed by member group ids from the
 * extras, drops the signed-in member and keeps the rest in all. filter() rebuilds members and rows
 * together, so a list position indexes both the adapter and members. In picking modes the
 * ListView's multiple-choice state is the selection: the limit is enforced on each tap, earlier
 * picks are checked after loading, and done() reads the checked positions back into members. For a
 * social group, done() then invites, one request at a time, only picks absent from the starting
 * selection.
 */
package com.tordeno.android.golfer.groups;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The club's members (the signed-in member left out). In the directory it lists them with the
 * custom fields of "custom_fields_config" (comma-separated names), narrowed by name with the search
 * field unless "filter_enabled" is false, and a tap shows a member's details unless "hide_info"; in
 * the other modes the member picks up to "limit" of them (0: any number), starting from those already
 * chosen, and Done returns them as "selected_members". Picking for a social group ("social_group_id")
 * also invites the newly picked members into it.
 */
public class MemberListActivity extends ProgressDialogActivity {

    /**
     * Both open methods start this screen for a result with this code.
     */
    public static final int REQUEST_CODE = 198;

    /**
     * Every member from the server except the signed-in one; filled once in show() and never
     * narrowed.
     */
    private final ArrayList<LightMember> all = new ArrayList<>();
    /** The members shown, those of all whose name holds the search text. */
    private final ArrayList<LightMember> members = new ArrayList<>();
    /**
     * Display strings kept index-aligned with members; the adapter is backed by this list.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * True for every mode except MEMBER_DIRECTORY, including when no mode extra was given.
     */
    private boolean picking;
    /**
     * Zero or less means no limit, since the click check applies only when it is positive.
     */
    private int limit;

    /**
     * Converts the members to golfer ids and passes socialGroupId 0, so this path never invites
     * anyone in done().
     */
    public static void openWithSelectedMembers(Activity activity, ArrayList<LightMember> selectedMembers, ActivityOptions options,
                                               MemberListMode mode, int limit, int memberGroupId) {
        ArrayList<Integer> golferIds = new ArrayList<>();
        if (selectedMembers != null) for (LightMember m : selectedMembers) golferIds.add(m.golferId);
        openWithSelectedGolferIds(activity, golferIds, options, mode, limit, 0, memberGroupId);
    }

    public static void openWithSelectedGolferIds(Activity activity, ArrayList<Integer> golferIds, ActivityOptions options,
                                                 MemberListMode mode, int limit, int socialGroupId, int memberGroupId) {
        Intent intent = new Intent(activity, MemberListActivity.class);
        intent.putExtra("mode", mode);
        intent.putIntegerArrayListExtra("selected_golfer_ids", golferIds);
        intent.putExtra("limit", limit);
        intent.putExtra("social_group_id", socialGroupId);
        intent.putExtra("member_group_id", memberGroupId);
        activity.startActivityForResult(intent, REQUEST_CODE, options == null ? null : options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        if (getIntent().getStringExtra("title") != null) setTitle(getIntent().getStringExtra("title"));
        picking = getIntent().getSerializableExtra("mode") != MemberListMode.MEMBER_DIRECTORY;
        limit = getIntent().getIntExtra("limit", 0);

        listView = findViewById(R.id.member_list_listview);
        listView.setChoiceMode(picking ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The ListView has already toggled the row when this runs, so a count above the limit
            // means this tap checked one too many and it is unchecked again: with limit 2 and two
            // checked, a third tap makes the count 3 and is undone. Unchecking lowers the count
            // and passes.
            if (picking && limit > 0 && listView.getCheckedItemCount() > limit) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, getString(R.string.member_list_limit_message, limit), Toast.LENGTH_SHORT).show();
            } else if (!picking && !getIntent().getBooleanExtra("hide_info", false)) {
                showDetails(members.get(position));
            }
        });
        EditText search = findViewById(R.id.member_list_search_edittext);
        // While picking, the search field stays hidden, so members still holds every loaded member
        // when done() reads positions.
        search.setVisibility(!picking && getIntent().getBooleanExtra("filter_enabled", true) ? View.VISIBLE : View.GONE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before the list has loaded is ignored, because filter needs the
                // adapter.
                if (adapter != null) filter(s.toString());
            }
        });
        Button done = findViewById(R.id.member_list_done_button);
        done.setVisibility(picking ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> done());
        load();
    }

    private void load() {
        Map<String, String> query = new HashMap<>();
        // A list of group ids is sent comma-joined, so 3 and 7 become "3,7"; a non-zero
        // member_group_id then replaces it under the same key, so the single id wins when both are
        // given.
        ArrayList<Integer> groupIds = (ArrayList<Integer>) getIntent().getSerializableExtra("member_group_ids");
        if (groupIds != null && !groupIds.isEmpty()) query.put("member_group_ids", android.text.TextUtils.join(",", groupIds));
        int groupId = getIntent().getIntExtra("member_group_id", 0);
        if (groupId != 0) query.put("member_group_ids", String.valueOf(groupId));

        startProgress(getString(R.string.loading));
        Common.getRetrofit(this).create(MemberService.class).getLightMembers(Common.getClientID(this), query)
                .enqueue(new Callback<ArrayList<LightMember>>() {
                    @Override
                    public void onResponse(Call<ArrayList<LightMember>> call, Response<ArrayList<LightMember>> response) {
                        endProgress();
                        // A success with no body shows neither a list nor an error.
                        if (!response.isSuccessful()) {
                            Toast.makeText(MemberListActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                        } else if (response.body() != null) show(response.body());
                    }

                    @Override
                    public void onFailure(Call<ArrayList<LightMember>> call, Throwable t) {
                        endProgress();
                        Toast.makeText(MemberListActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void show(ArrayList<LightMember> list) {
        String me = Common.getMemberID(this);
        for (LightMember m : list) {
            // The member id from Common is a String, so golferId is compared as text.
            if (!String.valueOf(m.golferId).equals(me)) all.add(m);
        }
        // The adapter is created only now, after all is filled, which is how the search listener
        // tells whether the list has loaded.
        adapter = new ArrayAdapter<>(this, picking ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        // The empty filter puts everyone into members and rows before rows are checked, since the
        // checks index members.
        filter("");
        ArrayList<Integer> selected = getIntent().getIntegerArrayListExtra("selected_golfer_ids");
        // Starting ids that match no loaded member are skipped.
        for (int i = 0; i < members.size(); i++) {
            if (selected != null && selected.contains(members.get(i).golferId)) listView.setItemChecked(i, true);
        }
    }

    /** Shows the members whose name holds the text (all of them for none). */
    private void filter(String text) {
        members.clear();
        rows.clear();
        for (LightMember m : all) {
            // A case-insensitive substring match on the trimmed text, so " ann " matches any full
            // name containing "Ann" or "ann".
            if (!m.fullName().toLowerCase().contains(text.trim().toLowerCase())) continue;
            members.add(m);
            rows.add(row(m));
        }
        adapter.notifyDataSetChanged();
    }

    /** The member's name and, in the directory, the configured custom fields that the member has, in their order. */
    private String row(LightMember m) {
        StringBuilder row = new StringBuilder(m.fullName());
        String config = getIntent().getStringExtra("custom_fields_config");
        // Custom fields appear only in the directory, and only when both the config and the
        // member's fields exist.
        if (picking || config == null || m.customFields == null) return row.toString();
        // Names are trimmed, so "Handicap, Tee" looks up "Handicap" and "Tee"; fields that are
        // missing or that isStringValid rejects are skipped.
        for (String field : config.split(",")) {
            String value = m.customFields.get(field.trim());
            if (Common.isStringValid(value)) row.append('\n').append(getString(R.string.member_list_field, field.trim(), value));
        }
        return row.toString();
    }

    /** The member's number and all of the member's custom fields. */
    private void showDetails(LightMember m) {
        // Unlike row(), this lists every custom field the member has, in the map's iteration
        // order, regardless of the config.
        StringBuilder details = new StringBuilder(getString(R.string.member_list_field, getString(R.string.member_list_number), m.memberNumber));
        if (m.customFields != null) {
            for (Map.Entry<String, String> field : m.customFields.entrySet()) {
                details.append('\n').append(getString(R.string.member_list_field, field.getKey(), field.getValue()));
            }
        }
        Common.showAlertDialog(this, m.fullName(), details.toString(), getString(R.string.ok), null, null);
    }

    private void done() {
        ArrayList<LightMember> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Positions line up with members because the list is never filtered while picking.
        for (int i = 0; i < members.size(); i++) if (checked.get(i)) selected.add(members.get(i));
        // The result is set before any invite, so it stands even if an invite fails and the member
        // then backs out.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selected_members", selected));
        int socialGroupId = getIntent().getIntExtra("social_group_id", 0);
        // Only SOCIAL_GROUP mode with a non-zero group id invites; every other case closes at
        // once.
        if (getIntent().getSerializableExtra("mode") == MemberListMode.SOCIAL_GROUP && socialGroupId != 0) {
            ArrayList<LightMember> toInvite = new ArrayList<>(selected);
            ArrayList<Integer> before = getIntent().getIntegerArrayListExtra("selected_golfer_ids");
            // Members chosen when the screen opened are not invited again: with starting ids 5 and
            // 8 and picks 5 and 9, only 9 is invited.
            if (before != null) toInvite.removeIf(m -> before.contains(m.golferId));
            inviteToSocialGroup(socialGroupId, toInvite);
        } else {
            finish();
        }
    }

    /** Invites the members into the social group, one after another, then closes. */
    private void inviteToSocialGroup(int socialGroupId, ArrayList<LightMember> toInvite) {
        // Each call takes the first member and recurses from the success callback, so requests run
        // strictly in turn; an empty list goes straight to the sent toast and closes.
        if (!toInvite.isEmpty()) {
            LightMember m = toInvite.remove(0);
            startProgress(getString(R.string.loading));
            Common.getRetrofit(this).create(SocialGroupService.class)
                    .inviteMember(Common.getMemberID(this), socialGroupId, String.valueOf(m.golferId))
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            endProgress();
                            // A failed invite stops the chain with the screen left open; earlier
                            // invites are not undone and the rest are not sent.
                            if (!response.isSuccessful()) {
                                Toast.makeText(MemberListActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                                return;
                            }
                            inviteToSocialGroup(socialGroupId, toInvite);
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            endProgress();
                            Toast.makeText(MemberListActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                        }
                    });
            return;
        }
        Toast.makeText(this, R.string.sg_invites_sent, Toast.LENGTH_LONG).show();
        finish();
    }
}
