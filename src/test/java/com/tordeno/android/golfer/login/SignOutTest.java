/*
 * Signs a member in, waits for the full app context to load, calls the sign-out service with
 * accessDeleted set to "true", then runs the app's own sign-out from a welcome screen. It then
 * checks that the stored member ID and app context are cleared and that WelcomeActivity is started
 * again with the task cleared. Finally it checks that a login with the same credentials gets an
 * empty answer.
 */
package com.tordeno.android.golfer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.login.services.LoginServices;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;
import com.tordeno.android.util.WebRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The parts of sign-out and revoking access that LauncherFactory.signout joins. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void revokingAccessClosesTheAccountAndForgetsTheMember() throws Exception {
        ApplicationPS app = ApplicationPS.getInstance();
        String golferId = TestSignIn.signIn("mgreen", "Fairway88");
        app.fetchAppContext(AppContext.Request.Type.EVERYTHING);
        // The context fetch runs asynchronously. Waiting for SUCCESS ensures a context exists, so
        // the later null check shows that sign-out cleared it.
        TestSignIn.waitFor(() -> app.getAppContextResourceMLD().getValue().status == Resource.Status.SUCCESS);

        // The revoke call runs before the local sign-out and must succeed. Its body carries the
        // device id and the accessDeleted flag as strings.
        assertTrue(Common.getRetrofit(app).create(LoginServices.class)
                .signout(golferId, Map.of("deviceId", "device-1", "accessDeleted", "true")).execute().isSuccessful());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Common.launchSignOut(activity);

        assertNull(Common.getMemberID(app));
        assertNull(app.getAppContext());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The bitwise AND isolates FLAG_ACTIVITY_CLEAR_TASK, so any other flags on the intent
        // don't affect the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        String answer = new WebRequest(app, app.getString(R.string.api_base_url))
                .executeSynchronous("golfers/login", "false", "post", "{\"email\":\"mgreen\",\"password\":\"Fairway88\"}");
        // After access was revoked, the old credentials must no longer produce a login answer.
        assertEquals("", answer);
    }
}
