/*
 * Runs HomeActivity under Robolectric with the member signed in against the server from
 * ClubServerRule. openHome signs in and passes to startHome, which loads the club configuration,
 * starts the activity and waits for the member's app context and the menu adapter. SeededClubTest
 * reuses these helpers along with layOut and rowWithText. The tests go through the tabs, greeting,
 * buttons, menu, quick action, start-up dialogs, a queued push, the open-menu action, a menu
 * reload broadcast and the promo carousel, reading started intents from the activity's shadow.
 */
package com.tordeno.android.golfer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.NotificationReceiver;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.membersatlocation.MembersAtLocationListActivity;
import com.tordeno.android.golfer.menu.menubottomsheet.MenuBottomSheetDialogFragment;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.notification.NotificationsActivity;
import com.tordeno.android.golfer.statements.activities.StatementsActivity;
import com.tordeno.android.golfer.weather.WeatherLauncherConfig;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.Resource;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import clubserver.AuthRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Opens home with no extras.
     */
    static HomeActivity openHome() throws Exception {
        return openHome(new Intent());
    }

    /**
     * Signs in before starting home; the extras are copied into the launch intent.
     */
    public static HomeActivity openHome(Intent extras) throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        return startHome(extras);
    }

    /** The home screen of the signed-in member, as the app starts it after sign-in. */
    public static HomeActivity startHome(Intent extras) throws Exception {
        ApplicationPS app = ApplicationPS.getInstance();
        // The argument true forces the configuration fetch, and the wait below ends only on
        // SUCCESS, so the activity starts with the club's configuration loaded.
        app.fetchConfigs(true);
        TestSignIn.waitFor(() -> app.getConfigMLD().getValue() != null && app.getConfigMLD().getValue().status == Resource.Status.SUCCESS);
        Intent intent = new Intent(app, HomeActivity.class).putExtras(extras);
        // setup() brings the activity to resumed, which is when the screen begins fetching the
        // member's app context.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Started as after sign-in: the screen fetches the member's app context itself.
        TestSignIn.waitFor(() -> app.getAppContextResourceMLD().getValue() != null && app.getAppContextResourceMLD().getValue().status == Resource.Status.SUCCESS);
        // The menu adapter is set only after the app context loads, so this wait makes sure the
        // menu rows exist.
        TestSignIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.home_menu_recycler_view)).getAdapter() != null);
        return activity;
    }

    /**
     * RecyclerView builds child views only during layout, so measuring and laying out at an exact
     * 1080 by 4000 pixels creates the rows that getChildAt reads.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Searches only the laid-out children, not every adapter item. A row built from a view without
     * a title view is skipped. If no row matches, an AssertionError names the text.
     */
    static View rowWithText(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.menu_item_title_tv);
            if (title != null && text.contentEquals(title.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void homeScreenShowsTheClubsGreetingTabsButtonsAndMenu() throws Exception {
        HomeActivity activity = openHome();

        BottomNavigationView tabs = activity.findViewById(R.id.home_bottom_navigation_view);
        // The club's configuration gives four tabs in this order.
        assertEquals(4, tabs.getMenu().size());
        assertEquals("Home", tabs.getMenu().getItem(0).getTitle().toString());
        assertEquals("Inbox", tabs.getMenu().getItem(1).getTitle().toString());
        assertEquals("More", tabs.getMenu().getItem(2).getTitle().toString());
        assertEquals("Menu", tabs.getMenu().getItem(3).getTitle().toString());
        TextView name = activity.findViewById(R.id.home_top_bottom_greeting_tv);
        assertEquals("John Smith", name.getText().toString());
        LinearLayout buttons = activity.findViewById(R.id.home_buttons_container);
        // The club's configuration gives two home buttons.
        assertEquals(2, buttons.getChildCount());

        RecyclerView menu = activity.findViewById(R.id.home_menu_recycler_view);
        rowWithText(menu, "Golf");
        rowWithText(menu, "Account");
        // The count covers all sixteen items, including those not laid out.
        assertEquals(16, menu.getAdapter().getItemCount());
    }

    @Test
    public void aMenuItemAndATabOpenTheirScreens() throws Exception {
        HomeActivity activity = openHome();
        RecyclerView menu = activity.findViewById(R.id.home_menu_recycler_view);

        // Tapping a section opens it within the menu sheet, which the visible back button
        // confirms. The item is then tapped in that section.
        rowWithText(menu, "Club").performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_menu_bs_back_button).getVisibility());
        rowWithText(menu, "Statements").performClick();
        Intent statements = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatementsActivity.class.getName(), statements.getComponent().getClassName());
        assertEquals("Statements", statements.getStringExtra("title"));

        BottomNavigationView tabs = activity.findViewById(R.id.home_bottom_navigation_view);
        // Selecting the tab with id 1 starts the notifications screen instead of switching
        // content.
        tabs.setSelectedItemId(1);
        Intent inbox = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), inbox.getComponent().getClassName());
    }

    /** The shown alert (DialogView) with that title. */
    private static DialogView shownDialog(HomeActivity activity, String title) {
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // match out. If several dialogs share the title, the last one found is kept.
        DialogView[] found = new DialogView[1];
        TestSignIn.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogView && fragment.getView() != null && title.equals(text(fragment.getView(), R.id.dialog_title))) {
                    found[0] = (DialogView) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void quickActionShowsTheWeatherAndOpensTheForecast() throws Exception {
        HomeActivity activity = openHome();
        TextView temperature = activity.findViewById(R.id.home_top_quick_action_tv);
        // The temperature appears only once the weather reply has arrived.
        TestSignIn.waitFor(() -> "77°".contentEquals(temperature.getText()));
        assertEquals(View.VISIBLE, temperature.getVisibility());

        temperature.performClick();
        Intent weather = shadowOf(activity).getNextStartedActivity();
        // The forecast screen receives the club's location settings as a Serializable extra.
        WeatherLauncherConfig config = (WeatherLauncherConfig) weather.getSerializableExtra("weather_configs");
        assertEquals("Clubhouse", config.getLocationName());
        assertEquals("33.5", config.getLatitude());
    }

    @Test
    public void anUnknownQuickActionIsLeftOutAndAMenuButtonWithoutEnableShows() throws Exception {
        // The configuration is changed on the server before openHome, so the home screen reads the
        // changed values. The quick action gets a mode the app does not know, and the menu button
        // loses its enable key.
        JsonObject home = AuthRoutes.configs(clubServer.server).getAsJsonObject("HomeConfiguration");
        home.getAsJsonObject("quickAction").addProperty("mode", "compass");
        home.getAsJsonObject("menuButton").remove("enable");
        HomeActivity activity = openHome();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_menu_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_top_quick_action_iv).getVisibility());
        activity.findViewById(R.id.home_top_quick_action_tv).performClick();
        // The unknown quick action hides its icon, and tapping its text starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeButtonsAndTheMembersNameOpenActionSheetsWhoseItemsLaunch() throws Exception {
        HomeActivity activity = openHome();
        LinearLayout buttons = activity.findViewById(R.id.home_buttons_container);

        buttons.getChildAt(1).performClick();
        // Running the main looper until idle lets the pending transaction that shows the sheet
        // commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuBottomSheetDialogFragment sheet = (MenuBottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("home_button_menu");
        RecyclerView items = sheet.requireView().findViewById(R.id.menu_dialog_rv);
        assertEquals("Club", text(sheet.requireView(), R.id.menu_dialog_title_tv));
        assertEquals(2, items.getAdapter().getItemCount());
        rowWithText(items, "Who's Here").performClick();
        Intent here = shadowOf(activity).getNextStartedActivity();
        assertEquals(MembersAtLocationListActivity.class.getName(), here.getComponent().getClassName());
        // The "Who's Here" item passes location id 1 to the screen it opens.
        assertEquals(1, here.getIntExtra(MembersAtLocationListActivity.LOCATION_ID_KEY, 0));

        activity.findViewById(R.id.home_top_bottom_greeting_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MenuBottomSheetDialogFragment userMenu = (MenuBottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("user_menu");
        assertEquals("My Account", text(userMenu.requireView(), R.id.menu_dialog_title_tv));
    }

    @Test
    public void startUpOffersTheAppUpdateReportsTheLaunchAndShowsTheLoginPrompt() throws Exception {
        // FROM_LOGIN_KEY makes the start behave as if it came from sign-in, which leads to the
        // login prompt.
        HomeActivity activity = openHome(new Intent().putExtra(HomeActivity.FROM_LOGIN_KEY, true));

        shownDialog(activity, "App Update");
        // The login prompt is a plain Dialog, not a DialogView fragment, so it is found among the
        // shown dialogs by its title view.
        TestSignIn.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.title_text_view) != null));
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.title_text_view) != null).findFirst().get();
        assertEquals("Welcome to the club app", ((TextView) prompt.findViewById(R.id.title_text_view)).getText().toString());
        // The launch report is matched by its request body containing "launch".
        assertTrue(clubServer.server.requests.stream().anyMatch(r -> r.path.endsWith("/app_reports") && r.bodyText().contains("\"launch\"")));
    }

    @Test
    public void aQueuedPushShowsOnTheHomeScreenAndRunsItsAction() throws Exception {
        // The push is queued before home opens, so the home screen shows it when it starts. The
        // assertions below show the pipe-separated string giving the title, the message and an
        // action that opens statements.
        NotificationReceiver.queueNotification(ApplicationPS.getInstance(), NotificationReceiver.Type.EXECUTABLE_ACTION,
                new ExecutableAction("Statement ready|Your statement is ready to view|statements", true));
        HomeActivity activity = openHome();

        DialogView push = shownDialog(activity, "Statement ready");
        // Tapping the positive button runs the push's action, which starts the statements screen.
        assertEquals("Your statement is ready to view", text(push.requireView(), R.id.dialog_message));
        push.requireView().findViewById(R.id.dialog_positive_button).performClick();
        Intent statements = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatementsActivity.class.getName(), statements.getComponent().getClassName());
    }

    @Test
    public void theOpenMenuActionAndAReloadBroadcastWorkOnTheHomeScreen() throws Exception {
        HomeActivity activity = openHome();
        // Idles the main looper so that the bottom sheet's starting state has been applied.
        shadowOf(Looper.getMainLooper()).idle();

        View sheet = activity.findViewById(R.id.home_menu_bottom_sheet_container);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).getState());
        // A launcher built for the "openmenu" action opens the menu sheet out of its hidden state.
        LauncherFactory.CreateLauncher(activity, null, false, "Menu", null, "openmenu").run();
        assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).getState());

        // The replacement configuration has one primary entry, which the REFRESH_MENU broadcast
        // turns into a single menu row titled "Only".
        JSONObject configs = new JSONObject().put("PacesetterMainMenuDetails", new JSONObject("{\"primary\": [[\"Only\", \"a||Inbox||notifications\"]]}"));
        ApplicationPS.getInstance().setConfigs(configs);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(HomeActivity.REFRESH_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = activity.findViewById(R.id.home_menu_recycler_view);
        assertEquals(1, menu.getAdapter().getItemCount());
        rowWithText(menu, "Only");
    }

    @Test
    public void bothPromosOfTheCarouselOpenTheirNewsfeedItems() throws Exception {
        HomeActivity activity = openHome();
        RecyclerView carousel = activity.findViewById(R.id.home_menu_carousel_rv);
        // The carousel fills only after the promo reply, so the wait lasts until both promos are
        // there.
        TestSignIn.waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getItemCount() == 2);
        layOut(carousel);
        assertEquals("Course aeration", text(carousel.getChildAt(1), R.id.home_promo_item_top_tv));

        for (int i = 0; i < 2; i++) {
            carousel.getChildAt(i).performClick();
            // peek waits without consuming the intent, and get then removes it, so each pass of
            // the loop reads the intent its own tap started.
            TestSignIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            NewsfeedData item = (NewsfeedData) shadowOf(activity).getNextStartedActivity().getSerializableExtra("newsfeed_details");
            // The newsfeed item's name may be cased differently from the text the carousel shows.
            assertEquals(i == 0 ? "Member-Guest Scramble" : "Course Aeration", item.name);
        }
    }
}
