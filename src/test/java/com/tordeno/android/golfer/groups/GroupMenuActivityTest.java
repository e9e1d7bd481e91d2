/*
 * Tests the group details screen as the group's owner sees it, reached through the kit's
 * list-to-chat-to-details path. The first test mutes the group, switches to edit mode, removes one
 * member and adds another through the member picker. The second returns a JPEG path to the image
 * selector, then fetches the stored avatar over HTTP and compares its bytes. The members
 * RecyclerView is laid out by hand through laidOut before each view-holder lookup, so that
 * positions have bound views.
 */
package com.tordeno.android.golfer.groups;

import static com.tordeno.android.golfer.groups.GroupsTestKit.awaitRequest;
import static com.tordeno.android.golfer.groups.GroupsTestKit.laidOut;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GroupMenuActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Before
    public void signIn() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
    }

    /**
     * Lays the recycler out first so that the holder at position i exists, then reads that row's
     * name view.
     */
    private static String memberName(RecyclerView members, int i) {
        return ((TextView) laidOut(members).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.sg_member_name)).getText().toString();
    }

    @Test
    public void theOwnerMutesRemovesAndAddsMembers() {
        GroupMenuActivity menu = GroupsTestKit.openDetails("Sunday Morning Crew");
        RecyclerView members = menu.findViewById(R.id.sg_groups_menu_members_recyclerview);
        // Two members are expected before editing, and the count label agrees.
        TestSignIn.waitFor(() -> members.getAdapter().getItemCount() == 2);
        assertEquals("2 members", ((TextView) menu.findViewById(R.id.sg_group_menu_members_count)).getText().toString());

        menu.findViewById(R.id.btnMute).performClick();
        assertTrue(awaitRequest(clubServer.server, "PUT", "/golfers/1001/socialgroups/1/options").json().get("isMuted").getAsBoolean());
        TestSignIn.waitFor(() -> "Unmute".contentEquals(((TextView) menu.findViewById(R.id.btnMute)).getText()));

        // The toolbar's right text switches to edit mode, which puts an "Add Member" row first.
        // The two members move from positions 0 and 1 to positions 1 and 2.
        menu.findViewById(R.id.sg_groups_menu_toolbar_right_text).performClick();
        assertEquals("Add Member", memberName(members, 0));
        assertEquals("Peter Brown", memberName(members, 2));
        // In edit mode, tapping a member asks to remove it. After the DELETE the count is back to
        // 2: the Add row and the remaining member.
        laidOut(members).findViewHolderForAdapterPosition(2).itemView.performClick();
        GroupsTestKit.confirm(menu);
        awaitRequest(clubServer.server, "DELETE", "/golfers/1001/socialgroups/1/members/1003");
        TestSignIn.waitFor(() -> members.getAdapter().getItemCount() == 2);

        // Position 0 is the Add row, which opens the member picker for a result.
        laidOut(members).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        MemberListActivity picker = Robolectric.buildActivity(MemberListActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.member_list_listview);
        TestSignIn.waitFor(() -> list.getAdapter() != null);
        // Picks the first candidate. Done is expected to POST it to the group and finish the
        // picker.
        shadowOf(list).performItemClick(0);
        picker.findViewById(R.id.member_list_done_button).performClick();
        awaitRequest(clubServer.server, "POST", "/golfers/1001/socialgroups/1/members/1002");
        TestSignIn.waitFor(picker::isFinishing);
    }

    @Test
    public void theOwnerChangesTheGroupPicture() throws Exception {
        GroupMenuActivity menu = GroupsTestKit.openDetails("Sunday Morning Crew");
        menu.findViewById(R.id.sg_groups_menu_toolbar_right_text).performClick();
        menu.findViewById(R.id.sg_menu_add_avatar).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(19, selector.requestCode);

        // Writes a real 8x8 JPEG to a temp file, so the upload carries valid image bytes that can
        // be compared after the round trip.
        File photo = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        // Delivers the selector's result by hand, with the filePath extra that the screen reads.
        shadowOf(menu).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("filePath", photo.getAbsolutePath()));
        awaitRequest(clubServer.server, "POST", "/golfers/1001/socialgroups/1");
        // The add-avatar control is expected to hide once the upload completes.
        TestSignIn.waitFor(() -> menu.findViewById(R.id.sg_menu_add_avatar).getVisibility() == View.GONE);

        // Reads the avatar back from the app's configured API base URL and expects exactly the
        // bytes written above.
        URL stored = new URL(menu.getString(R.string.api_base_url) + "socialgroups/1/avatar");
        try (InputStream in = stored.openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }
}
