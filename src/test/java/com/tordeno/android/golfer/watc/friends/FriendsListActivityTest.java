/*
 * Checks how a friend-request push reaches the friends screen while the app is showing a screen.
 * The helper delivers the push through the messaging service and presses View on the prompt it
 * raises. From a generic screen, that press starts the friends screen, which is built from the
 * queued intent. When the friends screen is already showing, a second push updates its first row
 * in place and starts no new activity.
 */
package com.tordeno.android.golfer.watc.friends;

import static com.tordeno.android.golfer.TestSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.FcmIntentService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /** A friend-request push while a screen shows, answered with View on that screen. */
    private static void friendRequest(FragmentActivity shown, String id) {
        // The action string ends with the request id, which the friends screen shows as "Friend
        // request " followed by that id. startCommand is given flags 0 and start id 1.
        Robolectric.buildService(FcmIntentService.class, new Intent(shown, FcmIntentService.class).putExtra("message", "Pat Kim wants to be friends")
                .putExtra("action", "Friend Request||friendrequest|" + id)).create().startCommand(0, 1);
        // The prompt is added under the tag "dialog_view"; its view must exist before its button
        // can be clicked.
        waitFor(() -> {
            Fragment prompt = shown.getSupportFragmentManager().findFragmentByTag("dialog_view");
            return prompt != null && prompt.getView() != null;
        });
        shown.getSupportFragmentManager().findFragmentByTag("dialog_view").requireView()
                .findViewById(R.id.dialog_positive_button).performClick();
    }

    private static String request(FriendsListActivity friends) {
        // Assumes the first row is a TextView and that it holds the newest request.
        return ((TextView) ((LinearLayout) friends.findViewById(R.id.plain_screen_rows)).getChildAt(0)).getText().toString();
    }

    @Test
    public void aFriendRequestReachesTheOpenFriendsScreen() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        ProgressDialogActivity home = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        friendRequest(home, "7");
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Friend request 7", request(friends));

        friendRequest(friends, "9");
        waitFor(() -> "Friend request 9".equals(request(friends)));
        // No intent is queued, so the open screen handled the request itself instead of starting
        // another copy.
        assertNull(shadowOf(friends).getNextStartedActivity());
    }
}
