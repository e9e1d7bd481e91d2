/*
 * Drives the event detail screen against the server fixture. It checks how details, roster and
 * lottery info are rendered, then the reserve, party-with-guest, declined-payment, waitlist,
 * cancel and share flows. open() signs in, fetches the item and its roster through
 * NewsfeedService, and starts the activity with both as extras. Flows move on by clicking the
 * reserve button, choosing an item in the latest AlertDialog, and pressing buttons of
 * "dialog_view" prompts found by their message. Outcomes are checked in the server's "newsfeed"
 * seed through count().
 */
package com.tordeno.android.golfer.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.api.ApiManager;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.util.Common;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsfeedDetailActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Before
    public void setUp() {
        // Registers the provider that gives Picasso its context for the screen's images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The detail screen as the "newsfeeditem" action opens it: the item, then its roster. */
    private NewsfeedDetailActivity open(String username, String password, int sessionId) throws Exception {
        TestSignIn.signIn(username, password);
        ApplicationPS app = ApplicationPS.getInstance();
        NewsfeedService service = ApiManager.createService(app, NewsfeedService.class, true, true);
        // Blocking calls to the fixture server. If the body is null, reading data.clientActivityId
        // below throws NullPointerException.
        NewsfeedData data = service.getNewsfeedById("1", sessionId, false).execute().body();
        Intent intent = new Intent(app, NewsfeedDetailActivity.class).putExtra("newsfeed_details", data)
                .putParcelableArrayListExtra("newsfeed_roster",
                        service.getRoster(Common.getMemberID(app), data.clientActivityId, sessionId).execute().body());
        return Robolectric.buildActivity(NewsfeedDetailActivity.class, intent).setup().get();
    }

    /** Waits for the prompt that says message, and returns its view. */
    private static View prompt(FragmentActivity a, String message) {
        // Matching the message text, and not just the tag, keeps an earlier prompt under the same
        // tag from being taken for the next step's prompt.
        TestSignIn.waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("dialog_view");
            return f != null && f.getView() != null
                    && message.equals(((TextView) f.getView().findViewById(R.id.dialog_message)).getText().toString());
        });
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog_view")).getView();
    }

    private static View shown(FragmentActivity a, int id) {
        // isShown() is true only when the view and all its ancestors are visible, so this waits
        // for the step that reveals the view.
        TestSignIn.waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
        return a.findViewById(id);
    }

    private static List<String> details(NewsfeedDetailActivity a) {
        List<String> texts = new ArrayList<>();
        ViewGroup rows = a.findViewById(R.id.newsfeed_detail_event_details_view);
        // Each row becomes "title: description", for example "Location: First Tee".
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.newsfeed_event_detail_title)).getText() + ": "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.newsfeed_event_detail_description)).getText());
        }
        return texts;
    }

    /**
     * Counts entries in the named seed array with the given session and golfer. golfer_id is
     * compared as a string, so pass for example "1001" and not a number.
     */
    private int count(String list, int sessionId, String golferId) {
        int n = 0;
        for (var e : clubServer.server.seed("newsfeed").getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("session_id").getAsInt() == sessionId && o.get("golfer_id").getAsString().equals(golferId)) n++;
        }
        return n;
    }

    @Test
    public void showsTheEventWithItsSpotsRosterAndWaitlistOffer() throws Exception {
        // Session 111 is full, which gives the "Full" spots row and a "Join Waitlist" button.
        NewsfeedDetailActivity a = open("jsmith", "Birdie2024", 111);

        assertEquals("Member-Guest Scramble", ((TextView) a.findViewById(R.id.newsfeed_detail_name)).getText().toString());
        List<String> details = details(a);
        assertTrue(details.contains("Location: First Tee"));
        assertTrue(details.contains("Spots available: Full"));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.newsfeed_detail_roster_recyclerview)).getAdapter().getItemCount());
        assertEquals("Join Waitlist", ((TextView) a.findViewById(R.id.newsfeed_detail_reserve_button)).getText().toString());
    }

    @Test
    public void aLotteryShowsItsSpotsAndCountdown() throws Exception {
        // Session 131 is a lottery event. Its info view has two children, and the first text of
        // the first child reads "8".
        NewsfeedDetailActivity a = open("jsmith", "Birdie2024", 131);
        ViewGroup lottery = a.findViewById(R.id.newsfeed_detail_lotto_info_view);

        assertEquals(View.VISIBLE, lottery.getVisibility());
        assertEquals(2, lottery.getChildCount());
        assertEquals("8", ((TextView) ((ViewGroup) lottery.getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(details(a).contains("Lottery entries available: 10 of 10"));
    }

    @Test
    public void reservingAPaidEventConfirmsThePriceThenOffersTheCalendar() throws Exception {
        // Changes the seed's first activity before open() fetches it, so the price prompt starts
        // with this custom text.
        clubServer.server.seed("newsfeed").getAsJsonArray("activities").get(0).getAsJsonObject()
                .addProperty("activity_price_confirmation_message", "The tasting and a 10% service charge go on your account.");
        NewsfeedDetailActivity a = open("jsmith", "Birdie2024", 101);
        assertTrue(details(a).contains("Price per person: $35.00"));
        a.findViewById(R.id.newsfeed_detail_reserve_button).performClick();
        // Item 0 books the member alone: the total below is one $35.00 price, while item 1 leads
        // to inviting guests.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // The prompt is the confirmation text, a blank line, then the total.
        prompt(a, "The tasting and a 10% service charge go on your account.\n\nTotal: $35.00")
                .findViewById(R.id.dialog_positive_button).performClick();
        prompt(a, "Your reservation is confirmed.").findViewById(R.id.dialog_positive_button).performClick();

        // 1001 is the golfer id the fixture uses for jsmith. Exactly one signup means the booking
        // was recorded once.
        assertEquals(1, count("signups", 101, "1001"));
        // Confirming the reservation starts a calendar insert whose title is the event name.
        Intent calendar = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Wine Tasting Evening", calendar.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void aPartyOfTwoBringsOneOfTheMembersGuestsAndPaysForBoth() throws Exception {
        NewsfeedDetailActivity a = open("jsmith", "Birdie2024", 101);
        a.findViewById(R.id.newsfeed_detail_reserve_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shown(a, R.id.attendees_invite_add_guest_button).performClick();
        RecyclerView guests = (RecyclerView) shown(a, R.id.guest_list_recycler_view);
        // Waits for the member's one guest row. The row view itself is a CheckBox.
        TestSignIn.waitFor(() -> guests.getChildCount() == 1);
        ((CheckBox) guests.getChildAt(0)).setChecked(true);
        // The button label counts checked guests, here 1.
        assertEquals("Invite 1 Guests", ((TextView) shown(a, R.id.guest_list_invite_button)).getText().toString());
        a.findViewById(R.id.guest_list_invite_button).performClick();
        shown(a, R.id.guests_invite_continue_button).performClick();

        // The total doubles for a party of two: 2 × $35.00 = $70.00.
        prompt(a, "The tasting is charged to your account.\n\nTotal: $70.00")
                .findViewById(R.id.dialog_positive_button).performClick();
        prompt(a, "Your reservation is confirmed.");
        // Reads the second entry of the seed's signups, where this booking is expected.
        JsonObject signup = clubServer.server.seed("newsfeed").getAsJsonArray("signups").get(1).getAsJsonObject();
        assertEquals(2, signup.get("party_size").getAsInt());
        assertEquals("Pat", signup.getAsJsonArray("attendees").get(0).getAsJsonObject().get("first_name").getAsString());
    }

    @Test
    public void aDeclinedPaymentIsShownAndNothingIsBooked() throws Exception {
        // mgreen is the member whose payment the fixture declines; 1002 is that member's golfer
        // id.
        NewsfeedDetailActivity a = open("mgreen", "Fairway88", 101);
        a.findViewById(R.id.newsfeed_detail_reserve_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        prompt(a, "The tasting is charged to your account.\n\nTotal: $35.00")
                .findViewById(R.id.dialog_positive_button).performClick();

        prompt(a, "Your payment could not be processed.");
        // Zero signups proves the declined payment left no booking behind.
        assertEquals(0, count("signups", 101, "1002"));
    }

    @Test
    public void aFullEventsWaitlistCanBeJoined() throws Exception {
        NewsfeedDetailActivity a = open("jsmith", "Birdie2024", 111);
        a.findViewById(R.id.newsfeed_detail_reserve_button).performClick();
        // For the full session 111, item 0 joins the waitlist and no price prompt appears.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        prompt(a, "You are on the waitlist.");
        assertEquals(1, count("waitlist", 111, "1001"));
    }

    @Test
    public void aReservationCanBeCancelledAndShared() throws Exception {
        NewsfeedDetailActivity a = open("jsmith", "Birdie2024", 101);
        a.findViewById(R.id.newsfeed_detail_reserve_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        prompt(a, "The tasting is charged to your account.\n\nTotal: $35.00")
                .findViewById(R.id.dialog_positive_button).performClick();
        // The negative button on the confirmation prompt shares the booking. The started intent is
        // a chooser that wraps the share intent in EXTRA_INTENT.
        prompt(a, "Your reservation is confirmed.").findViewById(R.id.dialog_negative_button).performClick();
        TestSignIn.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("John Smith has reserved Wine Tasting Evening on "));

        // Opening again fetches from the same server, so the item reflects the booking and the
        // button turns into a cancel.
        NewsfeedDetailActivity again = open("jsmith", "Birdie2024", 101);
        assertEquals("Cancel Reservation", ((TextView) again.findViewById(R.id.newsfeed_detail_reserve_button)).getText().toString());
        again.findViewById(R.id.newsfeed_detail_reserve_button).performClick();
        // Cancelling needs no chooser choice; the prompt follows straight from the click.
        prompt(again, "Your reservation is cancelled.");
        assertEquals(0, count("signups", 101, "1001"));
    }
}
