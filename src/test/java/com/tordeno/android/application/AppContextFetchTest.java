package com.tordeno.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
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
    public void signedInMemberGetsAppContextAndClubConfiguration() throws Exception {
        String golferId = TestSignIn.signIn("jsmith", "Birdie2024");

        app.fetchAppContext(AppContext.Request.Type.EVERYTHING);
        TestSignIn.waitFor(() -> app.getAppContextResourceMLD().getValue().status == Resource.Status.SUCCESS);
        AppContext appContext = app.getAppContext();
        assertEquals("John", appContext.userInfo.firstName);
        assertEquals(2, appContext.userInfo.groups.size());
        assertEquals(2, appContext.notificationCounts.notifications);
        assertEquals(2, appContext.promoItems.size());
        ClubServer.Request request = clubServer.server.requests.get(clubServer.server.requests.size() - 1);
        assertEquals("/golfers/" + golferId + "/appcontext", request.path);
        assertEquals(Common.getSecurePreferences(app).getString("salt"), request.headers.get("x-golfer-token"));

        app.fetchConfigs(true);
        TestSignIn.waitFor(() -> app.getConfigMLD().getValue().status == Resource.Status.SUCCESS);
        assertEquals("Tordeno Golf & Country Club", app.getStringJ("ClientName", R.string.app_name));
        assertEquals("resortstay", app.getPMSSettings().integration);
        assertEquals("http://127.0.0.1:8765/pages/privacy-policy", app.getStringJ("PrivacyPolicyUrl", R.string.privacy_policy_url));
    }

    @Test
    public void anEndedSessionGetsNoAppContextAndIsSignedOut() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        Common.getSecurePreferences(app).put("salt", "not-a-session");

        app.fetchAppContext(AppContext.Request.Type.EVERYTHING);
        TestSignIn.waitFor(() -> app.getAppContextResourceMLD().getValue().status == Resource.Status.ERROR);
        assertEquals("You are not signed in.", app.getAppContextResourceMLD().getValue().message);
        TestSignIn.waitFor(() -> Common.getMemberID(app) == null);
        assertNull(app.getAppContext());
    }
}
