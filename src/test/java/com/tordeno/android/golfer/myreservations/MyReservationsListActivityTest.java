/*
 * Opens the reservations screen through the "myreservations" launch action and drives it with the
 * ReservationScreens helpers. open signs in, checks that the action targets
 * MyReservationsListActivity, and waits for five rows with the first rendered. choose scrolls a
 * row into view, taps it and picks an option from the bottom sheet tagged "mrl_bottom_sheet".
 * Tests cover row order, a refused cancel, both detail dialogs, adding an event to the calendar,
 * and guest visit edits, checking requests recorded by the rule's server.
 */
package com.tordeno.android.golfer.myreservations;

import static com.tordeno.android.golfer.ReservationScreens.click;
import static com.tordeno.android.golfer.ReservationScreens.confirm;
import static com.tordeno.android.golfer.ReservationScreens.find;
import static com.tordeno.android.golfer.ReservationScreens.prompt;
import static com.tordeno.android.golfer.ReservationScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.ReservationScreens;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.myreservations.activities.MyReservationsListActivity;
import com.tordeno.android.golfer.myreservations.fragments.DetailsFragment.MyReservationDetailsDialogFragment;
import com.tordeno.android.golfer.myreservations.fragments.MyReservationsListBottomSheetFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** The member's reservations screen as the "myreservations" action starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyReservationsListActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Set in open before each test, and read by root and choose.
     */
    private MyReservationsListActivity activity;

    @Before
    public void open() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        Intent intent = ReservationScreens.launch("myreservations", "Bookings");
        assertEquals(MyReservationsListActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MyReservationsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mrl_recycler_view);
        // The count alone can reach five before the rows are bound, so the test also waits for the
        // first reservation's text to render.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && find(root(), "Tennis Court 2") != null);
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /** Opens the options of the reservation in that row and picks one. */
    private void choose(int row, String reservation, String option) {
        RecyclerView list = activity.findViewById(R.id.mrl_recycler_view);
        // Only laid-out rows have views, so the test scrolls first and then waits until the
        // reservation's text appears.
        list.scrollToPosition(row);
        waitFor(() -> find(list, reservation) != null);
        click(list, reservation);
        MyReservationsListBottomSheetFragment sheet = (MyReservationsListBottomSheetFragment)
                activity.getSupportFragmentManager().findFragmentByTag("mrl_bottom_sheet");
        // The bottom sheet has its own dialog window, so its options must be searched in that
        // window's decor view rather than the activity's.
        click(sheet.getDialog().getWindow().getDecorView(), option);
    }

    private String lastBody() {
        // The last recorded request is the one sent by the most recent action. Its body is decoded
        // as UTF-8.
        return new String(clubServer.server.requests.get(clubServer.server.requests.size() - 1).body, StandardCharsets.UTF_8);
    }

    @Test
    public void bothSourcesMergeByStartAndACancelTheServerRefusesKeepsTheReservation() {
        assertNotNull(find(root(), "Bookings"));
        RecyclerView list = activity.findViewById(R.id.mrl_recycler_view);
        // Rows are ordered by start: tennis first, then the grill room, then the wine tasting.
        assertNotNull(find(list.getChildAt(0), "Tennis Court 2"));
        assertNotNull(find(list.getChildAt(1), "The Grill Room"));
        assertNotNull(find(list.getChildAt(2), "Wine Tasting Evening"));

        choose(2, "Wine Tasting Evening", "Cancel");
        assertEquals("Your seats will be released.", prompt(activity));
        confirm(activity);
        // The server's refusal replaces the confirmation prompt once the answer arrives.
        waitFor(() -> "This reservation can no longer be cancelled. Please call the club.".equals(prompt(activity)));
        // The request that was refused is confirmed to have been a cancel.
        assertEquals("cancel", JsonParser.parseString(lastBody()).getAsJsonObject().get("action").getAsString());
        // The count is still five because a refused cancel removes nothing.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void viewDetailsShowsTheReservationsRows() {
        choose(0, "Tennis Court 2", "View Details");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("my_reservation_details_dialog") != null);
        MyReservationDetailsDialogFragment details = (MyReservationDetailsDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("my_reservation_details_dialog");
        View view = details.requireView();
        waitFor(() -> find(view, "Racquet Center") != null);
        assertNotNull(find(view, "Singles practice"));
        assertNotNull(find(view, "Party of 2"));
    }

    @Test
    public void viewShowsTheConciergeEventAndAddToCalendarOpensTheCalendarWithIt() {
        choose(2, "Wine Tasting Evening", "View");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("concierge_event_dialog") != null);
        View event = activity.getSupportFragmentManager().findFragmentByTag("concierge_event_dialog").requireView();
        assertNotNull(find(event, "Six wines from the Loire valley, with the sommelier."));

        choose(2, "Wine Tasting Evening", "Add to Calendar");
        // Add to Calendar starts the activity through the application context, so the intent is
        // read from the application's shadow.
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Wine Tasting Evening", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("America/New_York", calendar.getStringExtra(CalendarContract.Events.EVENT_TIMEZONE));
    }

    @Test
    public void editingAGuestVisitSavesItAndAGuestWithoutANameIsNotSent() {
        choose(3, "Tom Baker", "Edit");
        // The test waits for both the edit form in the container and its "Tomorrow" choice before
        // clicking.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mrl_fragment_container) != null
                && find(root(), "Tomorrow") != null);
        click(root(), "Tomorrow");
        activity.findViewById(R.id.gr_ae_visit_save_button).performClick();
        // An empty container means saving closed the form.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mrl_fragment_container) == null);
        // The save must reach the server as a POST to the path of visit 31 for guest 9002.
        waitFor(() -> clubServer.server.requests.stream().anyMatch(r -> r.method.equals("POST")
                && r.path.equals("/clients/1/golfers/1001/guestregistration/guests/9002/visits/31")));

        choose(4, "Maria Lopez", "Edit");
        waitFor(() -> find(root(), "Sister-in-law") != null);
        // The request count is taken before saving, to show that the failed validation sent
        // nothing.
        int sent = clubServer.server.requests.size();
        find(root(), "Maria").setText("");
        click(root(), "Save");
        // A guest needs both first and last name, or a company name. Clearing the first name
        // triggers this prompt.
        assertEquals("Please enter the guest's first and last name, or the company name.", prompt(activity));
        assertEquals(sent, clubServer.server.requests.size());
    }
}
