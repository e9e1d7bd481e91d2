package com.tordeno.android.golfer.groups;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.enums.MemberInviteMode;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The plainest screen of one social group (extras: "group" as Gson JSON, "member_group_id",
 * "perPage"): its name and description, the way to its details (GroupMenuActivity, which ends with
 * result 4 when the member has left the group) and, for a named group, to inviting members.
 */
public class GroupChatActivity extends PlainScreenActivity {

    private static final int GROUP_MENU_REQUEST = 3;
    private static final int MENU_RESULT_LEFT_GROUP = 4;

    private SocialGroup mGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroup = new Gson().fromJson(getIntent().getStringExtra("group"), SocialGroup.class);
        if (mGroup == null) {
            finish();
            return;
        }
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GROUP_MENU_REQUEST && resultCode == MENU_RESULT_LEFT_GROUP) {
            finish();
        }
    }
}
