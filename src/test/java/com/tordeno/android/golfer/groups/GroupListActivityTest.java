/*
 * Exercises the group list screen: the header rows it inserts, reloading when a new-message action
 * opens a chat, swipes that mute or leave, and the invite dialog's accept and ignore paths. Every
 * test first signs in as the same golfer and opens the list through the kit, which waits for rows.
 * Reloads are detected by counting requests to the golfer's group-list path. Chats started through
 * task stacks are read back with the RecordedStacks shadow.
 */
package com.tordeno.android.golfer.groups;

import static com.tordeno.android.golfer.groups.GroupsTestKit.awaitRequest;
import static com.tordeno.android.golfer.groups.GroupsTestKit.openList;
import static com.tordeno.android.golfer.groups.GroupsTestKit.row;
import static com.tordeno.android.golfer.groups.GroupsTestKit.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.gson.Gson;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.groups.callbacks.GroupListItemTouchCallback;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupsTestKit.RecordedStacks.class)
public class GroupListActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Before
    public void signIn() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
    }

    private int listLoads() {
        // Holds the server's lock, as awaitRequest does, while streaming its requests list.
        synchronized (clubServer.server) {
            return (int) clubServer.server.requests.stream().filter(r -> r.path.equals("/golfers/1001/socialgroups")).count();
        }
    }

    @Test
    public void listsGroupsDirectMessagesAndInvitesAndReloadsWhenANewMessageOpens() {
        GroupListActivity list = openList();
        // Headers are rows in the same adapter, so the expected list mixes them with group names.
        // The invited group sits under Pending Invites.
        assertEquals(Arrays.asList("Groups", "Sunday Morning Crew", "Direct Messages", "Susan White", "Pending Invites", "Wine Club"), rows(list));

        // Taking the count before the launch means the wait below succeeds only on a load that
        // comes after the new-message action.
        int loads = listLoads();
        // The "1" names the group to open. The stack's top is expected to be that group's chat,
        // and the list that is still open should reload.
        LauncherFactory.CreateLauncher(list, null, false, "", "", "socialgroupsnewmessage", "1").run();
        Intent chat = GroupsTestKit.RecordedStacks.top();
        assertEquals("Sunday Morning Crew", new Gson().fromJson(chat.getStringExtra("group"), SocialGroup.class).groupName);
        TestSignIn.waitFor(() -> listLoads() > loads);
    }

    @Test
    public void aNewMessagePushWithTheListBehindReloadsItWhenItShowsAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LauncherFactory.CreateLauncher(host, null, false, "Groups", null, "socialgroups").run();
        ActivityController<GroupListActivity> list = Robolectric.buildActivity(GroupListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        TestSignIn.waitFor(() -> rows(list.get()).size() > 0);
        // Pausing, stopping and saving state puts the list in the background before the push
        // arrives.
        list.pause().stop().saveInstanceState(new Bundle());

        // The push for a new message in group 1 is handled while the list is stopped. The wait for
        // a posted notification shows it was processed before the list comes back.
        LauncherFactory.CreateLauncherFromPush(ApplicationPS.getInstance(), "Tee time moved", "", "",
                "socialgroupsnewmessage", new String[]{"1"}, true).run();
        TestSignIn.waitFor(() -> !shadowOf(ApplicationPS.getInstance().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        int loads = listLoads();
        // Restarting the list must cause a fresh load. The count taken just before rules out the
        // load from the first start.
        list.restart().start().resume();
        TestSignIn.waitFor(() -> listLoads() > loads);
        list.pause().stop().destroy();
    }

    @Test
    public void swipingRightMutesAGroupAndHeadersDontSwipe() {
        GroupListActivity list = openList();
        // Calls the swipe callback directly instead of simulating a drag. RIGHT is expected to
        // send isMuted=true and show the row's muted marker.
        list.onSwiped(row(list, "Sunday Morning Crew"), ItemTouchHelper.RIGHT);
        assertTrue(awaitRequest(clubServer.server, "PUT", "/golfers/1001/socialgroups/1/options").json().get("isMuted").getAsBoolean());
        TestSignIn.waitFor(() -> row(list, "Sunday Morning Crew").itemView.findViewById(R.id.sg_list_item_muted).getVisibility() == View.VISIBLE);

        // Even a callback built with both swipe directions reports 0 for a header row, so headers
        // cannot be swiped.
        GroupListItemTouchCallback swipes = new GroupListItemTouchCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, list, list);
        assertEquals(0, swipes.getSwipeDirs(list.findViewById(R.id.sg_groups_recyclerview), row(list, "Groups")));
    }

    @Test
    public void swipingLeftLeavesTheGroupAfterAConfirm() {
        GroupListActivity list = openList();
        // LEFT only raises a prompt. Nothing is deleted until confirm presses its positive button.
        list.onSwiped(row(list, "Sunday Morning Crew"), ItemTouchHelper.LEFT);
        GroupsTestKit.confirm(list);
        awaitRequest(clubServer.server, "DELETE", "/golfers/1001/socialgroups/1");
        TestSignIn.waitFor(() -> !rows(list).contains("Sunday Morning Crew"));
        // Leaving the only group also removes its now-empty Groups header.
        assertFalse(rows(list).contains("Groups"));
    }

    @Test
    public void ignoringAnInviteDeclinesItAfterAConfirm() {
        GroupListActivity list = openList();
        row(list, "Wine Club").itemView.performClick();
        // Tapping an invite row shows a dialog. Ignoring takes two presses, the second of them
        // confirming.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sg_invite_ignore_button).performClick();
        dialog.findViewById(R.id.sg_invite_ignore_confirm_button).performClick();
        assertFalse(awaitRequest(clubServer.server, "PUT", "/golfers/1001/socialgroups/2/invite").json().get("accept").getAsBoolean());
        TestSignIn.waitFor(() -> !rows(list).contains("Wine Club"));
    }

    @Test
    public void anInviteToAGroupNamedWithDoubleSpacesShowsItsInitialsAndAcceptingOpensItsChat() {
        // Renames the second seeded group so its name holds a double space before the list loads.
        // The initials are still expected to be "WC", with nothing extra from the empty piece
        // between the spaces.
        clubServer.server.seed("groups").getAsJsonArray("groups").get(1).getAsJsonObject().addProperty("groupName", "Wine  Club");
        GroupListActivity list = openList();
        row(list, "Wine  Club").itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("WC", ((TextView) dialog.findViewById(R.id.sg_invite_dialog_group_initial)).getText().toString());

        dialog.findViewById(R.id.sg_invite_accept_button).performClick();
        // Accepting starts the chat asynchronously. peek waits without consuming the intent, which
        // is read on the next line.
        TestSignIn.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(7, shadowOf(list).getNextStartedActivity().getIntExtra("member_group_id", 0));
    }
}
