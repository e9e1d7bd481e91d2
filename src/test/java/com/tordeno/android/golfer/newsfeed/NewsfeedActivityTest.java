/*
 * Exercises the newsfeed screen against the ClubServerRule server after signing in a member:
 * paging, filtering, picking a day, keeping the filter dialog across recreation, and opening an
 * item's detail. Each test goes through open(), which keeps the ActivityController so a test can
 * recreate the activity. Tests read the list through the adapter helpers and check the query of
 * the requests sent to /clients/1/newsfeed. Loading is asynchronous, so every assertion is
 * preceded by a wait on the adapter's end-reached flag or on the item count.
 */
package com.tordeno.android.golfer.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.newsfeed.adapter.NewsfeedAdapter;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsfeedActivityTest {

    /**
     * Gives each test a server whose recorded requests and seed data the tests inspect.
     */
    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Set by open(); the rotation test needs it to call recreate() on the same activity.
     */
    private ActivityController<NewsfeedActivity> controller;

    @Before
    public void signIn() throws Exception {
        // Registers the provider that gives Picasso its context, so image loading in the rows can
        // start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestSignIn.signIn("jsmith", "Birdie2024");
    }

    /** The newsfeed as the "newsfeed" action opens it (with its page size and date tabs hidden or not). */
    private NewsfeedActivity open(int pageSize, boolean hideDateFilter) {
        // The extras are the title, the page size sent as pageSize, and whether the date tabs are
        // hidden.
        Intent intent = new Intent(ApplicationPS.getInstance(), NewsfeedActivity.class).putExtra("title", "Club News")
                .putExtra("page_size", pageSize).putExtra("hide_date_filter", hideDateFilter);
        controller = Robolectric.buildActivity(NewsfeedActivity.class, intent).setup();
        return controller.get();
    }

    private static NewsfeedAdapter adapter(NewsfeedActivity a) {
        return (NewsfeedAdapter) ((RecyclerView) a.findViewById(R.id.newsfeed_recyclerview)).getAdapter();
    }

    private static List<String> names(NewsfeedActivity a) {
        // Names come back in adapter order, so the assertions check sort order as well as content.
        return adapter(a).getNewsfeeds().stream().map(NewsfeedListItem::getName).collect(Collectors.toList());
    }

    /**
     * Picks the most recent request to the newsfeed path. If there is none, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private ClubServer.Request lastNewsfeedRequest() {
        List<ClubServer.Request> list = clubServer.server.requests.stream()
                .filter(r -> r.path.equals("/clients/1/newsfeed")).collect(Collectors.toList());
        return list.get(list.size() - 1);
    }

    @Test
    public void listsItemsInDateOrderLoadsTheNextPageAtTheEndAndAFilterStartsAgainFromTheFirstPage() {
        // A page size of 2 forces several pages for the seeded items.
        NewsfeedActivity a = open(2, true);
        RecyclerView list = a.findViewById(R.id.newsfeed_recyclerview);
        // Four items at two per page means pages 1 and 2 have arrived. Scrolling to position 4,
        // just past the loaded rows, asks for page 3, and the end flag shows that page completed
        // the list.
        TestSignIn.waitFor(() -> adapter(a).getNewsfeeds().size() == 4);
        list.scrollToPosition(4);
        TestSignIn.waitFor(() -> adapter(a).getEndReached());

        assertEquals(List.of("Course Aeration", "Member-Guest Scramble", "Wine Tasting Evening", "Club Championship Draw"), names(a));
        // "3" confirms the sequence of pages 1, 2 and 3, all sent with pageSize 2.
        assertEquals("3", lastNewsfeedRequest().query.get("page"));
        assertEquals("2", lastNewsfeedRequest().query.get("pageSize"));

        // The request count before filtering makes requests.get(before) the first request the
        // filter caused, which must ask for page 1 again.
        int before = clubServer.server.requests.size();
        // The first flag is the one that, in the tag test, produces onlyIncludeReservable=true.
        // Here it removes "Course Aeration" from the list.
        a.onApplyFilter(new NewsfeedFilter(true, false, new ArrayList<>(), new HashMap<>()));
        TestSignIn.waitFor(() -> adapter(a).getEndReached());
        assertEquals("1", clubServer.server.requests.get(before).query.get("page"));
        assertEquals(List.of("Member-Guest Scramble", "Wine Tasting Evening", "Club Championship Draw"), names(a));
    }

    @Test
    public void aPickedDayShowsThatDaysEventsUnderItsTab() {
        // A page size of 60 lets one page hold every seeded item.
        NewsfeedActivity a = open(60, false);
        TestSignIn.waitFor(() -> adapter(a).getEndReached());
        // Two days ahead with hour and minute zeroed. Seconds and milliseconds keep their current
        // values, but the startDate assertion uses the same Calendar, so both sides agree.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 2);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        a.onDateSelected(day.getTime());

        TestSignIn.waitFor(() -> adapter(a).getEndReached());
        assertEquals(List.of("Member-Guest Scramble"), names(a));
        // startDate is sent in whole seconds; for example, 1800000000123 ms becomes "1800000000".
        assertEquals(String.valueOf(day.getTimeInMillis() / 1000), lastNewsfeedRequest().query.get("startDate"));
        TabLayout tabs = a.findViewById(R.id.newsfeed_filter_tab_layout);
        // The picked day becomes the label of tab 1, formatted with the default locale.
        assertEquals(new SimpleDateFormat("E, MMM d, yyyy").format(day.getTime()), tabs.getTabAt(1).getText());
    }

    @Test
    public void filterAsksForReservableEventsWithTheChosenTags() {
        NewsfeedActivity a = open(60, false);
        TestSignIn.waitFor(() -> adapter(a).getEndReached());
        // The tag list holds three names but the map holds only index 1 → "Social". The asserted
        // query "social," shows that only the map's value is sent, lowercased and followed by a
        // comma.
        HashMap<Integer, String> social = new HashMap<>();
        social.put(1, "Social");
        a.onApplyFilter(new NewsfeedFilter(true, false, new ArrayList<>(List.of("Golf", "Social", "Juniors")), social));

        TestSignIn.waitFor(() -> adapter(a).getEndReached());
        assertEquals(List.of("Wine Tasting Evening"), names(a));
        assertEquals("true", lastNewsfeedRequest().query.get("onlyIncludeReservable"));
        assertEquals("social,", lastNewsfeedRequest().query.get("tags"));
    }

    @Test
    public void filterDialogStillAppliesAfterTheScreenRotates() {
        NewsfeedActivity a = open(60, false);
        TestSignIn.waitFor(() -> adapter(a).getEndReached());
        // The right toolbar option opens the filter dialog. Idling the looper commits it so
        // requireView() has a view.
        a.findViewById(R.id.toolbar_view_right_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("filter_dialog")).requireView()
                .findViewById(R.id.newsfeed_filter_reservable_checkbox).performClick();

        // recreate() destroys the activity and builds a new one. The "filter_dialog" fragment,
        // with its checked reservable box, must be restored into the new activity for Apply to
        // send the filter.
        NewsfeedActivity rotated = controller.recreate().get();
        TestSignIn.waitFor(() -> adapter(rotated).getEndReached());
        ((DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("filter_dialog")).requireView()
                .findViewById(R.id.newsfeed_filter_apply_button).performClick();
        // The rotated activity makes its own first load, so this waits for both the reservable
        // query and the end of that filtered load.
        TestSignIn.waitFor(() -> "true".equals(lastNewsfeedRequest().query.get("onlyIncludeReservable")) && adapter(rotated).getEndReached());
        assertEquals(List.of("Member-Guest Scramble", "Wine Tasting Evening", "Club Championship Draw"), names(rotated));
    }

    @Test
    public void openingAnEventShowsItsDetailWithRosterAndRefreshesItsRowOnReturn() {
        NewsfeedActivity a = open(60, false);
        TestSignIn.waitFor(() -> adapter(a).getEndReached());
        // With the full unfiltered list in date order, index 1 is "Member-Guest Scramble".
        a.listItemClicked(adapter(a).getNewsfeeds().get(1));

        TestSignIn.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        NewsfeedData data = (NewsfeedData) detail.getSerializableExtra("newsfeed_details");
        assertEquals("Member-Guest Scramble", data.name);
        // The roster extra carries one entry, the same single roster row the detail test asserts
        // for this event.
        assertEquals(1, detail.getParcelableArrayListExtra("newsfeed_roster").size());

        int before = clubServer.server.requests.size();
        // Returning result code 101 with the item makes the screen request that item again. The
        // first new request must hit /newsfeed/111.
        shadowOf(a).receiveResult(detail, 101, new Intent().putExtra("newsfeed_details", data));
        TestSignIn.waitFor(() -> clubServer.server.requests.size() > before);
        assertTrue(clubServer.server.requests.get(before).path.endsWith("/newsfeed/111"));
    }
}
