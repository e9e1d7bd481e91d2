/*
 * Signs in, runs the launcher for the digital membership entry from a bare host screen, and builds
 * the activity it asked for from the recorded intent. It then checks the member's name on the
 * first card and that the dialog's back button finishes the screen.
 */
package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.tordeno.android.golfer.membershipcard.MembershipCardFragmentDialogTest;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigitalMembershipActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void digitalMembershipShowsTheMembersCardAndClosesWithIt() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        ProgressDialogActivity home = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        LauncherFactory.CreateLauncher(home, null, false, "Membership", null, "digitalmembership",
                "card", "#FFFFFF", "", "qr_code").run();
        // Under Robolectric the launcher only records the start, so the intent is taken here and
        // built into a real activity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        DigitalMembershipActivity screen = Robolectric.buildActivity(DigitalMembershipActivity.class, intent).setup().get();

        View card = MembershipCardFragmentDialogTest.firstCard(screen);
        assertEquals("John Smith", ((TextView) card.findViewById(R.id.mc_member_name)).getText().toString());

        screen.getSupportFragmentManager().findFragmentByTag("membership_card_dialog").getView()
                .findViewById(R.id.mc_back_button).performClick();
        // Polls rather than asserting at once, so closing may complete after the click returns.
        TestSignIn.waitFor(screen::isFinishing);
    }
}
