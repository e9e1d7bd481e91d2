/*
 * Tests the member invite screen in both of its uses: starting a direct chat from the create
 * screen's new-message entry, and inviting a member into an existing group from the chat's rows.
 * The directory list loads asynchronously and is then populated by hand, so that its child views
 * exist for button clicks. Each invite goes through a confirm prompt. The direct-chat path ends by
 * starting the chat through a task stack, read back with RecordedStacks. The group path reports
 * success or failure through toasts.
 */
package com.tordeno.android.golfer.groups;

import static com.tordeno.android.golfer.groups.GroupsTestKit.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.groups.models.SocialGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupsTestKit.RecordedStacks.class)
public class MemberInviteActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Before
    public void signIn() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        // Registers Picasso's content provider, which Picasso uses to get its context, so that
        // image loading in the rows can start under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The directory screen the intent opens, loaded, with its rows laid out. */
    private static ListView directory(MemberInviteActivity invite) {
        // Waits until the adapter has rows, then populateItems creates the child views so that
        // getChildAt returns rows.
        ListView list = invite.findViewById(R.id.addMemberListView);
        TestSignIn.waitFor(() -> list.getCount() > 0);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void aNewMessageStartsADirectChatWithThePickedMember() {
        GroupListActivity groups = GroupsTestKit.openList();
        groups.findViewById(R.id.sg_groups_toolbar_right_item).performClick();
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        create.findViewById(R.id.sg_create_new_message).performClick();
        MemberInviteActivity invite = Robolectric.buildActivity(MemberInviteActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
        ListView list = directory(invite);
        // Three golfers are expected in the directory.
        assertEquals(3, list.getCount());

        // Child 1 is the second golfer. Confirming is expected to fetch the ad hoc group with that
        // golfer, and that golfer's name becomes the chat's group name.
        list.getChildAt(1).findViewById(R.id.btnInviteMember).performClick();
        GroupsTestKit.confirm(invite);
        awaitRequest(clubServer.server, "GET", "/golfers/1001/socialgroups/adhoc/1003");
        Intent chat = GroupsTestKit.RecordedStacks.top();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Peter Brown", new Gson().fromJson(chat.getStringExtra("group"), SocialGroup.class).groupName);
    }

    @Test
    public void aFilteredMemberIsInvitedIntoTheGroupAndInvitingAgainShowsAnError() {
        GroupListActivity groups = GroupsTestKit.openList();
        GroupsTestKit.row(groups, "Sunday Morning Crew").itemView.performClick();
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        ((ViewGroup) chat.findViewById(R.id.plain_screen_rows)).getChildAt(2).performClick();
        MemberInviteActivity invite = Robolectric.buildActivity(MemberInviteActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView list = directory(invite);
        ((EditText) invite.findViewById(R.id.addMemberFilter)).setText("su");
        // Filtering by "su" leaves one row. Populating again refreshes the children to match the
        // filtered adapter.
        TestSignIn.waitFor(() -> list.getCount() == 1);
        shadowOf(list).populateItems();

        list.getChildAt(0).findViewById(R.id.btnInviteMember).performClick();
        GroupsTestKit.confirm(invite);
        awaitRequest(clubServer.server, "POST", "/golfers/1001/socialgroups/1/members/1004");
        // The outcome shows only as a toast. The toast count tells the first invite's result apart
        // from the second's.
        TestSignIn.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Invite sent. We'll let you know if Susan accepts.", ShadowToast.getTextOfLatestToast());

        // Inviting the same golfer again is expected to end in the generic error toast.
        list.getChildAt(0).findViewById(R.id.btnInviteMember).performClick();
        GroupsTestKit.confirm(invite);
        TestSignIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Sorry, something went wrong.", ShadowToast.getTextOfLatestToast());
    }
}
