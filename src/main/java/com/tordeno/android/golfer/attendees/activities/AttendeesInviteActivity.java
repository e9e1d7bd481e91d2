package com.tordeno.android.golfer.attendees.activities;

import android.content.Intent;
import android.os.Bundle;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.widget.ProgressDialogActivity;

/**
 * Hosts the party screen for callers outside a fragment container: the config comes in under
 * "act_config_key" and the chosen attendees go back under "attendees_key".
 */
public class AttendeesInviteActivity extends ProgressDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees_invite);
        if (savedInstanceState == null) {
            AttendeeInviteConfig config = getIntent().getParcelableExtra("act_config_key");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.attendees_invite_container, AttendeesInviteFragment.newInstance(config, (maxGuests, attendees) -> {
                        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("attendees_key", attendees));
                        finish();
                    }))
                    .commit();
        }
    }
}
