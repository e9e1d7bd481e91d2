/*
 * Robolectric tests of how the application fetches the signed-in golfer's app context from the
 * club server that the rule starts. The first test loads everything, then changes the server's
 * notifications and fetches notifications only. It checks the request and that the other data
 * stays as first loaded. The second test breaks the stored session token and expects an error, a
 * sign-out and no context.
 */
package com.tordeno.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class AppContextFetchTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    private final ApplicationPS app = ApplicationPS.getInstance();

    @Test
    public void aNotificationFetchAsksOnlyForTheCountsAndKeepsTheRest() throws Exception {
        String golferId = TestSignIn.signIn("jsmith", "Birdie2024");
        app.fetchAppContext(AppContext.Request.Type.EVERYTHING);
        // The full fetch must succeed before the seed changes, so the first context is built from
        // the unchanged data.
        TestSignIn.waitFor(() -> app.getAppContextResourceMLD().getValue().status == Resource.Status.SUCCESS);
        // Changing the server's data between fetches ties the count checked below to the second
        // request.
        clubServer.server.seed("home").getAsJsonArray("notifications").remove(0);

        app.fetchAppContext(AppContext.Request.Type.NOTIFICATION);
        TestSignIn.waitFor(() -> app.getAppContextResourceMLD().getValue().status == Resource.Status.SUCCESS);
        // The last recorded request is the notification-only fetch.
        ClubServer.Request request = clubServer.server.requests.get(clubServer.server.requests.size() - 1);
        assertEquals("/golfers/" + golferId + "/appcontext", request.path);
        assertEquals("notificationCounts", request.query.get("include"));
        // The golfer token header carries the value stored under salt in secure preferences.
        assertEquals(Common.getSecurePreferences(app).getString("salt"), request.headers.get("x-golfer-token"));
        AppContext appContext = app.getAppContext();
        assertEquals(1, appContext.notificationCounts.notifications);
        assertEquals("John", appContext.userInfo.firstName);
        // Only the requested attribute is marked updated, while user info keeps the first fetch's
        // name without being flagged.
        assertTrue(appContext.wasAttributeUpdated(AppContext.Attributes.NOTIFICATION_COUNTS));
        assertFalse(appContext.wasAttributeUpdated(AppContext.Attributes.USER_INFO));
    }

    @Test
    public void anEndedSessionGetsNoAppContextAndIsSignedOut() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        // Overwriting the stored token leaves a session the server does not accept.
        Common.getSecurePreferences(app).put("salt", "not-a-session");

        app.fetchAppContext(AppContext.Request.Type.EVERYTHING);
        TestSignIn.waitFor(() -> app.getAppContextResourceMLD().getValue().status == Resource.Status.ERROR);
        assertEquals("You are not signed in.", app.getAppContextResourceMLD().getValue().message);
        // Sign-out can land after the error status, so this polls for the member ID to clear
        // instead of checking at once.
        TestSignIn.waitFor(() -> Common.getMemberID(app) == null);
        assertNull(app.getAppContext());
    }
}
