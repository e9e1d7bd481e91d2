package com.tordeno.android.golfer.groups;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.enums.MemberInviteMode;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupMessage;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat of one social group (extras: "group" as Gson JSON, "member_group_id", "perPage"): its
 * name and description, the way to its details (GroupMenuActivity, which ends with result 4 when
 * the member has left the group) and, for a named group, to inviting members; its messages a page
 * of "perPage" at a time (all at once without it), newest last, earlier pages on request, and the
 * member's own message sent from the field below them.
 */
public class GroupChatActivity extends PlainScreenActivity {

    private static final int GROUP_MENU_REQUEST = 3;
    private static final int MENU_RESULT_LEFT_GROUP = 4;

    private SocialGroup mGroup;
    private SocialGroupService mService;
    private final ArrayList<String> mRows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private int mPerPage;
    private int mPage;
    /** Messages sent here that no earlier page has made up for yet; each shifts the server's pages by one. */
    private int mSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroup = new Gson().fromJson(getIntent().getStringExtra("group"), SocialGroup.class);
        if (mGroup == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_group_chat);
        showScreen(mGroup.groupName, mGroup.groupDescription);
        addButton(getString(R.string.sg_chat_details), () -> {
            Intent intent = new Intent(this, GroupMenuActivity.class);
            intent.putExtra("group", new Gson().toJson(mGroup));
            intent.putExtra("member_group_id", getIntent().getIntExtra("member_group_id", 0));
            startActivityForResult(intent, GROUP_MENU_REQUEST);
        });
        if (!mGroup.isAdHoc()) {
            addButton(getString(R.string.sg_chat_invite), () -> MemberInviteActivity.open(this, mGroup, MemberInviteMode.GROUP));
        }
        mService = Common.getRetrofit(this).create(SocialGroupService.class);
        mPerPage = getIntent().getIntExtra("perPage", 0);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        ((ListView) findViewById(R.id.sg_chat_messages_listview)).setAdapter(mAdapter);
        findViewById(R.id.sg_chat_earlier_button).setOnClickListener(v -> loadPage(mPage + 1));
        findViewById(R.id.sg_chat_send_button).setOnClickListener(v -> send());
        loadPage(1);
    }

    /** Loads a page of the messages (1: the newest) and shows it above those already shown. */
    private void loadPage(int page) {
        startProgress(getString(R.string.loading));
        mService.listMessages(Common.getMemberID(this), mGroup.socialGroupId, page, mPerPage > 0 ? mPerPage : null)
                .enqueue(new Callback<List<SocialGroupMessage>>() {
                    @Override
                    public void onResponse(Call<List<SocialGroupMessage>> call, Response<List<SocialGroupMessage>> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            endProgressWithToast(GroupChatActivity.this, getString(R.string.default_error_message));
                            return;
                        }
                        endProgress();
                        mPage = page;
                        List<String> rows = new ArrayList<>();
                        for (SocialGroupMessage message : response.body()) rows.add(row(message));
                        // Messages sent here shift the pages, so the newest of this page are shown already.
                        int shown = Math.min(mSent, rows.size());
                        mSent -= shown;
                        mRows.addAll(0, rows.subList(0, rows.size() - shown));
                        mAdapter.notifyDataSetChanged();
                        // Only a full page can have earlier messages before it.
                        findViewById(R.id.sg_chat_earlier_button).setVisibility(
                                mPerPage > 0 && rows.size() == mPerPage ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<SocialGroupMessage>> call, Throwable t) {
                        endProgressWithToast(GroupChatActivity.this, getString(R.string.default_error_message));
                    }
                });
    }

    /** Sends what the member typed, unless it is blank, and shows it last. */
    private void send() {
        EditText input = findViewById(R.id.sg_chat_message_edittext);
        SocialGroupMessage message = new SocialGroupMessage();
        message.message = input.getText().toString().trim();
        if (message.message.isEmpty()) return;
        startProgress(getString(R.string.loading));
        mService.sendMessage(Common.getMemberID(this), mGroup.socialGroupId, message).enqueue(new Callback<SocialGroupMessage>() {
            @Override
            public void onResponse(Call<SocialGroupMessage> call, Response<SocialGroupMessage> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    endProgressWithToast(GroupChatActivity.this, getString(R.string.default_error_message));
                    return;
                }
                endProgress();
                mRows.add(row(response.body()));
                mSent++;
                mAdapter.notifyDataSetChanged();
                input.setText("");
            }

            @Override
            public void onFailure(Call<SocialGroupMessage> call, Throwable t) {
                endProgressWithToast(GroupChatActivity.this, getString(R.string.default_error_message));
            }
        });
    }

    private String row(SocialGroupMessage message) {
        return getString(R.string.sg_chat_message_row, message.firstName, message.lastName, message.sentAtLocal, message.message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GROUP_MENU_REQUEST && resultCode == MENU_RESULT_LEFT_GROUP) {
            finish();
        }
    }
}
