/*
 * Tests the member list in two modes. In the first, golfers are picked for a party up to a limit,
 * and the result intent carries the picked members. In the second, the member directory opens
 * through the "memberdirectory" action. Its arguments choose the member group, the extra fields
 * shown in each row, and whether search and tap-for-details are hidden. Rows are plain strings, so
 * assertions compare the adapter items' text directly, and the directory's server call is checked
 * through the recorded query string.
 */
package com.tordeno.android.golfer.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MemberListActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void picksOtherMembersForAParty() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        // ATTENDEES mode with a limit of 1. The signed-in golfer is not expected among the
        // candidates, which leaves one row.
        Intent intent = new Intent(ApplicationPS.getInstance(), MemberListActivity.class)
                .putExtra("mode", MemberListMode.ATTENDEES).putExtra("limit", 1);
        MemberListActivity activity = Robolectric.buildActivity(MemberListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.member_list_listview);
        TestSignIn.waitFor(() -> list.getAdapter() != null);

        assertEquals(1, list.getCount());
        assertEquals("Mary Green", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.member_list_done_button).performClick();
        // Done puts the picks in the result intent as parcelable members, and the first pick's
        // golferId is checked.
        ArrayList<LightMember> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selected_members");
        assertEquals(1002, picked.get(0).golferId);
    }

    @Test
    public void theDirectoryListsTheGroupsMembersWithTheirFieldsSearchesAndShowsDetails() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        // The arguments are the member group id and a comma-separated list of field labels. Each
        // label is expected to add a "label: value" line to the row.
        MemberListActivity directory = openDirectory("22", "Handicap,Home Course");
        ListView list = directory.findViewById(R.id.member_list_listview);
        TestSignIn.waitFor(() -> list.getAdapter() != null);
        // The group-id argument is expected to go out as the member_group_ids query parameter.
        assertEquals("22", GroupsTestKit.awaitRequest(clubServer.server, "GET", "/clients/1/lmembers").query.get("member_group_ids"));
        // The done button is hidden in the directory.
        assertEquals(View.GONE, directory.findViewById(R.id.member_list_done_button).getVisibility());
        assertEquals("Mary Green\nHandicap: 18.1\nHome Course: South Course", list.getItemAtPosition(0));

        EditText search = directory.findViewById(R.id.member_list_search_edittext);
        // Search is expected to filter without waiting. A query that matches no one empties the
        // list at once, and a partial name brings the single match back.
        search.setText("smith");
        assertEquals(0, list.getCount());
        search.setText("gre");
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        // The details prompt opened by the tap lists the member number and all fields, including
        // Member Since, which the row itself does not show.
        TestSignIn.waitFor(() -> directory.getSupportFragmentManager().findFragmentByTag("dialog_view") != null);
        View dialog = ((DialogFragment) directory.getSupportFragmentManager().findFragmentByTag("dialog_view")).getView();
        assertEquals("Member number: A1002\nHandicap: 18.1\nHome Course: South Course\nMember Since: 2019",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void theDirectoryWithoutFilterOrInfoHasNoSearchATapShowsNothingAndOtherGroupsAreLeftOut() throws Exception {
        TestSignIn.signIn("mgreen", "Fairway88");
        // An empty field list plus the hidefilter and hideinfo flags: rows hold only the name,
        // search is hidden, and taps open nothing.
        MemberListActivity directory = openDirectory("21", "", "hidefilter", "hideinfo");
        ListView list = directory.findViewById(R.id.member_list_listview);
        TestSignIn.waitFor(() -> list.getAdapter() != null);
        assertEquals("John Smith", list.getItemAtPosition(0));
        assertEquals(View.GONE, directory.findViewById(R.id.member_list_search_edittext).getVisibility());
        shadowOf(list).performItemClick(0);
        // Idles the main looper so that any dialog posted by the tap would already be added before
        // the check that there is none.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(directory.getSupportFragmentManager().findFragmentByTag("dialog_view"));

        // Opening the directory for group 22 as this golfer is expected to list nobody.
        ListView socialMembers = openDirectory("22").findViewById(R.id.member_list_listview);
        TestSignIn.waitFor(() -> socialMembers.getAdapter() != null);
        assertEquals(0, socialMembers.getCount());
    }

    /** Runs the "memberdirectory" action as the home menu does and opens the screen it starts. */
    private static MemberListActivity openDirectory(String... args) {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LauncherFactory.CreateLauncher(host, null, false, "Members", null, "memberdirectory", args).run();
        return Robolectric.buildActivity(MemberListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
