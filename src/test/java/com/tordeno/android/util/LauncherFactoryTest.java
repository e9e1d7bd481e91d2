/*
 * Tests that LauncherFactory.CreateLauncher and ExecutableAction strings of the form
 * "x||Title||action" turn action names and their string arguments into started screens, system
 * intents, club server requests or dialogs. Each test gets a fresh ProgressDialogActivity as the
 * host. Outcomes are read from three places: the activity's started-intent queue, the fake
 * server's recorded requests and seed data, and DialogView fragments found by title. Actions that
 * reach the server first sign in through TestSignIn, and results that arrive in the background are
 * awaited with TestSignIn.waitFor.
 */
package com.tordeno.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.GolferWebView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.ReservationActivity;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.conditions.ConditionsActivity;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.experiencepicker.activities.ExperiencePickerActivity;
import com.tordeno.android.golfer.experiencepicker.models.Experience;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherFactoryTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    private ProgressDialogActivity activity;

    /**
     * A fresh host for every test, so its started-activity queue and fragments hold nothing from
     * earlier tests.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
    }

    /**
     * Waits until a DialogView whose view exists shows the given title. The one-element array lets
     * the lambda hand the match out; if several match, the last one in the fragment list is
     * returned.
     */
    private DialogView dialogTitled(String title) {
        DialogView[] found = new DialogView[1];
        TestSignIn.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogView && fragment.getView() != null
                        && title.contentEquals(((TextView) fragment.getView().findViewById(R.id.dialog_title)).getText())) {
                    found[0] = (DialogView) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The most recent request the server recorded; it throws if there is none.
     */
    private ClubServer.Request lastRequest() {
        return clubServer.server.requests.get(clubServer.server.requests.size() - 1);
    }

    @Test
    public void screenActionsOpenTheirScreenWithWhatTheActionHandsIt() {
        // The conditions action must start ConditionsActivity. Building that screen from the
        // captured intent shows the launcher's title as the screen title and its argument as the
        // first row.
        LauncherFactory.CreateLauncher(activity, null, false, "Course", null, "conditions", "course").run();
        Intent conditions = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConditionsActivity.class.getName(), conditions.getComponent().getClassName());
        ConditionsActivity screen = Robolectric.buildActivity(ConditionsActivity.class, conditions).setup().get();
        assertEquals("Course", ((TextView) screen.findViewById(R.id.plain_screen_title)).getText().toString());
        assertEquals("course", ((TextView) ((LinearLayout) screen.findViewById(R.id.plain_screen_rows)).getChildAt(0)).getText().toString());

        // For reservation, the first argument arrives as resource_code and the options list
        // "1,2,3,4" as picker_options.
        LauncherFactory.CreateLauncher(activity, null, false, "Tee Times", null, "reservation", "TEE", "Players", "1,2,3,4", "required").run();
        Intent reservation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), reservation.getComponent().getClassName());
        assertEquals("TEE", reservation.getStringExtra("resource_code"));
        assertEquals("1,2,3,4", reservation.getStringExtra("picker_options"));
    }

    @Test
    public void systemActionsHandTheirIntentToTheSystem() {
        // System actions become intent data URIs. An email address becomes mailto:, a latitude and
        // longitude become a maps URL with daddr=33.5,-82.0, and a number becomes sms:.
        LauncherFactory.CreateLauncher(activity, null, false, "Pro Shop", null, "email", "pro@club.example").run();
        assertEquals("mailto:pro@club.example", shadowOf(activity).getNextStartedActivity().getData().toString());
        LauncherFactory.CreateLauncher(activity, null, false, "Directions", null, "map", "33.5", "-82.0").run();
        assertEquals("http://maps.google.com/maps?daddr=33.5,-82.0", shadowOf(activity).getNextStartedActivity().getData().toString());
        LauncherFactory.CreateLauncher(activity, null, false, "Text Us", null, "sms", "5551234").run();
        assertEquals("sms:5551234", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void checkInAndCheckOutGoThroughTheClubsServer() throws Exception {
        String golferId = TestSignIn.signIn("jsmith", "Birdie2024");

        // A check-in at clubhouse/main shows a dialog titled with the third argument, "Welcome",
        // and posts to the golfer's check_in path.
        LauncherFactory.CreateLauncher(activity, null, false, "Check In", null, "checkin", "clubhouse", "main", "Welcome", "You are checked in.").run();
        dialogTitled("Welcome");
        assertEquals("/golfers/" + golferId + "/check_in", lastRequest().path);

        // Checking out first asks for confirmation. Only after the positive button does it send a
        // PUT, show "Checked Out" and leave the server's check-in list empty.
        LauncherFactory.CreateLauncher(activity, null, false, "Check Out", null, "checkout").run();
        dialogTitled("Check Out?").requireView().findViewById(R.id.dialog_positive_button).performClick();
        dialogTitled("Checked Out");
        assertEquals("PUT", lastRequest().method);
        assertEquals(0, clubServer.server.seed("home").getAsJsonArray("checkIns").size());

        // An unknown location, "nowhere", makes the check-in fail with a dialog instead.
        LauncherFactory.CreateLauncher(activity, null, false, "Check In", null, "checkin", "clubhouse", "nowhere").run();
        dialogTitled("Check-in Failed");
    }

    @Test
    public void messagesSharingAndExperiencesGoThroughTheClubsServer() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");

        // The message action is confirmed on the server side: exactly one message is stored, and
        // it holds the given text.
        LauncherFactory.CreateLauncher(activity, null, false, "Front Desk", "", "message", "desk", "", "", "", "Towels", "to the pool").run();
        TestSignIn.waitFor(() -> clubServer.server.seed("home").getAsJsonArray("messages").size() == 1);
        assertTrue(clubServer.server.seed("home").getAsJsonArray("messages").get(0).toString().contains("to the pool"));

        // Sharing opens a list dialog; choosing item 0 starts a chooser. The chooser wraps a text
        // intent that invites to the club through the fake server's share URL.
        LauncherFactory.CreateLauncher(activity, null, false, "Share", null, "shareclub").run();
        TestSignIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(share).clickOnItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("John Smith invites you to Tordeno Golf & Country Club: http://127.0.0.1:8765/share/"));

        // The experiences action loads its list first, hence the wait. It then starts the picker
        // with one serialized Experience.
        LauncherFactory.CreateLauncher(activity, null, false, "Experiences", null, "experiences").run();
        TestSignIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExperiencePickerActivity.class.getName(), picker.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Experience> experiences = (ArrayList<Experience>) picker.getSerializableExtra("experience_picker_list_key");
        assertEquals(1, experiences.size());
        ExperiencePickerActivity experiencePicker = Robolectric.buildActivity(ExperiencePickerActivity.class, picker).setup().get();
        ((LinearLayout) experiencePicker.findViewById(R.id.plain_screen_rows)).getChildAt(0).performClick();
        assertEquals("MARINA", ApplicationPS.getInstance().currentOrganizationCode);
        assertTrue(experiencePicker.isFinishing());

        LauncherFactory.CreateLauncher(activity, null, false, "Back to my club", null, "exitexperience").run();
        assertEquals("TGCC", ApplicationPS.getInstance().currentOrganizationCode);
    }

    @Test
    public void anActionThisAppDoesNotSupportIsRefused() {
        // With the String[] and boolean form, an unsupported action name gives no launcher at all,
        // while a supported one such as notifications does.
        assertNull(LauncherFactory.CreateLauncher(activity, null, false, "Teleport", null, "teleport", new String[0], true));
        assertNotNull(LauncherFactory.CreateLauncher(activity, null, false, "Inbox", null, "notifications", new String[0], true));

        // Idling the main looper runs work queued there. An unknown action then shows "Feature
        // Unavailable" and starts no activity.
        new ExecutableAction("x||Teleport||teleport").launchAction(activity, null, false, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        dialogTitled("Feature Unavailable");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ghinFromAMenuItemOpensTheGhinPage() throws Exception {
        String golferId = TestSignIn.signIn("jsmith", "Birdie2024");
        // ghinpost must open GolferWebView at the GHIN profile URL after a request to the golfer's
        // ghin path.
        new ExecutableAction("x||GHIN||ghinpost").launchAction(activity, null, false, true, true);
        TestSignIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent ghin = shadowOf(activity).getNextStartedActivity();
        assertEquals(GolferWebView.class.getName(), ghin.getComponent().getClassName());
        assertEquals("https://www.ghin.com/profile", ghin.getStringExtra("url"));
        assertTrue(lastRequest().path.endsWith("/golfers/" + golferId + "/ghin"));
    }

    @Test
    public void aWronglyCasedActionIsUnavailable() {
        // The same action spelled with a capital letter is not recognized, so action names are
        // matched case-sensitively.
        new ExecutableAction("x||Statements||Statements").launchAction(activity, null, false, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        dialogTitled("Feature Unavailable");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
