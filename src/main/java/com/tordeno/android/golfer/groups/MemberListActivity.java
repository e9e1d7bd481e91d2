package com.tordeno.android.golfer.groups;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
 * The club's members (the signed-in member left out). In the directory it only lists them; in the
 * other modes the member picks up to "limit" of them (0: any number), starting from those already
 * chosen, and Done returns them as "selected_members". Picking for a social group ("social_group_id")
 * also invites the newly picked members into it.
 */
public class MemberListActivity extends ProgressDialogActivity {

    public static final int REQUEST_CODE = 198;

    private final ArrayList<LightMember> members = new ArrayList<>();
    private ListView listView;
    private boolean picking;
    private int limit;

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
            if (picking && limit > 0 && listView.getCheckedItemCount() > limit) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, getString(R.string.member_list_limit_message, limit), Toast.LENGTH_SHORT).show();
            }
        });
        Button done = findViewById(R.id.member_list_done_button);
        done.setVisibility(picking ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> done());
        load();
    }

    private void load() {
        Map<String, String> query = new HashMap<>();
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
                        if (response.body() != null) show(response.body());
                    }

                    @Override
                    public void onFailure(Call<ArrayList<LightMember>> call, Throwable t) {
                        endProgress();
                        Toast.makeText(MemberListActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void show(ArrayList<LightMember> all) {
        String me = Common.getMemberID(this);
        ArrayList<String> names = new ArrayList<>();
        for (LightMember m : all) {
            if (String.valueOf(m.golferId).equals(me)) continue;
            members.add(m);
            names.add(m.fullName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, picking ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        ArrayList<Integer> selected = getIntent().getIntegerArrayListExtra("selected_golfer_ids");
        for (int i = 0; i < members.size(); i++) {
            if (selected != null && selected.contains(members.get(i).golferId)) listView.setItemChecked(i, true);
        }
    }

    private void done() {
        ArrayList<LightMember> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) if (checked.get(i)) selected.add(members.get(i));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selected_members", selected));
        int socialGroupId = getIntent().getIntExtra("social_group_id", 0);
        if (getIntent().getSerializableExtra("mode") == MemberListMode.SOCIAL_GROUP && socialGroupId != 0) {
            ArrayList<LightMember> toInvite = new ArrayList<>(selected);
            ArrayList<Integer> before = getIntent().getIntegerArrayListExtra("selected_golfer_ids");
            if (before != null) toInvite.removeIf(m -> before.contains(m.golferId));
            inviteToSocialGroup(socialGroupId, toInvite);
        } else {
            finish();
        }
    }

    /** Invites the members into the social group, one after another, then closes. */
    private void inviteToSocialGroup(int socialGroupId, ArrayList<LightMember> toInvite) {
        if (!toInvite.isEmpty()) {
            LightMember m = toInvite.remove(0);
            startProgress(getString(R.string.loading));
            Common.getRetrofit(this).create(SocialGroupService.class)
                    .inviteMember(Common.getMemberID(this), socialGroupId, String.valueOf(m.golferId))
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            endProgress();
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
