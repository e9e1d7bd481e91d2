/*
 * Walks the seeded club from the home screen as a signed-in member, on a screen 1600dp high. The
 * helpers open menu sections, tap items and identify what opened, either from the intents the
 * application started or from fragments new to the home screen. The tests cover every menu area,
 * mobile keys, experiences, a rental guest, prompts, the inbox badge, a closed amenity slot,
 * sharing, and a location reminder started by a job. After each test, restore() resets the default
 * zone, FileProvider's static cache and the region reminder's timestamp, which are all
 * process-wide, so one test cannot affect the next.
 */
package com.tordeno.android.golfer.home;

import static com.tordeno.android.golfer.ReservationScreens.click;
import static com.tordeno.android.golfer.ReservationScreens.find;
import static com.tordeno.android.golfer.ReservationScreens.waitFor;
import static com.tordeno.android.golfer.home.HomeActivityTest.layOut;
import static com.tordeno.android.golfer.home.HomeActivityTest.openHome;
import static com.tordeno.android.golfer.home.HomeActivityTest.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.GolferWebView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.amenities.activities.AmenityActivity;
import com.tordeno.android.golfer.experiencepicker.activities.ExperiencePickerActivity;
import com.tordeno.android.golfer.myreservations.activities.MyReservationsListActivity;
import com.tordeno.android.golfer.entities.MobileKey;
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialog;
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogTest;
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager;
import com.tordeno.android.golfer.myreservations.fragments.MyReservationsListBottomSheetFragment;
import com.tordeno.android.golfer.notification.NotificationsActivity;
import com.tordeno.android.golfer.prompts.AnnoyatronStore;
import com.tordeno.android.location.RegionJobService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;
import com.tordeno.android.util.WebRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** The seeded club as a member meets it from the home screen: each area, prompts, badge, shares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SeededClubTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone deviceZone = TimeZone.getDefault();

    /**
     * FileProvider keeps its path configurations in a static map, cleared here through reflection
     * so the next test builds them again.
     */
    @After
    public void restore() throws Exception {
        TimeZone.setDefault(deviceZone);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // the reminder is sent once an hour for the process
        Field reminded = RegionJobService.class.getDeclaredField("lastFBReminderSentMs");
        reminded.setAccessible(true);
        reminded.setLong(null, 0);
    }

    /** Opens the menu's section and taps the item: what the item started (a screen's intent). */
    private Intent fromMenu(HomeActivity home, String section, String item) {
        // Started intents are read from the application's shadow, which collects starts from every
        // activity and context.
        RecyclerView menu = home.findViewById(R.id.home_menu_recycler_view);
        rowWithText(menu, section).performClick();
        rowWithText(menu, item).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** What the tap opened: a screen, or a dialog on the home screen. */
    private String opened(HomeActivity home, Set<Fragment> before) {
        String[] name = new String[1];
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) name[0] = started.getComponent().getShortClassName().replaceAll(".*\\.", "");
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (!before.contains(f)) name[0] = f.getClass().getSimpleName();
            }
            return name[0] != null;
        });
        return name[0];
    }

    @Test
    public void eachAreaOpensItsScreenFromTheHomeMenu() throws Exception {
        // Storage and camera permissions are granted before any area opens.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        HomeActivity home = openHome();
        RecyclerView menu = home.findViewById(R.id.home_menu_recycler_view);
        Map<String, String> expected = new LinkedHashMap<>();
        // Each row holds a section title, followed by pairs of item title and the simple class
        // name the item should open.
        String[][] areas = {
                {"Golf", "Course Map", "GolferWebView", "Pace of Play", "AnnoyatronActivity"},
                {"Dining", "Order Food & Drinks", "FNBSelectMenuActivity"},
                {"Events", "Club Events", "NewsfeedActivity", "My Events", "MyActivitiesListActivity", "My Club Events", "MyActivitiesListActivity"},
                {"Activities", "Activities & Clinics", "ActivityListActivity", "My Activities", "MyActivitiesListActivity"},
                {"Reservations", "My Reservations", "MyReservationsListActivity"},
                {"Courts", "Tennis Courts", "AmenityActivity", "Find a Court Time", "AmenityActivity", "My Court Bookings", "AmenityReservationsListActivity"},
                {"Guests", "My Guests", "GuestRegistrationActivity"},
                {"Forms", "Maintenance Request", "ClientFormActivity", "Locker Renewal", "ClientFormActivity", "Personal Training", "PTFormsActivity",
                        "Course Feedback", "FeedbackDialogActivity"},
                {"Social Groups", "My Groups", "GroupListActivity"},
                {"Directory", "Member Directory", "MemberListActivity", "Staff Directory", "GolferDirectoryActivity", "Committees", "FlexDirectoryActivity",
                        "Who's at the Club", "WATCListActivity"},
                {"Membership Card", "My Card", "MembershipCardFragmentDialog"},
                {"Photo Gallery", "Club Albums", "PhotoGalleryActivity"},
                {"Mobile Keys", "Unlock the Door", "MobileKeysDialog", "Share a Key", "ShareMobileKeyActivity", "Shared Keys", "PendingMobileKeysActivity"},
                {"Chat", "Member Services", "ThreadedMessagingActivity"},
                {"Account", "Change Password", "ProfileActivity", "Directory Settings", "ProfileActivity",
                        "Directory Listing", "MemberDirectoryPromptActivity", "Create Account", "ProfileActivity", "My Clubs", "AssociatedClientsActivity"}};
        Map<String, String> seen = new LinkedHashMap<>();
        for (String[] area : areas) {
            rowWithText(menu, area[0]).performClick();
            for (int i = 1; i < area.length; i += 2) {
                expected.put(area[i], area[i + 1]);
                // Fragments are snapshotted before each tap so that opened() only reports ones the
                // tap added.
                Set<Fragment> before = new HashSet<>(home.getSupportFragmentManager().getFragments());
                rowWithText(menu, area[i]).performClick();
                seen.put(area[i], opened(home, before));
            }
            // Returns to the top of the menu before the next section.
            home.findViewById(R.id.home_menu_bs_back_button).performClick();
        }
        // Map.equals ignores insertion order, and one comparison reports every mismatched item at
        // once.
        assertEquals(expected, seen);
        // Opening "Pace of Play" stored its prompt under the key "paceofplay".
        assertEquals("Pace of play", AnnoyatronStore.fetch("paceofplay").title);
        // The dining item asked for the club's menus with the code "clubhouse".
        assertTrue(clubServer.server.requests.stream().anyMatch(r -> r.path.equals("/clients/1/fnb/menus") && "clubhouse".equals(r.query.get("code"))));
    }

    @Test
    public void theSeededClubsMobileKeyOpensTheDoorFromTheMenu() throws Exception {
        HomeActivity home = openHome();
        // the app starts its mobile keys for a signed-in member with the club's configuration
        MobileKeysDialogTest.signIn("1001", ApplicationPS.getInstance().getConfigMLD().getValue().data.toString());
        // The wait ends once a key for the golfer has been stored.
        MobileKeysManager.start();
        waitFor(() -> MobileKey.getForGolfer(app) != null);

        RecyclerView menu = home.findViewById(R.id.home_menu_recycler_view);
        rowWithText(menu, "Mobile Keys").performClick();
        rowWithText(menu, "Unlock the Door").performClick();
        // The dialog is found by its tag. Its title then changes to "Lock opened" after the
        // unlock.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(MobileKeysDialog.Companion.getTAG()) != null);
        TextView title = home.getSupportFragmentManager().findFragmentByTag(MobileKeysDialog.Companion.getTAG()).requireView().findViewById(R.id.mk_top_text_view);
        waitFor(() -> "Lock opened".contentEquals(title.getText()));
    }

    @Test
    public void theMenuIsThereInAnExperienceAndBackAtTheClub() throws Exception {
        HomeActivity home = openHome();
        RecyclerView menu = home.findViewById(R.id.home_menu_recycler_view);
        // The picker is built from the intent that the Club section's Experiences item started.
        // Its first row switches the app into an experience, whose menu has two rows.
        ExperiencePickerActivity picker = Robolectric.buildActivity(ExperiencePickerActivity.class, fromMenu(home, "Club", "Experiences")).setup().get();
        ((LinearLayout) picker.findViewById(R.id.plain_screen_rows)).getChildAt(0).performClick();
        waitFor(() -> menu.getAdapter().getItemCount() == 2);
        rowWithText(menu, "Experience").performClick();
        rowWithText(menu, "Back to My Club").performClick();
        // Going back to the club restores its organization code and its sixteen menu items.
        assertEquals("TGCC", ApplicationPS.getInstance().currentOrganizationCode);
        waitFor(() -> menu.getAdapter().getItemCount() == 16);
        rowWithText(menu, "Dining");
    }

    @Test
    public void aRentalGuestSeesTheClubsGuestWelcome() throws Exception {
        // A rental stay is claimed with the reservation and new account details. The reply gives
        // the ids stored below under the secure preference keys that sign-in uses.
        JSONObject guest = new JSONObject().put("reservationNumber", "R20451").put("reservationLastName", "Rivera")
                .put("firstName", "Ana").put("lastName", "Rivera").put("email", "ana@example.com").put("password", "Sunny-2024");
        // Sent synchronously as a POST to the claim path, with the guest JSON as the body.
        JSONObject session = new JSONObject(new WebRequest(app, app.getString(R.string.api_base_url))
                .executeSynchronous("clients/1/pms/resortstay/claim", "false", "post", guest.toString()));
        Common.getSecurePreferences(app).put("golfer_id", session.getString("golferId"));
        Common.getSecurePreferences(app).put("client_id", session.getString("clientId"));
        Common.getSecurePreferences(app).put("salt", session.getString("salt"));
        Common.getSecurePreferences(app).put("organization_code", session.getString("organizationCode"));
        // as the sign-in does: the guest's app context first, then home
        ApplicationPS ps = ApplicationPS.getInstance();
        ps.fetchAppContext(AppContext.Request.Type.EVERYTHING);
        // The wait ends only once the app context includes guest information.
        waitFor(() -> ps.getAppContext() != null && ps.getAppContext().guestInfo != null);

        // startHome is called without openHome, which would sign in as the member and replace the
        // guest session.
        HomeActivityTest.startHome(new Intent());
        assertEquals("Your guest access is active for your stay.", ((TextView) prompt("Welcome to the club!").findViewById(R.id.detail_text_view)).getText().toString());
    }

    /**
     * Only dialogs still showing count, and if several match the title the last one is kept.
     */
    private static Dialog prompt(String title) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.title_text_view);
                if (t != null && d.isShowing() && title.contentEquals(t.getText())) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theSeededPromptsShowByTheirRules() throws Exception {
        HomeActivity home = openHome(new Intent().putExtra(HomeActivity.FROM_LOGIN_KEY, true));
        // first login: the required welcome comes before the every-login statement prompt
        Dialog welcome = prompt("Welcome to the club app");
        // The welcome's text is not centered, while the statement prompt below is centered.
        assertNotEquals(Gravity.CENTER, ((TextView) welcome.findViewById(R.id.detail_text_view)).getGravity());
        LinearLayout buttons = welcome.findViewById(R.id.buttons_linear_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Tapping "Not Now" dismisses the welcome, which lets the every-login statement prompt
            // show.
            if (buttons.getChildAt(i) instanceof Button && "Not Now".contentEquals(((Button) buttons.getChildAt(i)).getText())) buttons.getChildAt(i).performClick();
        }
        Dialog statement = prompt("Your statement is ready");
        assertEquals(Gravity.CENTER, ((TextView) statement.findViewById(R.id.detail_text_view)).getGravity());

        // a code-triggered prompt shows only when its action runs
        RecyclerView menu = home.findViewById(R.id.home_menu_recycler_view);
        rowWithText(menu, "Club").performClick();
        rowWithText(menu, "Dress Code").performClick();
        prompt("Dress code");
    }

    @Test
    public void theSeededNotificationOpensItsScreenAndDeletingLowersTheBadge() throws Exception {
        HomeActivity home = openHome();
        BottomNavigationView tabs = home.findViewById(R.id.home_bottom_navigation_view);
        int inbox = tabs.getMenu().getItem(1).getItemId();
        // The inbox badge starts at 2, once the seeded notifications load.
        waitFor(() -> tabs.getBadge(inbox) != null && tabs.getBadge(inbox).getNumber() == 2);

        tabs.setSelectedItemId(inbox);
        // The notifications screen is built from the intent that selecting the tab started.
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.plain_screen_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        // Tapping the second notification opens statements.
        list.getChildAt(1).performClick();
        assertEquals("StatementsActivity", shadowOf(app).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // ItemTouchHelper attaches itself to the list as an item decoration, and its private
        // callback is taken by reflection so a left swipe can be sent directly.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0))).onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        // Swiping the second row deletes notification 1 on the server.
        waitFor(() -> clubServer.server.requests.stream().anyMatch(r -> r.method.equals("DELETE") && r.path.endsWith("/notifications/1")));

        // The badge drops to 1 after the delete.
        waitFor(() -> tabs.getBadge(inbox).getNumber() == 1);
    }

    @Test
    public void aClosedAmenitySlotShowsItsTitle() throws Exception {
        // Sets the default zone for this test only; restore() puts the device zone back.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        AmenityActivity courts = Robolectric.buildActivity(AmenityActivity.class, fromMenu(openHome(), "Courts", "Tennis Courts")).setup().get();
        View root = courts.getWindow().getDecorView();
        RecyclerView days = courts.findViewById(R.id.amenity_calendar_view);
        // Waits for at least two day cells, then taps the second one.
        waitFor(() -> days.getChildCount() > 1);
        days.getChildAt(1).performClick();
        waitFor(() -> find(root, "Court Maintenance") != null);
        // The closed slot shows its title but cannot be tapped.
        assertFalse(find(root, "Court Maintenance").isClickable());
    }

    @Test
    public void aDiningReservationIsShared() throws Exception {
        MyReservationsListActivity list = Robolectric.buildActivity(MyReservationsListActivity.class,
                fromMenu(openHome(), "Reservations", "My Reservations")).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> find(root, "The Grill Room") != null);
        click(root, "The Grill Room");
        // The row's options sheet is found by its tag, and its Share button lives in the sheet
        // dialog's own window.
        MyReservationsListBottomSheetFragment sheet = (MyReservationsListBottomSheetFragment) list.getSupportFragmentManager().findFragmentByTag("mrl_bottom_sheet");
        click(sheet.getDialog().getWindow().getDecorView(), "Share");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        // The started intent is a chooser, which carries the actual text intent in EXTRA_INTENT.
        Intent text = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("John Smith has reserved The Grill Room (Dinner) on "));
        assertEquals("The Grill Room", text.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share is also reported to the server with the reservation's module and id.
        assertTrue(clubServer.server.requests.stream().anyMatch(r -> r.path.equals("/golfers/1001/sharereservation")
                && "dining_reservations".equals(r.query.get("module")) && "D-8812".equals(r.query.get("id"))));
    }

    @Test
    public void anImageLinkOpensAndSharesARealImage() throws Exception {
        GolferWebView page = Robolectric.buildActivity(GolferWebView.class, fromMenu(openHome(), "Golf", "Course Map")).setup().get();
        LinearLayout header = page.findViewById(R.id.top_linear_layout);
        // The header has three children; the third starts the image share.
        assertEquals(3, header.getChildCount());
        header.getChildAt(2).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared content URI is opened through the content resolver, and its first four bytes
        // must be the PNG file signature.
        try (InputStream in = page.getContentResolver().openInputStream(stream)) {
            assertEquals("\u0089PNG", new String(in.readNBytes(4), java.nio.charset.StandardCharsets.ISO_8859_1));
        }
    }

    @Test
    public void theSeededCourseRemindsToOrderAtItsReminderHole() throws Exception {
        // No home screen here: the test signs in, loads the configuration, grants location,
        // enables GPS and sets a location near the seeded reminder hole, all before the job runs.
        ApplicationPS ps = ApplicationPS.getInstance();
        TestSignIn.signIn("jsmith", "Birdie2024");
        ps.fetchConfigs(true);
        waitFor(() -> ps.getConfigMLD().getValue() != null && ps.getConfigMLD().getValue().status == Resource.Status.SUCCESS);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location ninthGreen = new Location(LocationManager.GPS_PROVIDER);
        ninthGreen.setLatitude(33.5003);
        ninthGreen.setLongitude(-82.0204);
        ninthGreen.setAccuracy(5);
        shadowOf(locations).simulateLocation(ninthGreen);

        // onStartJob is called directly on the set-up service, without a job parameters object.
        Robolectric.setupService(RegionJobService.class).onStartJob(null);
        // Exactly one notification is posted, carrying the hole's order reminder as its text.
        waitFor(() -> shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size() == 1);
        assertEquals("Ninth green: order ahead at the turn house", shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TEXT));
    }
}
