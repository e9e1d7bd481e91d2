/*
 * Collects a group name and description and asks SocialGroupService to create the group under the
 * signed-in member's id, closing with RESULT_OK once the server accepts it. A second button leaves
 * for the member invite screen in ad hoc mode to start a direct message instead.
 */
package com.tordeno.android.golfer.groups;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.enums.MemberInviteMode;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts a social group (name and description; the member owns it) and ends with RESULT_OK, or
 * starts a direct message with a member of the club's directory.
 */
public class GroupCreateActivity extends ProgressDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_groups_create);
        setTitle(R.string.sg_create_title);
        findViewById(R.id.sg_create_button).setOnClickListener(v -> create());
        // Finishes right after opening the invite screen without setting a result, so the caller
        // gets RESULT_CANCELED and this screen is not returned to.
        findViewById(R.id.sg_create_new_message).setOnClickListener(v -> {
            MemberInviteActivity.open(this, new SocialGroup(), MemberInviteMode.ADHOC);
            finish();
        });
    }

    /**
     * Both fields are trimmed, but only the name is required, so an empty description is sent as
     * an empty string.
     */
    private void create() {
        SocialGroup group = new SocialGroup();
        group.groupName = ((EditText) findViewById(R.id.sg_create_name)).getText().toString().trim();
        group.groupDescription = ((EditText) findViewById(R.id.sg_create_description)).getText().toString().trim();
        if (!Common.isStringValid(group.groupName)) {
            Toast.makeText(this, R.string.sg_create_name_missing, Toast.LENGTH_LONG).show();
            return;
        }
        // Both callbacks end the progress dialog first; on an error the form stays open with its
        // text for another try.
        startProgress(getString(R.string.loading));
        Common.getRetrofit(this).create(SocialGroupService.class).createGroup(Common.getMemberID(this), group)
                .enqueue(new Callback<SocialGroup>() {
                    @Override
                    public void onResponse(Call<SocialGroup> call, Response<SocialGroup> response) {
                        endProgress();
                        if (response.isSuccessful()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(GroupCreateActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SocialGroup> call, Throwable t) {
                        endProgress();
                        Toast.makeText(GroupCreateActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
