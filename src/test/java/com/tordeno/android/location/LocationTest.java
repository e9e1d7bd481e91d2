/*
 * Robolectric tests that drive the app's location reporting against a fake club server and check
 * what reaches it. There are three routes: region job runs with a simulated GPS fix near a tee,
 * proximity alerts fired by ShadowProximityAlerts as a fix crosses a club location, and a launcher
 * action plus GeofenceBroadcastReceiver called directly. Each route is judged by the requests
 * whose path ends in /location, counted through reports(). TestSignIn.waitFor polls until each
 * expected count is reached, so the background work has finished before any body, notification or
 * dialog is inspected.
 */
package com.tordeno.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.home.HomeActivityTest;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.Resource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Fake club server that every test signs in against; it records each request it receives, and
     * reports() reads that record.
     */
    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Copies the matching requests while holding the server object's lock, so later size checks
     * and indexing work on a fixed list rather than the live one.
     */
    private List<ClubServer.Request> reports() {
        synchronized (clubServer.server) {
            return clubServer.server.requests.stream().filter(r -> r.path.endsWith("/location")).collect(Collectors.toList());
        }
    }

    @Test
    public void aFixAtTheReminderTeeIsSentEachRunAndRemindsOnceAnHour() throws Exception {
        // The first passive location is given as a JSON string inside the array, not as an object.
        // It places hole 1 of course north with its tee at 40.0,-75.0. The course config makes
        // that hole's tee the reminder spot and gives it its own message.
        ApplicationPS app = ApplicationPS.getInstance();
        TestSignIn.signIn("jsmith", "Birdie2024");
        app.setConfigs(new JSONObject()
                .put("PacesetterPassiveLocations", new JSONArray().put("{\"number\": 1, \"course_id\": \"north\", \"tee_latitude\": 40.0,"
                        + " \"tee_longitude\": -75.0, \"green_latitude\": 40.003, \"green_longitude\": -75.0}"))
                .put("PacesetterCourseConfig", new JSONObject("{\"north\": {\"FBReminderHole\": 1, \"FBReminderPosition\": \"tee\","
                        + " \"FBReminderMessage\": \"Order now for the turn\"}}")));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix at 40.0002 lies about 22 m north of the tee (0.0002 degrees of latitude times
        // about 111 km) and about 310 m short of the green at 40.003. It is therefore read as
        // being at the tee, with a 5 m accuracy.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.0002);
        fix.setLongitude(-75.0);
        fix.setAccuracy(5);
        shadowOf(locationManager).simulateLocation(fix);

        // Starting monitoring must schedule the region job; the next lines check that it is
        // pending, then run it by hand instead of waiting for the scheduler.
        app.initLocationMonitoring();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertNotNull(scheduler.getPendingJob(RegionJobService.REGION_JOB_SERVICE_ID));
        RegionJobService job = Robolectric.setupService(RegionJobService.class);
        // `runs` is a final copy of the loop counter so the lambda can read it. Each of the two
        // runs must add exactly one report, giving counts of 1 and then 2.
        for (int run = 1; run <= 2; run++) {
            final int runs = run;
            job.onStartJob(null);
            TestSignIn.waitFor(() -> reports().size() == runs);
        }

        // The body of the first report carries type "course" and the fix's own latitude.
        JSONObject sent = new JSONObject(reports().get(0).bodyText());
        assertEquals("course", sent.getString("type"));
        assertEquals(40.0002, sent.getDouble("latitude"), 1e-9);
        // Although two runs happened at the tee, only one notification was posted, so the second
        // run within the hour sent no reminder.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Order now for the turn", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // The notification's content intent, replayed into HomeActivity, must make the home screen
        // show a DialogView with the same message.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(posted.get(0).contentIntent).getSavedIntent()).setup().get();
        TestSignIn.waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogView && f.getView() != null
                && "Order now for the turn".contentEquals(((TextView) f.getView().findViewById(R.id.dialog_message)).getText())));

        // an hour on, a course without its own message reminds with the default one
        Field lastSent = RegionJobService.class.getDeclaredField("lastFBReminderSentMs");
        // The field is private and static, so access is forced and both getLong and setLong take a
        // null instance.
        lastSent.setAccessible(true);
        // Moving the last reminder time back by 3,600,000 ms (one hour) lets the next run remind
        // again without waiting.
        lastSent.setLong(null, lastSent.getLong(null) - 3_600_000);
        // The test edits the dictionary object that getDictionary hands back, so the next job run
        // reads config without the course's message.
        app.getDictionary("PacesetterCourseConfig").getJSONObject("north").remove("FBReminderMessage");
        job.onStartJob(null);
        // The third run must send its report and also post a notification carrying the default
        // reminder text.
        TestSignIn.waitFor(() -> reports().size() == 3);
        TestSignIn.waitFor(() -> shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .anyMatch(n -> "Place your order now for the turn house".equals(n.extras.getString(Notification.EXTRA_TEXT))));
    }

    /**
     * The shadow replaces Robolectric's LocationManager shadow for this test only, so the
     * proximity alerts that the app registers are kept and can fire.
     */
    @Test
    @Config(shadows = ShadowProximityAlerts.class)
    public void arrivingAtAndLeavingAClubLocationReachTheClubUntilSignOutAndAfterSigningInAgain() throws Exception {
        ApplicationPS app = ApplicationPS.getInstance();
        String golferId = TestSignIn.signIn("jsmith", "Birdie2024");
        // Configs are fetched from the fake server, and the test waits until they load
        // successfully, so the club locations are known before monitoring begins.
        app.fetchConfigs(true);
        TestSignIn.waitFor(() -> app.getConfigMLD().getValue() != null && app.getConfigMLD().getValue().status == Resource.Status.SUCCESS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // Running the allowlocation action on the home screen starts the permission requests. The
        // grants below answer them as the user would.
        LauncherFactory.CreateLauncher(home, null, false, "Allow location", null, "allowlocation").run();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Each call answers the most recent request code. A second request made in response to the
        // first grant is therefore answered as well.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, null, granted);
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, null, granted);

        // Shadow.extract gives this test's shadow instance, whose alerts list and simulateLocation
        // are used below.
        ShadowProximityAlerts device = Shadow.extract(app.getSystemService(LocationManager.class));
        // The fix at 33.5003 must enter club location 1, and the one at 33.51, about 1.1 km
        // further north, must leave it. That yields one entry report and then one exit report.
        device.simulateLocation(at(33.5003));
        TestSignIn.waitFor(() -> reports().size() == 1);
        device.simulateLocation(at(33.51));
        TestSignIn.waitFor(() -> reports().size() == 2);

        assertEquals("/golfers/" + golferId + "/location", reports().get(0).path);
        JSONObject entry = new JSONObject(reports().get(0).bodyText());
        assertEquals("1", entry.getString("location_id"));
        assertEquals(true, entry.getBoolean("entry"));
        assertEquals("1", new JSONObject(reports().get(1).bodyText()).getString("location_id"));
        assertEquals(false, new JSONObject(reports().get(1).bodyText()).getBoolean("entry"));
        // Signing out must remove every registered alert; the test waits until the shadow's list
        // is empty.
        LauncherFactory.signout(home);
        TestSignIn.waitFor(() -> device.alerts.isEmpty());

        // signed in again, with the location allowed before: home monitors again
        HomeActivityTest.openHome(new Intent());
        // After opening home again, a fresh entry must be reported as entry true, making three
        // reports in all.
        device.simulateLocation(at(33.5003));
        TestSignIn.waitFor(() -> reports().size() == 3);
        assertEquals(true, new JSONObject(reports().get(2).bodyText()).getBoolean("entry"));
    }

    /**
     * Only latitude varies between fixes. Longitude stays at -82.02, and no accuracy is set.
     */
    private static Location at(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(-82.02);
        return fix;
    }

    @Test
    public void entriesAndExitsAtAClubLocationReachTheClub() throws Exception {
        ApplicationPS app = ApplicationPS.getInstance();
        String golferId = TestSignIn.signIn("jsmith", "Birdie2024");

        // The debug action reports an entry at location 2 directly, with no fix involved, and uses
        // the application as its context.
        LauncherFactory.CreateLauncher(app, null, false, "Report location", null, "debugreportlocation", "2").run();
        TestSignIn.waitFor(() -> reports().size() == 1);
        // The receiver is called with the extras that a platform proximity alert carries, and
        // entering is false, so the second report must be an exit for the same location.
        new GeofenceBroadcastReceiver().onReceive(app, new Intent()
                .putExtra(GeofenceBroadcastReceiver.EXTRA_LOCATION_ID, "2").putExtra(LocationManager.KEY_PROXIMITY_ENTERING, false));
        TestSignIn.waitFor(() -> reports().size() == 2);

        assertEquals("/golfers/" + golferId + "/location", reports().get(0).path);
        JSONObject entry = new JSONObject(reports().get(0).bodyText());
        assertEquals("2", entry.getString("location_id"));
        assertEquals(true, entry.getBoolean("entry"));
        assertEquals(false, new JSONObject(reports().get(1).bodyText()).getBoolean("entry"));
    }
}
