/*
 * Exercises the threaded messaging screen against the local club server. The screen is opened
 * through an intent built from a channel config, and the tests check its toolbar, its fragment,
 * its requests and the shared messaging manager's status. The controller is kept from open so that
 * tests can drive the lifecycle by pausing, destroying or recreating the activity. The helpers
 * find views by type and text anywhere in the window, send a message and idle the main looper, and
 * read the DialogView prompt that the screen shows for closed or unavailable chat.
 */
package com.tordeno.android.golfer.threadedmessaging.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tordeno.android.golfer.TestSignIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.threadedmessaging.ThreadedMessagingChannelConfig;
import com.tordeno.android.golfer.threadedmessaging.ThreadedMessagingManager;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class ThreadedMessagingActivityTest {

    @Rule public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Set by each call to open, so only the latest opened activity can be driven through its
     * lifecycle.
     */
    private ActivityController<ThreadedMessagingActivity> controller;

    /**
     * The manager is a singleton, so signing it out after each test keeps one test's connection
     * state out of the next.
     */
    @After
    public void signOut() {
        ThreadedMessagingManager.getInstance().signOut();
    }

    @Test
    public void opensTheChannelNamedByTheConfigAndDisconnectsOnLeavingAndSigningOut() throws Exception {
        ThreadedMessagingActivity activity = open("jsmith", "Birdie2024", "support");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.tm_fragment_container) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tm_toolbar).getVisibility());
        assertEquals("Member Services", ((TextView) activity.findViewById(R.id.toolbar_view_title)).getText().toString());
        List<ClubServer.Request> requests = clubServer.server.requests;
        // The last two requests are the user lookup followed by the channel whose name is the
        // config's first argument.
        assertEquals("/golfers/messaging/user", requests.get(requests.size() - 2).path);
        assertEquals("/golfers/messaging/channel/support", requests.get(requests.size() - 1).path);
        assertTrue(ThreadedMessagingManager.getInstance().getStatus().getConnected());

        // Destroying the activity disconnects the chat but leaves the manager initialized; only
        // signing out clears that.
        controller.pause().stop().destroy();
        assertFalse(ThreadedMessagingManager.getInstance().getStatus().getConnected());
        Common.launchSignOut(activity);
        assertFalse(ThreadedMessagingManager.getInstance().getStatus().getInitialized());
    }

    @Test
    public void signingOutWithTheChannelOpenDisconnectsTheChat() throws Exception {
        ThreadedMessagingActivity activity = open("jsmith", "Birdie2024", "support");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.tm_fragment_container) != null);
        // The sign-out launcher action first shows a confirmation prompt, which must be confirmed
        // before anything is signed out.
        LauncherFactory.CreateLauncher(activity, null, false, "Sign Out", null, "signout").run();
        waitFor(() -> prompt(activity) != null && prompt(activity).getView() != null);
        prompt(activity).requireView().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> !ThreadedMessagingManager.getInstance().getStatus().getInitialized());
        assertTrue(clubServer.server.requests.stream().anyMatch(r -> r.path.endsWith("/signout")));

        // After sign-out, a send adds no message line to the view tree.
        send(activity, "Anyone there?");
        assertNull(find(activity.getWindow().getDecorView(), TextView.class, "John Smith: Anyone there?"));
    }

    @Test
    public void sentMessageShowsInTheChannel() throws Exception {
        ThreadedMessagingActivity activity = open("jsmith", "Birdie2024", "support");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.tm_fragment_container) != null);
        send(activity, "Is the range open today?");
        assertNotNull(find(activity.getWindow().getDecorView(), TextView.class, "John Smith: Is the range open today?"));
    }

    @Test
    public void channelStaysUsableWhenTheScreenRotates() throws Exception {
        ThreadedMessagingActivity activity = open("jsmith", "Birdie2024", "support");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.tm_fragment_container) != null);
        // recreate mimics a configuration change such as rotation. The new instance loads its own
        // fragment and must still send.
        ThreadedMessagingActivity rotated = controller.recreate().get();
        waitFor(() -> rotated.getSupportFragmentManager().findFragmentById(R.id.tm_fragment_container) != null);
        send(rotated, "Is the range open today?");
        assertNotNull(find(rotated.getWindow().getDecorView(), TextView.class, "John Smith: Is the range open today?"));
    }

    @Test
    public void closedChannelPromptsOnOpenAndOnEachSendUntilOk() throws Exception {
        // The proshop channel is closed in the server's data, so a prompt appears as soon as the
        // screen opens.
        ThreadedMessagingActivity activity = open("jsmith", "Birdie2024", "proshop");
        waitFor(() -> prompt(activity) != null);
        assertNotNull(find(prompt(activity).requireView(), TextView.class, "The pro shop chat is closed for the season."));
        // Dismissing without pressing OK does not acknowledge the prompt, so the next send shows
        // it again.
        prompt(activity).dismissNow();

        send(activity, "Do you have size 10 spikes?");
        assertNotNull(prompt(activity));
        prompt(activity).requireView().findViewById(R.id.dialog_positive_button).performClick();
        // Idling runs the queued main-thread work, so the dismissal completes before the next send
        // checks for a prompt.
        shadowOf(Looper.getMainLooper()).idle();
        send(activity, "Or size 11?");
        assertNull(prompt(activity));
    }

    @Test
    public void memberWithoutChatSeesTheConnectionErrorAndLeaves() throws Exception {
        // The second member's membership has no chat, so opening the screen shows a connection
        // error prompt.
        ThreadedMessagingActivity activity = open("mgreen", "Fairway88", "support");
        waitFor(() -> prompt(activity) != null);
        assertNotNull(find(prompt(activity).requireView(), TextView.class, "Chat support is not available for your membership."));
        // The negative button on that prompt closes the screen.
        prompt(activity).requireView().findViewById(R.id.dialog_negative_button).performClick();
        assertTrue(activity.isFinishing());
    }

    private ThreadedMessagingActivity open(String username, String password, String channel) throws Exception {
        TestSignIn.signIn(username, password);
        Context context = RuntimeEnvironment.getApplication();
        // The config takes a list of arguments, and here the channel name is its only entry. The
        // title "Member Services" is the text the toolbar shows.
        ArrayList<Object> args = new ArrayList<>(List.of(channel));
        // setup runs the activity through resume, and the controller is kept for the lifecycle
        // steps that later tests perform.
        controller = Robolectric.buildActivity(ThreadedMessagingActivity.class,
                ThreadedMessagingActivity.channelIntent(context, new ThreadedMessagingChannelConfig("Member Services", args))).setup();
        return controller.get();
    }

    private static void send(ThreadedMessagingActivity activity, String text) {
        View root = activity.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(text);
        find(root, Button.class, "Send").performClick();
        // Idling lets the send's main-thread work, including any prompt it raises, finish before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogView prompt(ThreadedMessagingActivity activity) {
        // Returns null when no prompt fragment is attached under that tag.
        return (DialogView) activity.getSupportFragmentManager().findFragmentByTag("dialog_view");
    }

    /** The first view of this type (with this text, when one is given) in the tree. */
    private static View find(View view, Class<? extends View> type, String text) {
        // Searches depth first, checking each view before its children. A text check casts to
        // TextView, which EditText and Button both extend, and a null text matches the first view
        // of the type.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
