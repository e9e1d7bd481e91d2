/*
 * Checks under Robolectric that one reservation parsed from JSON shows up correctly in a list row,
 * and that its options bottom sheet passes the tapped action to its listener. The single test
 * builds a bare activity and parses TENNIS with Gson. It binds that reservation at position 0 into
 * a freshly created holder and reads the row's views. It then shows the sheet for the same
 * reservation, drains the main looper so the dialog exists, and clicks the sheet's second option.
 */
package com.tordeno.android.golfer.myreservations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.myreservations.adapters.MyReservationsListAdapter;
import com.tordeno.android.golfer.myreservations.enums.MyReservationAction;
import com.tordeno.android.golfer.myreservations.fragments.MyReservationsListBottomSheetFragment;
import com.tordeno.android.golfer.myreservations.models.MyReservation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A reservation row shows the reservation; its options sheet hands the chosen action on. */
@RunWith(RobolectricTestRunner.class)
public class MyReservationsOptionsTest {

    /**
     * One reservation with date 2026-12-07, which is where the expected "Dec" and "7" come from,
     * and one attendee. Its two actions are in order, so index 1 is "Check In" with action
     * check_in.
     */
    private static final String TENNIS = "{\"type\":\"amenities\",\"id\":\"501\",\"first_text\":\"Tennis Court 2\","
            + "\"should_display_date\":true,\"date_string\":\"2026-12-07\",\"status_color\":\"green\","
            + "\"attendees\":[{\"id\":7,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],"
            + "\"actions\":[{\"title\":\"View Details\",\"action\":\"view_details\"},{\"title\":\"Check In\",\"action\":\"check_in\"}]}";

    @Test
    public void aRowShowsTheReservationAndItsSheetRunsTheChosenAction() {
        // setup() takes the activity through create, start and resume, so it can inflate views and
        // host the sheet fragment.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Material widgets in the row and the sheet need a MaterialComponents theme to inflate.
        activity.setTheme(R.style.Theme_MaterialComponents_Light);
        MyReservation tennis = new Gson().fromJson(TENNIS, MyReservation.class);
        // The reservation list is a mutable ArrayList copy of the immutable List.of result.
        MyReservationsListAdapter adapter = new MyReservationsListAdapter(activity, new ArrayList<>(List.of(tennis)), null);
        // A throwaway FrameLayout serves only as the parent for inflation, and 0 is the view type.
        MyReservationsListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("Tennis Court 2", ((TextView) row.findViewById(R.id.mrl_item_first_text_view)).getText().toString());
        // The month name and the unpadded day are both derived from date_string "2026-12-07".
        assertEquals("Dec", ((TextView) row.findViewById(R.id.mrl_item_month_text_view)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.mrl_item_day_text_view)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.mrl_item_third_text_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.mrl_item_party_rv).getVisibility());

        List<MyReservationAction> chosen = new ArrayList<>();
        MyReservationsListBottomSheetFragment sheet = MyReservationsListBottomSheetFragment.newInstance(tennis);
        // The listener gets the reservation and the tapped position, and turns the position into
        // an action through reservation.getAction. The recorded value is therefore the enum and
        // not the index.
        sheet.setListener((fragment, reservation, position) -> chosen.add(reservation.getAction(position)));
        sheet.show(activity.getSupportFragmentManager(), "mrl_bottom_sheet");
        // Drains the main looper so the show() transaction commits and getDialog() returns the
        // created dialog.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout options = sheet.getDialog().findViewById(R.id.mrl_bottom_sheet_options_layout);
        // Child 1 of the options layout carries the label of actions[1], which ties option order
        // to action order.
        assertEquals("Check In", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        // Comparing against List.of(CHECK_IN) also proves the listener fired exactly once.
        assertEquals(List.of(MyReservationAction.CHECK_IN), chosen);
    }
}
