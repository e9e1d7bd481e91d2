/*
 * Exercises activity-session booking against the server from ClubServerRule. It covers opening the
 * session list, reserving and viewing attendees, listing the member's bookings and events,
 * cancelling, and joining then claiming from a waitlist. Robolectric records started intents
 * without launching them, so each test builds the next screen by hand from the intent the previous
 * one started. Server answers arrive on the main looper, so each wait runs it until the screen
 * shows the expected state. Some tests edit the server's newsfeed seed directly to stage signups.
 */
package com.tordeno.android.golfer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.newsfeed.NewsfeedDetailActivity;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitySessionsTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Before
    public void signIn() throws Exception {
        // Picasso.get() takes its context from this provider, which Robolectric does not set up by
        // itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestSignIn.signIn("jsmith", "Birdie2024");
    }

    /** The list as the "activities" action opens it, and the signup screen of its first session. */
    private ActivitySessionSignupActivity openFirstSession(String activityIds, int days) {
        // Both calls in these tests lead to a list of exactly one row. An empty id string over 2
        // days gives an open session; "11" over 3 days gives a full one.
        Intent intent = new Intent(ApplicationPS.getInstance(), ActivityListActivity.class)
                .putExtra("params", new ActivityListParams(activityIds, "", false, days));
        ActivityListActivity list = Robolectric.buildActivity(ActivityListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.session_list_recyclerview);
        // Rows come from the server after setup, so the looper runs until exactly one row is laid
        // out.
        TestSignIn.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // The row starts the signup screen for a result, which is built here from the recorded
        // intent.
        Intent signup = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ActivitySessionSignupActivity.class, signup).setup().get();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void aSessionIsReservedAndItsAttendeesShown() {
        ActivitySessionSignupActivity a = openFirstSession("", 2);
        assertEquals("Junior Clinic", text(a, R.id.assu_name_textview).getText().toString());
        a.findViewById(R.id.assu_confirm_button).performClick();
        // The confirm button opens a list dialog; choosing its first item submits the reservation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // The success prompt is a DialogFragment tagged dialog_view, and its view exists only once
        // the fragment is created. Both are awaited before its button is pressed.
        TestSignIn.waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("dialog_view");
            return f != null && f.getView() != null;
        });
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog_view")).getView()
                .findViewById(R.id.dialog_positive_button).performClick();
        // Once the prompt is dismissed, the screen shows the attending status and has set
        // RESULT_OK for its caller.
        assertEquals("You are attending", text(a, R.id.assu_status_textview).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        a.findViewById(R.id.assu_view_attendees_button).performClick();
        RecyclerView attendees = a.findViewById(R.id.assu_view_attendees_recycler_view);
        // The attendee list is shown once its data arrives; the new reservation is its only entry.
        TestSignIn.waitFor(() -> attendees.getVisibility() == View.VISIBLE);
        assertEquals(1, attendees.getAdapter().getItemCount());
    }

    @Test
    public void myActivitiesListsTheBookingAndOpensItsDetail() {
        ActivitySessionSignupActivity signup = openFirstSession("", 2);
        signup.findViewById(R.id.assu_confirm_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Only the prompt's arrival is awaited; by then the booking exists on the server for the
        // next screen to list.
        TestSignIn.waitFor(() -> signup.getSupportFragmentManager().findFragmentByTag("dialog_view") != null);
        Intent intent = new Intent(ApplicationPS.getInstance(), MyActivitiesListActivity.class)
                .putExtra("title", "My Activities").putExtra("is_newsfeed", false);
        MyActivitiesListActivity list = Robolectric.buildActivity(MyActivitiesListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.session_list_recyclerview);
        TestSignIn.waitFor(() -> rows.getChildCount() == 1);
        // The row's status gives the size of the booked party.
        assertEquals("Party of 1", text(list, R.id.session_item_status_textview).getText().toString());
        rows.getChildAt(0).performClick();

        // A booked session opens in the newsfeed detail screen, where the reserve button offers
        // cancelling instead.
        NewsfeedDetailActivity detail = Robolectric.buildActivity(NewsfeedDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Junior Clinic", text(detail, R.id.newsfeed_detail_name).getText().toString());
        assertEquals("Cancel Reservation", text(detail, R.id.newsfeed_detail_reserve_button).getText().toString());
        detail.findViewById(R.id.newsfeed_detail_reserve_button).performClick();
        TestSignIn.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog_view") != null);
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog_view")).getView()
                .findViewById(R.id.dialog_positive_button).performClick();
        // Confirming the cancel finishes the detail screen.
        assertTrue(detail.isFinishing());
        // The count is back to its starting value, so cancelling removed the member's booking from
        // the server.
        assertEquals(1, clubServer.server.seed("newsfeed").getAsJsonArray("signups").size());   // the seeded one of another member
    }

    @Test
    public void myEventsListsTheMembersNewsfeedEventsAndActivitySessions() {
        // Signups for sessions 101 and 121 under golfer 1001 are added straight to the server, so
        // My Events has entries without booking through the screens.
        for (int session : new int[]{101, 121}) {
            clubServer.server.seed("newsfeed").getAsJsonArray("signups").add(JsonParser.parseString(
                    "{\"id\": " + session + ", \"session_id\": " + session + ", \"golfer_id\": \"1001\", \"party_size\": 1, \"attendees\": []}"));
        }
        // The bare host activity only gives the launcher a context; the intent it starts is read
        // back below.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the seeded home menu's My Events item
        String action = clubServer.server.seed("home").getAsJsonObject("configs").get("PacesetterMainMenuDetails").toString()
                .replaceAll("(?s).*\"events\\|\\|My Events\\|\\|(\\w+).*", "$1");
        // The action is taken from the seeded home menu config: the regex keeps the word after
        // "events||My Events||" in its JSON text, so the test follows whatever action that item
        // names.
        LauncherFactory.CreateLauncher(host, null, false, "My Events", null, action).run();
        MyActivitiesListActivity list = Robolectric.buildActivity(MyActivitiesListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.session_list_recyclerview);
        // One newsfeed event and one activity session, with the event listed first.
        TestSignIn.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Wine Tasting Evening", ((TextView) rows.getChildAt(0).findViewById(R.id.session_item_name_textview)).getText().toString());
        assertEquals("Junior Clinic", ((TextView) rows.getChildAt(1).findViewById(R.id.session_item_name_textview)).getText().toString());

        rows.getChildAt(0).performClick();
        // An event row opens the newsfeed detail screen, just as a booked session does.
        assertEquals(NewsfeedDetailActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aFullSessionsWaitlistIsJoinedAndAFreedSpotClaimed() {
        // Activity 11 over 3 days leads to a full session, so confirming joins its waitlist.
        ActivitySessionSignupActivity signup = openFirstSession("11", 3);
        assertEquals("This session is full. Join the waitlist?", text(signup, R.id.assu_status_textview).getText().toString());
        signup.findViewById(R.id.assu_confirm_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Joining the waitlist reports through the status text and a toast, not through the dialog
        // prompt.
        TestSignIn.waitFor(() -> "You are on the waitlist".equals(text(signup, R.id.assu_status_textview).getText().toString()));
        assertEquals("You are on the waitlist.", ShadowToast.getTextOfLatestToast());
        // Removing the first signup from the server's newsfeed seed leaves room in the session for
        // the claim below.
        clubServer.server.seed("newsfeed").getAsJsonArray("signups").remove(0);

        Intent intent = new Intent(ApplicationPS.getInstance(), MyActivitiesListActivity.class)
                .putExtra("is_newsfeed", true).putExtra("claimed_session_id", 111);
        MyActivitiesListActivity list = Robolectric.buildActivity(MyActivitiesListActivity.class, intent).setup().get();
        TestSignIn.waitFor(() -> "Your spot is reserved.".equals(ShadowToast.getTextOfLatestToast()));
        TestSignIn.waitFor(() -> "Party of 1".equals(text(list, R.id.session_item_status_textview).getText().toString()));

        ((RecyclerView) list.findViewById(R.id.session_list_recyclerview)).getChildAt(0).performClick();
        // The row passes the booked event on as a serialized NewsfeedData, marked as already in
        // the member's activities.
        NewsfeedData event = (NewsfeedData) shadowOf(list).getNextStartedActivityForResult().intent.getSerializableExtra("newsfeed_details");
        assertEquals("Member-Guest Scramble", event.name);
        assertTrue(event.inMyActivities);
    }
}
