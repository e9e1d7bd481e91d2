/*
 * Checks that creating a group from the list's toolbar posts it to the server, and that the list
 * shows the group once it resumes. The create screen is built from the intent the list started,
 * then filled in and submitted. The POST body is read from the server's recorded requests.
 */
package com.tordeno.android.golfer.groups;

import static com.tordeno.android.golfer.groups.GroupsTestKit.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupCreateActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void aGroupMadeFromTheListsToolbarShowsInTheList() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        GroupListActivity list = GroupsTestKit.openList();
        list.findViewById(R.id.sg_groups_toolbar_right_item).performClick();
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.sg_create_name)).setText("Tuesday Tennis");
        ((EditText) create.findViewById(R.id.sg_create_description)).setText("Doubles at 6");
        create.findViewById(R.id.sg_create_button).performClick();
        // awaitRequest returns the latest matching request, and its JSON body is expected to carry
        // the typed name under groupName.
        assertEquals("Tuesday Tennis", awaitRequest(clubServer.server, "POST", "/golfers/1001/socialgroups").json().get("groupName").getAsString());
        TestSignIn.waitFor(create::isFinishing);

        // Pausing and resuming the same list mimics returning to it. The resume is expected to
        // reload the rows from the server.
        list.onPause();
        list.onResume();
        TestSignIn.waitFor(() -> GroupsTestKit.rows(list).contains("Tuesday Tennis"));
    }
}
