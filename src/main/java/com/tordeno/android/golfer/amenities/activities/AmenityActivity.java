/*
 * Builds the next DAYS_SHOWN days as MM/dd/yyyy strings for both the main calendar and the filter
 * calendar, then loads the amenity for selectedDate and the selected duration through
 * AmenityService. The first successful load fills the duration choices, and every load rebuilds
 * the component spinner and the slot list for componentIndex. A new day, duration or confirmed
 * booking triggers a reload, while a new component only redraws. The filter dialog keeps its own
 * searchDate and duration choice; picking one of its results copies that duration into filter and
 * selects the result's day before loading it. amenity stays null until the first load.
 */
package com.tordeno.android.golfer.amenities.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityAdvancedSearchAdapter;
import com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter;
import com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter;
import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.models.AmenityAdvancedSearchResponse;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.amenities.models.AmenityFilter;
import com.tordeno.android.golfer.amenities.models.AmenityFilterSettings;
import com.tordeno.android.golfer.amenities.services.AmenityService;
import com.tordeno.android.golfer.databinding.ActivityAmenityBinding;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;
import com.tordeno.android.widget.pshorizontalcalendar.PSHorizontalCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Books an amenity: the member picks a day (two weeks from today) and a duration, sees each
 * component's time slots with who is booked, and books a free slot after reviewing it. A slot's
 * event may link to another feature of the app. Its filter (opened first when the launcher asks)
 * searches the days ahead for times with free components; a picked time shows that day's slots.
 */
