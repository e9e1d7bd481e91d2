package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.golfer.membershipcard.MembershipCardFragmentDialog;
import com.tordeno.android.golfer.membershipcard.MembershipCardFragmentDialogListener;
import com.tordeno.android.golfer.membershipcard.MembershipCardLauncherConfig;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The "digitalmembership" action: the member's card (the membership card dialog, styled by the
 * action's style, background, club logo, barcode type, text colour and live date); closing the
 * card closes the screen.
 */
public class DigitalMembershipActivity extends PlainScreenActivity implements MembershipCardFragmentDialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ArrayList<Object> config = new ArrayList<>(Arrays.asList(getIntent().getStringExtra("style"), "member_number",
                    getIntent().getStringExtra("background"), getIntent().getStringExtra("club_logo"),
                    getIntent().getStringExtra("barcode"), getIntent().getStringExtra("text_color"),
                    String.valueOf(getIntent().getBooleanExtra("enable_live_date", false))));
            MembershipCardFragmentDialog.show(this, new MembershipCardLauncherConfig(config));
        }
    }

    @Override
    public void onDismiss(MembershipCardFragmentDialog membershipCardFragmentDialog) {
        finish();
    }
}
