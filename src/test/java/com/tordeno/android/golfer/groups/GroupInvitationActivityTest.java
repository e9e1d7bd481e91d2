/*
 * Follows an invitation launched through the app's own action dispatch. The launcher starts the
 * invitation screen as part of a task stack, which the RecordedStacks shadow captures so the test
 * can build that screen from the top intent. Accepting is expected to PUT accept=true, finish the
 * screen, and start the group's chat with the group passed as JSON. It should also leave the group
 * listed among the golfer's groups rather than among the invites.
 */
package com.tordeno.android.golfer.groups;

import static com.tordeno.android.golfer.groups.GroupsTestKit.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupsTestKit.RecordedStacks.class)
public class GroupInvitationActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void acceptingAnInvitationJoinsTheGroupAndOpensIt() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments after the action name are the group id, matching the invite path checked
        // below, and the inviter's name, which the first row is expected to combine with the
        // group's name.
        LauncherFactory.CreateLauncher(host, null, false, "Invite", null, "socialgroupsinvite", "2", "Mary Green", "").run();
        GroupInvitationActivity invitation = Robolectric.buildActivity(GroupInvitationActivity.class, GroupsTestKit.RecordedStacks.top()).setup().get();
        ViewGroup rows = invitation.findViewById(R.id.plain_screen_rows);
        // Three rows are expected once the group loads, and the row at index 1 is the one that
        // accepts.
        TestSignIn.waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Mary Green invited you to join Wine Club.", ((TextView) rows.getChildAt(0)).getText().toString());

        rows.getChildAt(1).performClick();
        assertTrue(awaitRequest(clubServer.server, "PUT", "/golfers/1001/socialgroups/2/invite").json().get("accept").getAsBoolean());
        TestSignIn.waitFor(invitation::isFinishing);
        Intent chat = shadowOf(invitation).getNextStartedActivity();
        assertEquals("Wine Club", new Gson().fromJson(chat.getStringExtra("group"), SocialGroup.class).groupName);
        // In the reopened list the group sits under Groups and no Pending Invites header remains,
        // because the only invite was accepted.
        assertEquals(Arrays.asList("Groups", "Sunday Morning Crew", "Wine Club", "Direct Messages", "Susan White"),
                GroupsTestKit.rows(GroupsTestKit.openList()));
    }
}
