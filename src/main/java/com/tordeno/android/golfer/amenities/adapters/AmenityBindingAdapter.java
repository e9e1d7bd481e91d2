/*
 * Holds the data binding adapters for amenity screens. Each static method runs when a layout sets
 * its attribute names, and it formats a title, a time range or a button state from the bound
 * values. The toolbar title gets a "Today, " or "Tomorrow, " prefix, then either a date range or a
 * start date and time, depending on the booking view mode. The button adapters set text and
 * clickability, and for event slots and linked features they also set visibility. The bottom-sheet
 * mode constants are compared against the int passed to the top bar title adapter.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.amenities.models.AmenityFilter;
import com.tordeno.android.golfer.amenities.models.AmenityFilterSettings;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.widget.ToolbarView;

import java.util.Date;

public class AmenityBindingAdapter {
    // Bottomsheet mode
    public static int BOTTOM_SHEET_LIST_MODE = 0;
    public static int BOTTOM_SHEET_REVIEW_MODE = 1;
    /**
     * The top bar title adapter handles only modes 0 and 1. For this mode, or any other value, it
     * leaves the text as it was.
     */
    public static int BOTTOM_SHEET_LIST_MODE_NON_CANVAS = 2;

    @BindingAdapter({"amenityToolbarTitle", "amenityFilterSettings", "amenityBookingViewMode"})
    public static void amenityToolbarTitle(ToolbarView view, AmenityFilter filter,
                                           AmenityFilterSettings filterSettings,
                                           Amenity.BookingViewMode bookingViewMode) {
        String prefix = "";
        // Only the calendar day of the filter start is compared. A start on today's date is
        // matched before the "Tomorrow" check, so it gets "Today, ". A start on any day other than
        // today or the Common.getDayTimestamp(false, false) day gets no prefix.
        if (Common.getIsSameDay(filter.getStartDateTime(), new Date())) {
            prefix = "Today, ";
        } else if (Common.getIsSameDay(filter.getStartDateTime(),
                DateUtil.convertTimestampToDate(Common.getDayTimestamp(false, false)))) {
            prefix = "Tomorrow, ";
        }

        String header = "";
        if (bookingViewMode == Amenity.BookingViewMode.MULTI_DAY) {
            header = prefix + DateUtil.convertDateToString(filter.getStartDateTime(), "MMM d", null);

            // The end date comes from the duration picked by filter.intervalSelectedIndex in
            // filterSettings.durations, so that index must be in range for the list.
            Date endDate = filter.getEndDateTime(filterSettings.durations.get(filter.intervalSelectedIndex).value);
            header += " - " + DateUtil.convertDateToString(endDate, "MMM d", null);
        } else {
            // Single-day mode adds the start time after a bullet, giving text such as "Today, Mar
            // 4 • 9:30 AM".
            header = prefix + DateUtil.convertDateToString(filter.getStartDateTime(), "MMM d \u2022 h:mm a", null);
        }

        view.setToolbarTitle(header);
    }

    @BindingAdapter({"amenityBottomSheetTopBarTitle", "component", "slot"})
    public static void amenityBottomSheetTopBarTitle(TextView view, int bottomSheetMode,
                                                     AmenityComponent component, AmenityComponent.Slot slot) {
        // Each mode also needs its matching object to be non-null; otherwise the text stays
        // unchanged.
        if (bottomSheetMode == BOTTOM_SHEET_LIST_MODE && component != null) {
            view.setText(component.name);
        } else if (bottomSheetMode == BOTTOM_SHEET_REVIEW_MODE && slot != null) {
            view.setText(slot.componentName);
        }
    }

    @BindingAdapter({"amenityReviewStartTime", "amenityReviewEndTime"})
    public static void amenityReviewTimeRange(TextView view, int startTime, int endTime) {
        String format = "h:mm a";
        String startTimeString = DateUtil.convertTimestampToString(startTime, format, null);

        // An endTime of zero or less means there is no end, so only the start time is shown.
        // Otherwise both times go into the amenity_review_time_range string resource.
        if (endTime > 0) {
            String endTimeString = DateUtil.convertTimestampToString(endTime, format, null);
            String timeText = view.getContext().getString(R.string.amenity_review_time_range,
                    startTimeString, endTimeString);
            view.setText(timeText);
        } else {
            view.setText(startTimeString);
        }
    }

    @BindingAdapter({"amenitySlotBookingClosed", "amenitySlotBooked", "amenitySlotBookingButtonTitle"})
    public static void amenityBookingSlotButton(Button button, boolean isTitleSet, boolean booked, String title) {
        // The first argument, bound to amenitySlotBookingClosed, chooses between the fixed labels
        // and the given title. False with booked true shows "Booked", false with booked false
        // shows "Book", and true shows title.
        if (!isTitleSet) {
            String amenityBookingButtonText = booked ? "Booked" : "Book";
            button.setText(amenityBookingButtonText);
        } else {
            button.setText(title);
        }
        // The button is clickable only when no title override is active and the slot is not
        // booked, so a "Booked" or titled button ignores taps.
        button.setClickable(!isTitleSet && !booked);
    }

    @BindingAdapter({"amenityEventSlotBookingClosed", "amenityEventSlotBooked", "amenityEventSlotExpired"})
    public static void amenityEventBookingSlotButton(Button button, boolean isBookingClosed, boolean booked, boolean expired) {
        // Booked or expired event slots hide the button entirely. The later setVisibility(VISIBLE)
        // shows it again when a reused view is bound to a bookable slot.
        if (booked || expired) {
            button.setVisibility(View.GONE);
            return;
        }

        button.setVisibility(View.VISIBLE);
        String amenityBookingButtonText = isBookingClosed ? "Booking Closed" : "Book";
        button.setText(amenityBookingButtonText);
        button.setClickable(!isBookingClosed);

        // A closed booking gets gray; otherwise the button gets the brand section color.
        int backgroundColor = isBookingClosed ? Color.GRAY : BrandAttribute.brandSectionColor();
        button.setBackgroundColor(backgroundColor);
    }

    @BindingAdapter("amenityLinkedFeatureButtonExecutableAction")
    public static void amenityLinkedFeatureButton(Button button, ExecutableAction action) {
        if (action != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(action.getTitle());
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Data binding uses this overload only when both attributes are set, because requireAll is
     * true. A layout that sets just the action attribute uses the one-argument version above.
     */
    @BindingAdapter(value = {"amenityLinkedFeatureButtonExecutableAction", "amenityLinkedFeatureButtonTitle"}, requireAll = true)
    public static void amenityLinkedFeatureButton(Button button, ExecutableAction action, String customTitle) {
        if (action != null) {
            button.setVisibility(View.VISIBLE);
            // If Common.isStringValid rejects the custom title, the button falls back to the
            // action's own title.
            String title = Common.isStringValid(customTitle) ? customTitle : action.getTitle();
            button.setText(title);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