public class AmenityActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener,
        AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener {

    public static final String AMENITY_TITLE_KEY = "amenity_title";
    public static final String AMENITY_ID_KEY = "amenity_id";
    public static final String AMENITY_START_WITH_FILTER_KEY = "amenity_start_with_filter_key";
    /**
     * Today and the 13 days after it.
     */
    private static final int DAYS_SHOWN = 14;

    private String amenityId;
    /**
     * Null until the first successful load; its durations decide the duration that is sent and are
     * read by search and showSearchResult.
     */
    private Amenity amenity;
    /**
     * intervalSelectedIndex indexes filterSettings.durations; startTime is taken from the first
     * slot for the toolbar title.
     */
    private final AmenityFilter filter = new AmenityFilter();
    /**
     * One of the dates strings, sent as the day to load.
     */
    private String selectedDate;
    private ToolbarView toolbarView;
    private Spinner durationSpinner;
    private Spinner componentSpinner;
    /**
     * Index into amenity.components, clamped in showComponents when a load returns fewer
     * components.
     */
    private int componentIndex;
    private TextView emptyTextView;
    private final ArrayList<String> dates = new ArrayList<>();
    private PSHorizontalCalendarView calendarView;
    private AppCompatDialog filterDialog;
    /**
     * Null until showFilter runs; setupDurations fills its duration spinner only if it already
     * exists.
     */
    private View filterView;
    /**
     * The filter's start day, kept apart from selectedDate so browsing the filter calendar leaves
     * the main view unchanged.
     */
    private String searchDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAmenityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_amenity);
        View root = binding.getRoot();

        amenityId = getIntent().getStringExtra(AMENITY_ID_KEY);
        toolbarView = root.findViewById(R.id.amenity_toolbar_view);
        toolbarView.setToolbarViewListener(this);
        toolbarView.setToolbarTitle(getIntent().getStringExtra(AMENITY_TITLE_KEY));
        ((TextView) root.findViewById(R.id.amenity_name_text_view)).setText(getIntent().getStringExtra(AMENITY_TITLE_KEY));
        durationSpinner = root.findViewById(R.id.amenity_duration_spinner);
        componentSpinner = root.findViewById(R.id.amenity_component_spinner);
        RecyclerView slotsRecyclerView = root.findViewById(R.id.amenity_slots_recycler_view);
        slotsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        componentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // setSelection(componentIndex) in showComponents reports the same index back, and
                // this check keeps that from redrawing again.
                if (position != componentIndex) {
                    componentIndex = position;
                    showComponents();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        emptyTextView = root.findViewById(R.id.amenity_empty_text_view);

        // Locale.US keeps the strings in plain MM/dd/yyyy digits; they are later matched as
        // strings, as with indexOf in showSearchResult.
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < DAYS_SHOWN; i++) {
            dates.add(DateUtil.convertDateToString(day.getTime(), "MM/dd/yyyy", Locale.US));
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        selectedDate = dates.get(0);
        calendarView = root.findViewById(R.id.amenity_calendar_view);
        // Tapping the day already selected does nothing; showSearchResult sets selectedDate before
        // its simulated tap, so this check skips that tap.
        calendarView.setup(dates, date -> {
            if (!date.equals(selectedDate)) {
                selectedDate = date;
                loadAmenity();
            }
        });
        loadAmenity();
        // Opened right after the first request starts and before it answers, so filterView already
        // exists when setupDurations fills the filter's duration spinner.
        if (getIntent().getBooleanExtra(AMENITY_START_WITH_FILTER_KEY, false)) {
            showFilter();
        }
    }

    /**
     * 0 means no duration and is used before the first load or when the amenity has none;
     * otherwise the value at the selected index, e.g. durations of 30 and 60 with index 1 give 60.
     */
    private int selectedDuration() {
        if (amenity == null || amenity.filterSettings.durations.isEmpty()) return 0;
        return amenity.filterSettings.durations.get(filter.intervalSelectedIndex).value;
    }

    /** Loads the components and their slots for the chosen day and duration. */
    private void loadAmenity() {
        startProgress(getString(R.string.loading));
        Common.getRetrofit(this).create(AmenityService.class).getAmenity(amenityId, selectedDate, selectedDuration())
                .enqueue(new Callback<Amenity>() {
                    @Override
                    public void onResponse(Call<Amenity> call, Response<Amenity> response) {
                        endProgress();
                        // On an error the previous amenity and its slots stay on screen.
                        if (!response.isSuccessful() || response.body() == null) {
                            showError(getString(R.string.amenity_not_loaded_message));
                            return;
                        }
                        // Durations are set up only on the first successful load; later loads keep
                        // the spinner and its selection.
                        boolean first = amenity == null;
                        amenity = response.body();
                        if (first) {
                            setupDurations(amenity.filterSettings);
                        }
                        showComponents();
                    }

                    @Override
                    public void onFailure(Call<Amenity> call, Throwable t) {
                        endProgress();
                        showError(getString(R.string.amenity_not_loaded_message));
                    }
                });
    }

    private void setupDurations(AmenityFilterSettings settings) {
        ArrayList<String> titles = new ArrayList<>();
        for (AmenityFilterSettings.Duration duration : settings.durations) {
            titles.add(duration.title);
        }
        // With no durations the spinner is hidden and selectedDuration() returns 0.
        durationSpinner.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
        durationSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, titles));
        if (filterView != null) {
            ((Spinner) filterView.findViewById(R.id.amenity_filter_duration_spinner)).setAdapter(
                    new ArrayAdapter<>(this, R.layout.amenity_filter_picker_item, R.id.amenity_filter_picker_item_text_view, titles));
        }
        // A different position stores the index and reloads with that duration; the same position,
        // as after setSelection in showSearchResult, does not reload.
        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != filter.intervalSelectedIndex) {
                    filter.intervalSelectedIndex = position;
                    loadAmenity();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** The components to choose from, and the chosen one's slots. */
    private void showComponents() {
        ArrayList<String> names = new ArrayList<>();
        for (AmenityComponent component : amenity.components) {
            names.add(component.name);
        }
        // Clamps to the last component, or to 0 when there are none: with 3 components and index 5
        // it becomes 2.
        componentIndex = Math.min(componentIndex, Math.max(names.size() - 1, 0));
        // The adapter is replaced only when the number of names changes.
        if (componentSpinner.getAdapter() == null || componentSpinner.getAdapter().getCount() != names.size()) {
            componentSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        }
        componentSpinner.setSelection(componentIndex);
        // No components gives an empty slot list, which shows the empty text.
        ArrayList<AmenityComponent.Slot> slots = names.isEmpty() ? new ArrayList<>() : amenity.components.get(componentIndex).slots;
        ((RecyclerView) findViewById(R.id.amenity_slots_recycler_view)).setAdapter(
                new AmenityComponentSlotsAdapter(slots, amenity.facesEnabled, amenity.defaultParticipantUrl, this));
        emptyTextView.setVisibility(slots.isEmpty() ? View.VISIBLE : View.GONE);
        if (!slots.isEmpty() && !amenity.filterSettings.durations.isEmpty()) {
            // The title tells the day and the first time that can be had on it.
            filter.startTime = slots.get(0).startTime;
            AmenityBindingAdapter.amenityToolbarTitle(toolbarView, filter, amenity.filterSettings, amenity.bookingViewMode);
        }
    }

    /** The filter: a day to search from, a duration, Search, and the times found. */
    private void showFilter() {
        // A new view and dialog are made on each opening, and searchDate starts again at today.
        filterView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_amenity_filter, null, false).getRoot();
        searchDate = dates.get(0);
        ((PSHorizontalCalendarView) filterView.findViewById(R.id.amenity_filter_calendar_view)).setup(dates, date -> searchDate = date);
        ((RecyclerView) filterView.findViewById(R.id.amenity_filter_results_recycler_view)).setLayoutManager(new LinearLayoutManager(this));
        filterView.findViewById(R.id.amenity_filter_search_button).setOnClickListener(v -> search());
        filterDialog = new AppCompatDialog(this, R.style.AppTheme);
        filterDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(filterView);
        filterDialog.show();
    }

    /** Searches from the chosen day to the calendar's last for times of the chosen duration. */
    private void search() {
        // getSelectedItemPosition() is -1 when nothing is selected, as with an empty spinner, so
        // it is clamped to 0.
        int durationIndex = Math.max(((Spinner) filterView.findViewById(R.id.amenity_filter_duration_spinner)).getSelectedItemPosition(), 0);
        int duration = amenity == null || amenity.filterSettings.durations.isEmpty() ? 0 : amenity.filterSettings.durations.get(durationIndex).value;
        startProgress(getString(R.string.loading));
        // The search always ends at the calendar's last day.
        Common.getRetrofit(this).create(AmenityService.class).search(amenityId, searchDate, dates.get(dates.size() - 1), duration)
                .enqueue(new Callback<AmenityAdvancedSearchResponse>() {
                    @Override
                    public void onResponse(Call<AmenityAdvancedSearchResponse> call, Response<AmenityAdvancedSearchResponse> response) {
                        endProgress();
                        if (!response.isSuccessful() || response.body() == null) {
                            showError(getString(R.string.amenity_search_failed_message));
                            return;
                        }
                        ArrayList<AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem> items = response.body().items;
                        ((RecyclerView) filterView.findViewById(R.id.amenity_filter_results_recycler_view)).setAdapter(
                                new AmenityAdvancedSearchAdapter(items, index -> showSearchResult(items.get(index), durationIndex)));
                        filterView.findViewById(R.id.amenity_filter_empty_text_view).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<AmenityAdvancedSearchResponse> call, Throwable t) {
                        endProgress();
                        showError(getString(R.string.amenity_search_failed_message));
                    }
                });
    }

    /** Closes the filter and shows the slots of the picked time's day for its duration. */
    private void showSearchResult(AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem item, int durationIndex) {
        filterDialog.dismiss();
        // The duration is copied only if that index exists in the loaded amenity's durations.
        if (amenity != null && durationIndex < amenity.filterSettings.durations.size()) {
            filter.intervalSelectedIndex = durationIndex;
            durationSpinner.setSelection(durationIndex);
        }
        // Formatted the same way as dates so indexOf can match; a day outside the list gives -1,
        // and the calendar scrolls to its first day.
        String date = DateUtil.convertTimestampToString(item.startTime, "MM/dd/yyyy", Locale.US);
        int position = dates.indexOf(date);
        calendarView.scrollToPosition(Math.max(position, 0));
        // Posted so the scroll is laid out first and the day's view holder can be found.
        calendarView.post(() -> {
            selectedDate = date;
            // The calendar marks the day as a tap on it would (its listener has nothing to load).
            RecyclerView.ViewHolder holder = calendarView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.performClick();
            }
            // Loads the picked day whether or not the tap could be simulated.
            loadAmenity();
        });
    }

    /** Reviews the slot, then books it. */
    @Override
    public void timeSlotSelected(AmenityComponent.Slot slot) {
        // The start shows month, day and time; the end shows only the time.
        String time = getString(R.string.amenity_review_time_range,
                DateUtil.convertTimestampToString(slot.startTime, "MMM d, h:mm a", null),
                DateUtil.convertTimestampToString(slot.endTime, "h:mm a", null));
        // Only the book button books; cancel does nothing.
        Common.showAlertDialog(this, getString(R.string.amenity_review_title, slot.componentName), time,
                getString(R.string.amenity_book), getString(R.string.amenity_cancel), () -> book(slot), null, null);
    }

    private void book(AmenityComponent.Slot slot) {
        // Holds only the component and the times; the amenity id is passed with the call.
        Amenity.BookingRequest request = new Amenity.BookingRequest();
        request.componentName = slot.componentName;
        request.startTime = slot.startTime;
        request.endTime = slot.endTime;
        startProgress(getString(R.string.saving));
        Common.getRetrofit(this).create(AmenityService.class).book(amenityId, request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endProgress();
                if (!response.isSuccessful()) {
                    showError(getString(R.string.amenity_not_booked_message));
                    return;
                }
                Common.showAlertDialog(AmenityActivity.this, getString(R.string.amenity_booked_title),
                        getString(R.string.amenity_booked_message, slot.componentName), getString(R.string.ok), null, null);
                // Reloads so the booked slot shows its new state.
                loadAmenity();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endProgress();
                showError(getString(R.string.amenity_not_booked_message));
            }
        });
    }

    @Override
    public void onEventLinkedFeatureButtonClicked(AmenityComponent.Slot slot) {
        // With no event or no linked action, nothing happens.
        ExecutableAction action = slot.event == null ? null : slot.event.getLinkedFeatureAction();
        if (action == null) return;
        // The action's args become a String array, or null when there are none.
        LauncherFactory.CreateLauncher(this, null, false, action.getTitle(), action.getSubtitle(), action.getAction(),
                action.getArgs() != null && action.getArgs().size() > 0 ? action.getArgs().toArray(new String[0]) : null).run();
    }

    private void showError(String message) {
        Common.showAlertDialog(this, getString(R.string.prompt_error_header), message, getString(R.string.ok), null, null);
    }

    @Override
    public void leftOptionClicked() {
        onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
    }
}
