/*
 * Checks how the push service turns an incoming message into a notification, a queued action or a
 * token upload. push points the test intent at FcmIntentService and delivers one start command,
 * the way a message arrives. posted then reads the first notification the manager holds. The cases
 * differ by app state before the push: no screen, a resumed screen, or a stopped one. Actions use
 * a 'Title||action|argument' form. A queued action is kept in the 'mypreferences' store under
 * NotificationReceiver's key for a later home screen to run.
 */
package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.home.HomeActivityTest;
import com.tordeno.android.golfer.statements.activities.StatementsActivity;
import com.tordeno.android.golfer.watc.friends.FriendsListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FcmIntentServiceTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    private static void push(Intent intent) {
        // setClass aims any intent, message or new token, at the service. startCommand(0, 1)
        // passes no flags and start id 1.
        Robolectric.buildService(FcmIntentService.class, intent.setClass(ApplicationPS.getInstance(), FcmIntentService.class))
                .create().startCommand(0, 1);
    }

    private static Notification posted() {
        // Takes the first notification only, so each test pushes once. If nothing was posted,
        // get(0) throws.
        return shadowOf(ApplicationPS.getInstance().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }

    @Test
    public void aPushedActionPostsANotificationThatOpensHomeThenItsScreen() {
        // With no screen built, the notification's pending intent carries a whole stack.
        push(new Intent().putExtra("message", "Your statement is ready").putExtra("action", "Statements||statements"));

        Notification notification = posted();
        assertEquals("Your statement is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntents returns every intent of that pending intent in launch order: home first,
        // the action's screen last, so back from the statements screen returns to home.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(StatementsActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void aPushedActionWhileAScreenShowsIsQueuedForHome() {
        // A resumed screen changes the path: the notification now opens home alone.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        push(new Intent().putExtra("message", "Your statement is ready").putExtra("action", "Statements||statements"));

        // Only home is saved on the pending intent. The action itself waits in preferences instead
        // of riding on the notification.
        assertEquals(HomeActivity.class.getName(), shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(ApplicationPS.getInstance().getSharedPreferences("mypreferences", Context.MODE_PRIVATE)
                .contains(NotificationReceiver.EXECUTABLE_ACTION_KEY));
    }

    @Test
    public void aPushedActionWhoseLauncherNeedsAScreenWaitsForHomeInTheBackground() {
        // A screen that exists but is stopped counts as background. The survey action is likewise
        // saved for home rather than put on the notification.
        Robolectric.buildActivity(FragmentActivity.class).setup().pause().stop();
        push(new Intent().putExtra("message", "Tell us about your round").putExtra("action", "Survey||hummurl|https://survey.example/round"));

        assertEquals(HomeActivity.class.getName(), shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(ApplicationPS.getInstance().getSharedPreferences("mypreferences", Context.MODE_PRIVATE)
                .contains(NotificationReceiver.EXECUTABLE_ACTION_KEY));
    }

    @Test
    public void aPushedMessageIsQueuedAndShowsOnTheNextHomeScreen() throws Exception {
        // A message with no action extra still posts a notification that opens home.
        push(new Intent().putExtra("message", "The range closes at 5 today"));
        assertEquals(HomeActivity.class.getName(), shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());

        // openHome builds home from an empty intent, so the text can only come from the stored
        // queue, not from the notification's intent.
        HomeActivity home = HomeActivityTest.openHome(new Intent());
        // Polls the fragments for a DialogView showing the pushed text. getView stays null until
        // the fragment's view exists, hence the null check.
        TestSignIn.waitFor(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogView && fragment.getView() != null
                        && "The range closes at 5 today".equals(((TextView) fragment.getView().findViewById(R.id.dialog_message)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps the positive button of the dialog on home that has it. */
    private static void tapDialog(HomeActivity home, String button) {
        // Only a resumed dialog is clicked, so a dialog waiting behind another is skipped. The
        // lambda returns performClick's result, so the wait ends only once a click handler has
        // run.
        TestSignIn.waitFor(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogView && fragment.getView() != null && fragment.isResumed()) {
                    TextView positive = fragment.getView().findViewById(R.id.dialog_positive_button);
                    if (button.contentEquals(positive.getText())) return positive.performClick();
                }
            }
            return false;
        });
    }

    @Test
    public void aFriendRequestPushedInTheBackgroundWaitsForHomeAndLeadsToTheRequest() throws Exception {
        ApplicationPS app = ApplicationPS.getInstance();
        TestSignIn.signIn("jsmith", "Birdie2024");
        Robolectric.buildActivity(FragmentActivity.class).setup().pause().stop();
        push(new Intent().putExtra("message", "Pat Kim wants to be friends").putExtra("action", "Friend Request||friendrequest|7"));

        // startHome uses the notification's single saved intent, so home starts the way the member
        // would open it from the tray.
        HomeActivity home = HomeActivityTest.startHome(shadowOf(posted().contentIntent).getSavedIntent());
        // Two dialogs are answered in turn: OK on the first, View on the second, which leads to
        // the request.
        tapDialog(home, app.getString(R.string.ok));
        tapDialog(home, app.getString(R.string.view));
        Intent[] friends = new Intent[1];
        // Other screens may start from the app first, so each poll drains one started intent and
        // keeps it only if it is the friends list. The one-slot array lets the lambda store it.
        TestSignIn.waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && FriendsListActivity.class.getName().equals(started.getComponent().getClassName())) friends[0] = started;
            return friends[0] != null;
        });
        // The id 7 comes from the argument after the last bar of the pushed action.
        assertEquals(7, friends[0].getIntExtra("friendrequestid", 0));
    }

    @Test
    public void aNewPushTokenIsSentToTheClub() throws Exception {
        String golferId = TestSignIn.signIn("jsmith", "Birdie2024");
        // A new-token intent with a token extra makes the service send that token to the club for
        // the signed-in member.
        push(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "device-token-1"));

        // Waits for a request on the devicetoken path, built from the id that signIn returned. The
        // next check looks for the token in any request body, not necessarily this one.
        TestSignIn.waitFor(() -> clubServer.server.requests.stream().anyMatch(r -> r.path.equals("/golfers/" + golferId + "/devicetoken")));
        assertTrue(clubServer.server.requests.stream().anyMatch(r -> r.bodyText().contains("device-token-1")));
    }
}
