/*
 * Drives the amenity screen for amenity 12 against the ClubServerRule server. The first test picks
 * tomorrow on the day strip, books a slot through the confirm prompt, switches components and
 * lists the member's bookings. The second finds free hours in the advanced search dialog and books
 * one on its day. The h1600dp qualifier gives a tall screen so more rows are laid out at once. The
 * default zone is set to the club's before each test and restored after, because slots and search
 * dates follow the device's idea of tomorrow.
 */
package com.tordeno.android.golfer.amenities;

import static com.tordeno.android.golfer.ReservationScreens.click;
import static com.tordeno.android.golfer.ReservationScreens.confirm;
import static com.tordeno.android.golfer.ReservationScreens.find;
import static com.tordeno.android.golfer.ReservationScreens.prompt;
import static com.tordeno.android.golfer.ReservationScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.ReservationScreens;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.amenities.activities.AmenityActivity;
import com.tordeno.android.golfer.amenities.activities.AmenityReservationsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Booking an amenity's slot (also through its advanced search), and the member's amenity bookings, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AmenityActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * TimeZone.setDefault changes the whole JVM, so the starting zone is kept here and put back
     * after each test to keep it from reaching later tests.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    /** The device in the club's time zone, so that its "tomorrow" is the club's. */
    @Before
    public void signIn() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        TestSignIn.signIn("jsmith", "Birdie2024");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Counts visible TextViews whose text equals text, skipping hidden subtrees; used where a
     * label appears more than once.
     */
    private static int count(View root, String text) {
        int n = root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.getVisibility() == View.VISIBLE ? 1 : 0;
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void aFreeSlotTomorrowIsReviewedBookedAndThenShowsTheMember() {
        AmenityActivity activity = Robolectric.buildActivity(AmenityActivity.class,
                ReservationScreens.launch("amenities", "Tennis", "12")).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, "Court 1") != null);
        RecyclerView days = activity.findViewById(R.id.amenity_calendar_view);
        // Child 1 of the day strip is tomorrow; the search test checks the same index against
        // tomorrow's date.
        waitFor(() -> days.getChildCount() > 1);
        days.getChildAt(1).performClick();
        // One John Smith entry is already on that day before booking, and the booking adds a
        // second.
        waitFor(() -> find(root, "John Smith") != null);

        click(root, "Book");
        // The prompt's title names the court about to be booked.
        assertEquals("Book Court 1?", ((TextView) ((DialogView) activity.getSupportFragmentManager().findFragmentByTag("dialog_view"))
                .requireView().findViewById(R.id.dialog_title)).getText().toString());
        confirm(activity);
        waitFor(() -> "Court 1 is booked for you.".equals(prompt(activity)) && count(root, "John Smith") == 2);
        // Exactly one booking POST to amenity 12, so confirming sent a single request.
        assertEquals(1, clubServer.server.requests.stream()
                .filter(r -> r.method.equals("POST") && r.path.equals("/golfer/amenities/12/bookings")).count());

        ((Spinner) activity.findViewById(R.id.amenity_component_spinner)).setSelection(1);
        // Selecting the spinner's second entry shows another component, with the clinic and its
        // Junior programs text.
        waitFor(() -> find(root, "Junior Clinic") != null);
        assertNotNull(find(root, "Junior programs"));

        AmenityReservationsListActivity bookings = Robolectric.buildActivity(AmenityReservationsListActivity.class,
                ReservationScreens.launch("amenityreservations", "My Bookings")).setup().get();
        View list = bookings.getWindow().getDecorView();
        // Two Court 1 rows, matching the two John Smith entries after booking.
        waitFor(() -> count(list, "Tennis Courts \u2022 Court 1") == 2);
        assertNotNull(find(list, "My Bookings"));
    }

    private static String row(RecyclerView results, int index) {
        // One result row as its date text and availability text joined by " | ".
        View row = results.getChildAt(index);
        return ((TextView) row.findViewById(R.id.amenity_advanced_search_date_tv)).getText() + " | "
                + ((TextView) row.findViewById(R.id.amenity_advanced_search_number_of_components_tv)).getText();
    }

    @Test
    public void theFilterFindsFreeTimesFromTheSlotsAndAPickedOneIsBookedOnItsDay() {
        // The arguments end with filter, which opens the advanced search dialog at launch.
        AmenityActivity activity = Robolectric.buildActivity(AmenityActivity.class,
                ReservationScreens.launch("amenities", "Tennis", "12", "", "", "", "filter")).setup().get();
        // Of all dialogs shown, the search dialog is the one holding the filter day strip.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.amenity_filter_calendar_view) != null).findFirst().get();
        View search = dialog.getWindow().getDecorView();
        RecyclerView days = search.findViewById(R.id.amenity_filter_calendar_view);
        // Waits until the day strip has loaded and the duration spinner holds its two entries,
        // both filled from the server.
        waitFor(() -> days.getChildCount() > 1 && ((Spinner) search.findViewById(R.id.amenity_filter_duration_spinner)).getCount() == 2);
        days.getChildAt(1).performClick();
        click(search, "Search");
        RecyclerView results = search.findViewById(R.id.amenity_filter_results_recycler_view);
        waitFor(() -> results.getChildCount() > 2);

        // tomorrow on, three hours a day on two courts: Court 1 is closed at 8:00 and booked at 10:00, Court 2 holds a clinic at 9:00
        Calendar tomorrow = Calendar.getInstance();
        // Built in the club zone set before the test, so it matches the day the screen computes.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        String day = new SimpleDateFormat("EEEE, MMM dd, yyyy", Locale.US).format(tomorrow.getTime());
        assertEquals(day + " 8:00 AM - 9:00 AM | 1 Available", row(results, 0));
        assertEquals(day + " 9:00 AM - 10:00 AM | 1 Available", row(results, 1));
        assertEquals(day + " 10:00 AM - 11:00 AM | 1 Available", row(results, 2));
        String asked = clubServer.server.requests.stream().filter(r -> r.path.endsWith("/golfer/amenities/12/search"))
                .findFirst().get().query.get("from");
        // The search asks the server for results from tomorrow, in MM/dd/yyyy form, in the from
        // query parameter.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(tomorrow.getTime()), asked);

        // Picking the 10:00 row closes the dialog and moves the screen to that row's day.
        results.getChildAt(2).performClick();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, "John Smith") != null);
        assertFalse(dialog.isShowing());
        click(root, "Book");
        confirm(activity);
        waitFor(() -> "Court 1 is booked for you.".equals(prompt(activity)));
        JsonArray bookings = clubServer.server.seed("reservations").getAsJsonArray("amenity_bookings");
        // The new booking is the last in amenity_bookings. Its in_days of 1 matches the one-day
        // offset used for tomorrow.
        JsonObject booked = bookings.get(bookings.size() - 1).getAsJsonObject();
        assertEquals(1, booked.get("in_days").getAsInt());
    }
}
