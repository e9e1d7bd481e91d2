/*
 * Shows an invitation once the group named by the "groupId" extra has loaded. fetchGroup must
 * answer before the screen and its two buttons exist, because respond() sends the loaded group's
 * socialGroupId. Accepting and ignoring both post an invite response; after a success, accepting
 * opens GroupChatActivity with the group as Gson JSON, and the screen closes either way. A failed
 * load or response shows a toast and closes.
 */
package com.tordeno.android.golfer.groups;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupInviteResponse;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An invitation into a social group, as a push message opens it (extras "groupId", "invitedByName",
 * "invitedByAvatarPath", the inviter's picture): accepting joins the group and opens it, ignoring declines it.
 */
public class GroupInvitationActivity extends PlainScreenActivity {

    private SocialGroupService mService;
    private String mMemberId;
    /**
     * Set only in the fetch callback, before the buttons that use it are added, so respond() does
     * not run without it.
     */
    private SocialGroup mGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = Common.getRetrofit(this).create(SocialGroupService.class);
        mMemberId = Common.getMemberID(this);
        String groupId = getIntent().getStringExtra("groupId");
        startProgress(getString(R.string.loading));
        mService.fetchGroup(mMemberId, groupId).enqueue(new Callback<List<SocialGroup>>() {
            @Override
            public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                endProgress();
                // Retrofit gives a null body for error statuses, so this single check covers them
                // too; only the first group of the list is used.
                if (response.body() == null || response.body().isEmpty()) {
                    fail();
                    return;
                }
                mGroup = response.body().get(0);
                showScreen(getString(R.string.sg_invitation_title),
                        getString(R.string.sg_invitation_desc, getIntent().getStringExtra("invitedByName"), mGroup.groupName));
                String avatar = getIntent().getStringExtra("invitedByAvatarPath");
                // Without a usable avatar path the icon keeps its layout visibility.
                if (Common.isStringValid(avatar)) {
                    ImageView icon = findViewById(R.id.plain_screen_icon);
                    icon.setVisibility(View.VISIBLE);
                    Common.loadMaskedImage(GroupInvitationActivity.this, avatar, icon);
                }
                addButton(getString(R.string.sg_invite_accept), true);
                addButton(getString(R.string.sg_invite_ignore), false);
            }

            @Override
            public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                endProgress();
                fail();
            }
        });
    }

    /**
     * Each button calls respond with its own flag; they are added to the screen's row container in
     * call order.
     */
    private void addButton(String text, boolean accept) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> respond(accept));
        ((LinearLayout) findViewById(R.id.plain_screen_rows)).addView(button);
    }

    private void respond(boolean accept) {
        SocialGroupInviteResponse request = new SocialGroupInviteResponse();
        request.accept = accept;
        startProgress(getString(R.string.loading));
        mService.respondToInvite(mMemberId, mGroup.socialGroupId, request).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                endProgress();
                // Only the status is checked; the ApiResponse body is not read.
                if (!response.isSuccessful()) {
                    fail();
                    return;
                }
                if (accept) {
                    // The chat gets only the "group" extra, so it reads "member_group_id" and
                    // "perPage" as 0 and loads all messages at once.
                    Intent intent = new Intent(GroupInvitationActivity.this, GroupChatActivity.class);
                    intent.putExtra("group", new Gson().toJson(mGroup));
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                endProgress();
                fail();
            }
        });
    }

    /**
     * Every error path here ends with this toast and closes the screen.
     */
    private void fail() {
        Toast.makeText(this, getString(R.string.default_error_message), Toast.LENGTH_LONG).show();
        finish();
    }
}
