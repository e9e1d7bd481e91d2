/*
 * Shows a paged, filterable list of newsfeed events and announcements and opens the details of a
 * tapped entry. Intent extras set up a NewsfeedListRequest and decide which controls show. The
 * date tabs, the filter dialog and the date dialogs each reset that request through
 * resetRequestHard and then call getNewsfeeds, and scrolling to the end raises the page number and
 * calls it again. getNewsfeeds skips duplicate or finished loads using pageNumberInProgress and
 * the adapter's end flag, and currentCall makes stale responses drop without effect. After a
 * successful reservation in the detail screen, the matching row is refetched and refreshed in
 * place.
 */
package com.tordeno.android.golfer.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.pwittchen.infinitescroll.library.InfiniteScrollListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.DateSelectionDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.api.ApiManager;
import com.tordeno.android.golfer.entities.TagObject;
import com.tordeno.android.golfer.newsfeed.adapter.NewsfeedAdapter;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListItem;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListResponse;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsfeedActivity extends ProgressDialogActivity
        implements NewsfeedAdapter.NewsfeedAdapterOnClickListener, TabLayout.OnTabSelectedListener, ToolbarView.ToolbarViewListener,
        NewsfeedFilterDialogFragment.NewsfeedFilterDialogListener, DateSelectionDialogFragment.DateSelectionDialogFragmentListener
{
    private static final String TAG = "NewsfeedActivity";
    /**
     * Lets the anonymous Retrofit callbacks pass the activity as a Toast context.
     */
    private final NewsfeedActivity self = this;

    /**
     * Tab positions; they also index optionsArray, whose labels are added in the same order, so
     * the three values must stay aligned with it.
     */
    private static final int FILTER_OPTION_ALL = 0;
    private static final int FILTER_OPTION_DAY = 1;
    private static final int FILTER_OPTION_RANGE = 2;

    /**
     * Intent extra keys read in onCreate and initViews; PAGE_SIZE defaults to 60 when absent,
     * TITLE falls back to "Newsfeed", and the boolean flags default to false.
     */
    public static final String PAGE_SIZE = "page_size";
    public static final String TAGS = "tags";
    public static final String TITLE = "title";

    public static final String HIDE_FILTER = "hide_filter";
    public static final String HIDE_DATE_FILTER = "hide_date_filter";
    public static final String REVERSE = "reverse";
    public static final String LAUNCH_FILTER_RANGE_ON_START = "range";

    private NewsfeedService newsfeedService;

    private RecyclerView recyclerView;
    private LinearLayoutManager recyclerViewLayoutManager;

    private TextView emptyDataSetView;
    private NewsfeedAdapter adapter;

    /**
     * Keys are positions in availableTags as handed to the filter dialog; onApplyFilter turns them
     * back into tag names, so both must share one order.
     */
    private HashMap<Integer, String> selectedTags;
    private NewsfeedListRequest listRequest;
    /**
     * Zero means no list load is running; otherwise it holds the page being fetched, which blocks
     * scroll-triggered loads and a repeated request for that same page.
     */
    private int pageNumberInProgress = 0;
    /**
     * The list call whose response is still wanted; responses from any other call are ignored.
     */
    private Call<NewsfeedListResponse> currentCall;
    private TabLayout tabLayout;
    private ArrayList<String> optionsArray;

    private boolean hideDateFilter = false;
    private boolean hideFilter = false;
    private boolean reverse = false;
    private boolean launchFilterRangeOnStart = false;

    /**
     * Tags from the intent; they seed each fresh request and are the fallback when the filter
     * dialog selects none.
     */
    private String tags;
    /**
     * Tags the server sent with a list response; kept until a later response brings a non-empty
     * set.
     */
    private ArrayList<TagObject> availableTags;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsfeed);

        newsfeedService = ApiManager.createService(this, NewsfeedService.class, true, true);
        adapter = new NewsfeedAdapter(this, new ArrayList<>(), this);

        optionsArray = new ArrayList<String>() {
            {
                add(getString(R.string.newsfeed_filter_option_all));
                add(getString(R.string.newsfeed_filter_option_date));
                add(getString(R.string.newsfeed_filter_option_range));
            }
        };

        listRequest = new NewsfeedListRequest();
        // The page size also drives end-of-list detection in getNewsfeeds, where a response
        // shorter than it ends paging.
        listRequest.pageSize = getIntent().getIntExtra(PAGE_SIZE, 60);

        tags = getIntent().getStringExtra(TAGS);
        if (Common.isStringValid(tags))
            listRequest.tags = tags;

        reverse = getIntent().getBooleanExtra(REVERSE, false);
        listRequest.reverse = reverse;

        hideDateFilter = getIntent().getBooleanExtra(HIDE_DATE_FILTER, false);
        hideFilter = getIntent().getBooleanExtra(HIDE_FILTER, false);
        launchFilterRangeOnStart = getIntent().getBooleanExtra(LAUNCH_FILTER_RANGE_ON_START, false);

        // initViews must run after the flags are read, since it hides the filter button and tab
        // row based on them and builds the scroll listener from listRequest.pageSize.
        initViews();

        // Starting on the range tab opens the range dialog through onTabSelected; when the tab row
        // is hidden no tab callback can load anything, so the first page is requested directly.
        if (launchFilterRangeOnStart)
            selectFilterRangeTab();
        else if (hideDateFilter)
            getNewsfeeds();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        FirebaseAnalytics.getInstance(this)
                .setCurrentScreen(this, "Newsfeed", null);
    }

    @Override protected void onDestroy()
    {
        // Detaches the adapter before teardown so the list view no longer references it.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    private void initViews()
    {
        ToolbarView toolbar = findViewById(R.id.n_toolbar_view);
        toolbar.setToolbarTitle(Common.isStringValid(getIntent().getStringExtra(TITLE)) ? getIntent().getStringExtra(TITLE) : "Newsfeed");
        toolbar.setToolbarViewListener(this);
        toolbar.setRightOptionVisibility(hideFilter ? View.GONE : View.VISIBLE);

        tabLayout = findViewById(R.id.newsfeed_filter_tab_layout);

        if (hideDateFilter)
        {
            tabLayout.setVisibility(View.GONE);
        }
        else
        {
            tabLayout.setVisibility(View.VISIBLE);
            // Tab colours come from the shared application instance so the strip matches the menu
            // section styling.
            tabLayout.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            tabLayout.setSelectedTabIndicatorColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
            tabLayout.setTabTextColors(ApplicationPS.sharedInstance.getMenuSectionFontColor(), ApplicationPS.sharedInstance.getMenuSectionFontColor());
            tabLayout.addOnTabSelectedListener(this);

            for (String option : optionsArray)
                tabLayout.addTab(tabLayout.newTab().setText(option));
        }

        recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView = findViewById(R.id.newsfeed_recyclerview);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(10, 15, 15, 10));
        recyclerView.setAdapter(adapter);

        // The listener reads the listRequest field each time it fires, so it follows the request
        // objects that resetRequestHard swaps in; its threshold is the page size at creation time.
        recyclerView.addOnScrollListener(createInfiniteScrollListener());

        emptyDataSetView = findViewById(R.id.newsfeed_empty_list_textview);
        updateEmptyDataSetViewVisibility();
    }

    /**
     * Clears list and load state before a new query. With includeTagsInQuery true it replaces the
     * request with a fresh one carrying only the intent tags and reverse flag, which drops dates,
     * filters and page number and re-enables includeTags; with false it keeps the current request,
     * so the caller must set pageNumber itself.
     */
    private void resetRequestHard(boolean includeTagsInQuery)
    {
        if (includeTagsInQuery)
        {
            listRequest = new NewsfeedListRequest();
            listRequest.tags = tags;
            listRequest.reverse = reverse;
        }

        // Clearing the end flag and pageNumberInProgress lets getNewsfeeds start again; otherwise
        // a finished or still-running previous query would block page 1 of the new one.
        adapter.setEndReached(false);
        pageNumberInProgress = 0;
        // The dropped call can no longer end its progress dialog.
        currentCall = null;
        endProgress();
        // The list is emptied at once rather than when the new page arrives, so a failed reload
        // ends with the empty-state text showing.
        adapter.setNewsfeeds(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the empty-state text when the adapter has no list or an empty one and the list
     * otherwise; exactly one of the two is visible.
     */
    private void updateEmptyDataSetViewVisibility()
    {
        emptyDataSetView.setVisibility(adapter.getNewsfeeds() == null || adapter.getNewsfeeds().size() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(emptyDataSetView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    private InfiniteScrollListener createInfiniteScrollListener()
    {
        return new InfiniteScrollListener(listRequest.pageSize, recyclerViewLayoutManager) {
            @Override
            public void onScrolledToEnd(int firstVisibleItemPosition)
            {
                // Scroll events keep arriving while a page loads; returning here stops the page
                // number from being raised more than once per load.
                if (pageNumberInProgress != 0)
                    return;
                listRequest.pageNumber++;
                getNewsfeeds();
            }
        };
    }

    /**
     * Loads listRequest.pageNumber. It returns early once the last page has arrived or when that
     * same page is already loading. Page 1 shows a progress dialog and replaces the list; later
     * pages append to it. A response is used only while its call is still currentCall.
     */
    private void getNewsfeeds()
    {
        if (adapter.getEndReached())
        {
            Log.d(TAG, "No more newsfeeds to load!");
            return;
        }

        if (listRequest.pageNumber == pageNumberInProgress)
        {
            Log.d(TAG, "Received request to load page " + listRequest.pageNumber.toString() + ", but already in progress so ignoring...");
            return;
        }

        pageNumberInProgress = listRequest.pageNumber;

        if (listRequest.pageNumber == 1)
            startProgress(getString(R.string.newsfeed_retreiving_events_message));

        // The organization id is sent only when the shared value is positive; otherwise null goes
        // in its place.
        Call<NewsfeedListResponse> call = newsfeedService.getNewsfeed(
                Common.getClientID(this),
                listRequest.queryParameters(),
                ApplicationPS.sharedInstance.currentOrganizationId > 0 ? ApplicationPS.sharedInstance.currentOrganizationId : null,
                listRequest.includeTags,
                true
        );
        // Any earlier call still in flight becomes stale here, and its callbacks return without
        // touching state.
        currentCall = call;

        call.enqueue(new Callback<NewsfeedListResponse>() {
            @Override
            public void onResponse(Call<NewsfeedListResponse> call, Response<NewsfeedListResponse> response) {
                // A reset or a newer request has replaced this call, so its data belongs to an
                // older query and is discarded.
                if (call != currentCall)
                    return;
                // Non-2xx responses take the failure path so the same cleanup and message apply.
                if (!response.isSuccessful()) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                pageNumberInProgress = 0;
                ArrayList<NewsfeedListItem> list;
                if (response.body() != null && response.body().newsfeed != null)
                    list = response.body().newsfeed;
                else
                    list = new ArrayList<>();

                // A short page marks the end: with pageSize 60, a page of 42 items, or none, stops
                // further loads, while exactly 60 lets the next scroll request the following page.
                if (list.size() == 0 || list.size() < listRequest.pageSize)
                    adapter.setEndReached(true);

                // Page 1 replaces the list and closes the dialog opened for it; later pages add to
                // the list already shown.
                if (listRequest.pageNumber == 1) {
                    endProgress();

                    adapter.setNewsfeeds(list);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.getNewsfeeds().addAll(list);
                    adapter.notifyDataSetChanged();
                }

                // Only a non-empty tag list replaces availableTags, so later pages, requested with
                // includeTags false, keep the earlier set.
                if (response.body() != null && response.body().tags != null && response.body().tags.size() > 0) {
                    availableTags = response.body().tags;
                }

                updateEmptyDataSetViewVisibility();
            }

            @Override
            public void onFailure(Call<NewsfeedListResponse> call, Throwable t) {
                if (call != currentCall)
                    return;
                // Clearing pageNumberInProgress lets a later scroll start another load; only a
                // failed first page is reported to the user, since later pages leave the shown
                // list in place.
                endProgress();
                pageNumberInProgress = 0;

                if (listRequest.pageNumber == 1) {
                    Toast.makeText(self, getString(R.string.newsfeed_something_went_wrong_message), Toast.LENGTH_LONG).show();
                }

                updateEmptyDataSetViewVisibility();
            }
        });

        // Tags are asked for only with the first call of each request object;
        // resetRequestHard(true) builds a new object, which asks again.
        if (listRequest.includeTags)
            listRequest.includeTags = false;
    }

    /**
     * Fetches full details for the tapped entry and opens NewsfeedDetailActivity with request code
     * 101. Announcements and non-reservable events open straight away; reservable events first
     * fetch the roster, and the screen opens whether or not that second call succeeds. A missing
     * body or a failed details call shows the prepared toast instead.
     */
    @Override
    public void listItemClicked(final NewsfeedListItem listItem)
    {
        String messageElement = listItem.isAnnouncement ? getString(R.string.newsfeed_start_progress_title_announcement)
                : getString(R.string.newsfeed_start_progress_title_event);
        startProgress(getString(R.string.newsfeed_start_progress_message, messageElement));

        // Built up front so both failure branches show the same short message.
        Toast toast;
        toast = Toast.makeText(this, getString(R.string.newsfeed_unable_to_get_details), Toast.LENGTH_SHORT);

        Call<NewsfeedData> call = newsfeedService.getNewsfeedById(Common.getClientID(this), listItem.id, listItem.isAnnouncement);

        call.enqueue(new Callback<NewsfeedData>() {
            @Override
            public void onResponse(Call<NewsfeedData> call, Response<NewsfeedData> response) {

                if (response != null && response.body() != null) {

                    NewsfeedData data = response.body();
                    Intent intent = new Intent(getApplicationContext(), NewsfeedDetailActivity.class);
                    intent.putExtra("newsfeed_details", data);

                    // Only reservable events get a roster, so other entries skip the second call.
                    if (listItem.isAnnouncement || !listItem.isReservable) {
                        endProgress();
                        startActivityForResult(intent, 101);
                        return;
                    }

                    Call<ArrayList<RosterData>> rosterDataCall = newsfeedService
                            .getRoster(Common.getMemberID(NewsfeedActivity.this), data.clientActivityId, listItem.id);
                    rosterDataCall.enqueue(new Callback<ArrayList<RosterData>>() {
                        @Override
                        public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response) {
                            endProgress();
                            // On an unsuccessful roster response the body may be null, and it is
                            // put into the extras as it is.
                            intent.putParcelableArrayListExtra("newsfeed_roster", response.body());
                            startActivityForResult(intent, 101);
                        }

                        @Override
                        public void onFailure(Call<ArrayList<RosterData>> call, Throwable t) {
                            endProgress();
                            startActivityForResult(intent, 101);
                        }
                    });

                    // Returning here keeps the code below from ending progress and showing the
                    // error toast while the roster call is still pending.
                    return;
                }

                endProgress();
                toast.show();
            }

            @Override
            public void onFailure(Call<NewsfeedData> call, Throwable t) {
                endProgress();
                toast.show();
            }
        });
    }

    /**
     * After a reservation made in the detail screen, finds the matching row, refetches that entry
     * and updates the row in place instead of reloading the whole list. Nothing happens if the
     * returned extra is not NewsfeedData or the entry is no longer listed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == NewsfeedDetailActivity.RESERVATION_SUCCESSFUL) {

            NewsfeedData newsfeedData;

            Serializable serializableData = data.getSerializableExtra("newsfeed_details");
            if (serializableData instanceof NewsfeedData) {
                newsfeedData = (NewsfeedData)serializableData;
            } else {
                return;
            }

            int index = -1;

            for (int i = 0; i < adapter.getNewsfeeds().size(); i++) {

                NewsfeedListItem item = adapter.getNewsfeeds().get(i);

                // Id and announcement flag must both match, mirroring the pair that
                // getNewsfeedById is queried with.
                if (item.id == newsfeedData.newsfeedId && item.isAnnouncement == newsfeedData.isAnnouncement) {
                    index = i;
                    break;
                }
            }

            if (index == -1)
                return;

            final NewsfeedListItem listItem = adapter.getNewsfeeds().get(index);
            // The row object and its position are captured for the callback, which updates that
            // object and refreshes only that position.
            final int foundIndex = index;

            Call<NewsfeedData> call = newsfeedService.getNewsfeedById(Common.getClientID(this), newsfeedData.newsfeedId, newsfeedData.isAnnouncement);
            call.enqueue(new Callback<NewsfeedData>() {
                @Override
                public void onResponse(Call<NewsfeedData> call, Response<NewsfeedData> response) {

                    if (response == null || response.body() == null) {
                        return;
                    }

                    NewsfeedData updatedListItem = response.body();
                    listItem.updateBasedOnNewsfeed(updatedListItem);
                    adapter.notifyItemChanged(foundIndex);
                }

                @Override
                public void onFailure(Call<NewsfeedData> call, Throwable t) {
                    Log.d(TAG, "Unable to update list item.");
                }
            });
        }

    }

    @Override
    public void leftOptionClicked() {
        finish();
    }

    /**
     * Passes the current filter state to the dialog: the two flags from listRequest, the display
     * names of availableTags in list order (empty until a response has supplied tags), and
     * selectedTags, whose keys index that same order.
     */
    @Override
    public void rightOptionClicked()
    {
        ArrayList<String> tagNames = new ArrayList<>();
        if (availableTags != null && availableTags.size() > 0) {
            availableTags.forEach(tagObject -> tagNames.add(tagObject.displayName));
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        NewsfeedFilterDialogFragment newFragment = new NewsfeedFilterDialogFragment();
        newFragment.setFilter(new NewsfeedFilter(listRequest.onlyIncludeReservable, listRequest.onlyIncludeGuestsAllowed, tagNames, selectedTags));
        newFragment.listener = this;
        newFragment.show(ft, "filter_dialog");
    }

    /**
     * Applies the dialog's choices to the current request, keeping its date range, and reloads
     * from page 1.
     */
    @Override
    public void onApplyFilter(NewsfeedFilter filter)
    {
        resetRequestHard(false);
        // resetRequestHard(false) keeps the old request object, so the page number has to be set
        // back to 1 here; otherwise getNewsfeeds would fetch whatever page scrolling had reached
        // and append it to an empty list.
        listRequest.pageNumber = 1;

        listRequest.onlyIncludeReservable = filter.onlyIncludeReservableEvents;
        listRequest.onlyIncludeGuestsAllowed = filter.onlyIncludeGuestsAllowed;

        selectedTags = filter.selectedTags;
        if (filter.selectedTags != null && filter.selectedTags.size() > 0) {
            StringBuilder tagsBuilder = new StringBuilder();
            // Each selected position is mapped to its tag name followed by a comma, so positions
            // of tags named A and C give "A,C,"; the order follows the map's key iteration.
            for (Integer tagIndex : filter.selectedTags.keySet()) {

                String tagName = availableTags.get(tagIndex).tagName;
                tagsBuilder.append(tagName).append(",");
            }

            listRequest.tags = tagsBuilder.length() > 0 ? tagsBuilder.toString() : null;
        } else {
            // With nothing selected, the intent tags are used again rather than clearing the tag
            // filter.
            listRequest.tags = tags;
        }

        getNewsfeeds();
    }

    /**
     * Reselecting Day or Range reopens its dialog so a new date can be picked; reselecting All
     * does nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == FILTER_OPTION_DAY || tab.getPosition() == FILTER_OPTION_RANGE)
            onTabSelected(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // Read before the reset, which replaces listRequest and loses the date, so the day dialog
        // can open on the previously chosen day.
        Date previousStartDate = listRequest.startDate;
        resetRequestHard(true);

        resetTabTitles();

        // Day and Range wait for a dialog whose callback loads the list; All loads at once with no
        // date limits.
        switch (tab.getPosition()) {

            case FILTER_OPTION_DAY: {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                DateSelectionDialogFragment newFragment = new DateSelectionDialogFragment();
                newFragment.date = previousStartDate;
                newFragment.listener = this;
                newFragment.show(ft, "date_selection_dialog");
            }
            break;
            case FILTER_OPTION_RANGE: {
                openFilterRange();
            }
            break;

            default: getNewsfeeds();
        }
    }

    /**
     * Does nothing when the range tab is absent, which is the case when the tab row is hidden.
     */
    private void selectFilterRangeTab()
    {
        TabLayout.Tab tab = tabLayout.getTabAt(FILTER_OPTION_RANGE);
        if (tab != null)
            tab.select();
    }

    /**
     * Opens the date dialog in range mode, starting from the request's current start date; the
     * chosen range arrives in onDateRangeSelected.
     */
    private void openFilterRange()
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        DateSelectionDialogFragment newFragment = new DateSelectionDialogFragment();
        newFragment.date = listRequest.startDate;
        newFragment.listener = this;
        newFragment.dateSelectionMode = DateSelectionDialogFragment.DateSelectionMode.RANGE_START;
        newFragment.show(ft, "date_selection_dialog");
    }

    /**
     * Restores the default Day and Range labels, which onDateSelected and onDateRangeSelected
     * overwrite with the chosen dates.
     */
    private void resetTabTitles() {
        TabLayout.Tab tab = tabLayout.getTabAt(FILTER_OPTION_DAY);
        TabLayout.Tab rangeTab = tabLayout.getTabAt(FILTER_OPTION_RANGE);

        if (tab != null)
            tab.setText(optionsArray.get(FILTER_OPTION_DAY));
        if (rangeTab != null)
            rangeTab.setText(optionsArray.get(FILTER_OPTION_RANGE));
    }

    /**
     * Adds one calendar day; Calendar.add carries over month and year ends.
     */
    private Date getNextDayDate(Date toDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(toDate);
        c.add(Calendar.DAY_OF_YEAR, 1);
        return c.getTime();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onCancelFilter() {

    }

    /**
     * Limits the query to one day: the end is set 24 hours after the chosen date, so a date at
     * midnight gives the window from that midnight to the next. The Day tab then shows the date as
     * weekday, month, day and year.
     */
    @Override
    public void onDateSelected(Date date)
    {
        resetRequestHard(true);
        listRequest.startDate = date;

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR, 24);
        listRequest.endDate = cal.getTime();

        if (tabLayout.getTabAt(FILTER_OPTION_DAY) != null)
            tabLayout.getTabAt(FILTER_OPTION_DAY).setText(DateUtil.convertDateToString(date, "E, MMM d, yyyy", Locale.getDefault()));

        getNewsfeeds();
    }

    @Override
    public void onDateRangeSelected(Date fromDate, Date toDate)
    {
        resetRequestHard(true);

        // If either end is missing, the request stays undated after the reset, so the full list
        // loads.
        if (fromDate != null && toDate != null) {
            listRequest.startDate = fromDate;

            // The end is moved to the day after toDate so the last selected day is included: a
            // range ending on day D queries up to the start of the day after D.
            listRequest.endDate = getNextDayDate(toDate);

            String toTabTitle = String.format("%s - %s",
                    DateUtil.convertDateToString(fromDate, "MMM d, yyyy", Locale.getDefault()),
                    DateUtil.convertDateToString(toDate, "MMM d, yyyy", Locale.getDefault()));
            tabLayout.getTabAt(FILTER_OPTION_RANGE).setText(toTabTitle);
        }

        getNewsfeeds();
    }

}
