/*
 * Tests sign-in and sign-out through an OpenID Connect provider with AppAuth, with the test acting
 * as the browser. setUp starts a local provider on port 8766 and trusts its TLS. It also registers
 * a browser package, points the club server's routes at the provider, waits for the app
 * configuration, and resets AuthenticationManager before opening WelcomeActivity. A sign-in runs
 * from the welcome button to AuthorizationManagementActivity. browse then fetches the provider's
 * redirect, redirect hands that URI back through RedirectUriReceiverActivity, and returnToLauncher
 * delivers the flow's result under the saved requestCode. The tests check the stored member state,
 * DialogView prompts, the SSO link and the end-session flow.
 */
package com.tordeno.android.golfer.externalauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.externalauth.openid.OpenIdResponseHandlerActivity;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.AuthenticationManager;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.Resource;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import clubserver.OidcRoutes;
import oidcprovider.IdentityProvider;

/**
 * Sign-in through the club's identity provider (the stand-in, which the club's configuration
 * names). There is no browser here: the test plays its part, following the provider's URLs and
 * handing the redirect to the app as the custom tab would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalSignInTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    private final ApplicationPS app = ApplicationPS.getInstance();
    private IdentityProvider idp;
    private WelcomeActivity welcome;
    /**
     * The request code of the authorization the welcome screen started. startAuthorization must
     * run before returnToLauncher, which sends the result back under this code.
     */
    private int requestCode;

    @Before
    public void setUp() throws Exception {
        idp = IdentityProvider.start(8766);
        // Sets the default socket factory for every HttpsURLConnection opened afterwards,
        // including the connections made in browse, so they accept the provider's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(IdentityProvider.sslContext().getSocketFactory());
        // AppAuth picks a browser from the installed packages, so one is registered before any
        // authorization starts.
        installBrowser();
        OidcRoutes.useProvider(clubServer.server);
        app.fetchConfigs(true);
        // Waits until the config LiveData reports SUCCESS, so the club configuration is loaded
        // before the authentication manager is reset and the welcome screen opens.
        TestSignIn.waitFor(() -> app.getConfigMLD().getValue().status == Resource.Status.SUCCESS);
        forgetAuthenticationManager();
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the provider frees port 8766 for the next test's start.
        idp.stop();
        forgetAuthenticationManager();
    }

    @Test
    public void memberSignsInThroughTheProviderAndReachesHome() throws Exception {
        signInThroughProvider();
        // After a successful sign-in the launcher starts HomeActivity, and the member id and group
        // list are stored.
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", Common.getMemberID(app));
        assertEquals("TGCC,GOLF", Common.getSecurePreferences(app).getString("group_list"));
        // Both sides are checked: the club server saw the OIDC login call, and the provider served
        // userinfo.
        assertTrue(clubServer.server.requests.stream().anyMatch(r -> r.path.equals("/golfers/oidc/login")));
        assertTrue(idp.requests.contains("GET /userinfo"));
    }

    @Test
    public void aCancelledAuthorizationStaysOnTheLauncher() {
        ActivityController<AuthorizationManagementActivity> flow = startAuthorization();
        shadowOf(flow.get()).getNextStartedActivity(); // the browser, which the member leaves without signing in
        // Pausing and resuming with no redirect intent is how AuthorizationManagementActivity sees
        // a return from the browser without a response, so it finishes with a cancellation.
        flow.pause().resume();
        returnToLauncher(flow.get());
        TestSignIn.waitFor(() -> dialogMessage() != null);
        assertEquals("User cancelled flow", dialogMessage());
        assertFalse(welcome.isFinishing());
        // A cancelled flow leaves no member id stored.
        assertNull(Common.getMemberID(app));
    }

    @Test
    public void aSecondTapWhileTheProviderSignInIsUnderwayStartsNoSecondAuthorization() {
        startAuthorization();
        shadowOf(welcome).clearNextStartedActivities(); // the browser opened, where the member is signing in
        // This second tap comes while the first authorization is still waiting on the browser.
        // After the main looper runs, no new start for a result may be queued.
        welcome.findViewById(R.id.welcome_sign_in_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(welcome).peekNextStartedActivityForResult());
    }

    @Test
    public void anAccountOfNoMemberIsRefusedOnTheLauncher() throws Exception {
        // The email is passed already URL-encoded, because browse writes the form body exactly as
        // given.
        authorizeAs("pat.rowe%40example.com", "Links-1999");
        TestSignIn.waitFor(() -> dialogMessage() != null);
        // The message is the app's auth_no_match string, and the launcher neither finishes nor
        // stores a member id.
        assertEquals(app.getString(R.string.auth_no_match), dialogMessage());
        assertFalse(welcome.isFinishing());
        assertNull(Common.getMemberID(app));
    }

    @Test
    public void anSsoLinkWithFreshTokensOpensTheUrl() throws Exception {
        signInThroughProvider();
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The wait covers whatever the externalauthurl action does before it starts the
        // ACTION_VIEW intent for the given URL.
        LauncherFactory.CreateLauncher(screen, null, false, "Tee Sheet", null, "externalauthurl", "https://127.0.0.1:8766/tee-sheet").run();
        TestSignIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent tab = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://127.0.0.1:8766/tee-sheet", tab.getDataString());
    }

    @Test
    public void signingOutEndsTheProviderSessionAndClearsTheAuthState() throws Exception {
        signInThroughProvider();
        // After sign-in the auth state sits in the mypreferences file under
        // auth_state_preferences, and sign-out must remove it.
        assertTrue(app.getSharedPreferences("mypreferences", 0).contains("auth_state_preferences"));
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LauncherFactory.signout(screen);
        // Sign-out starts its next activity from the application context. The wait holds until the
        // next such start targets AuthorizationManagementActivity.
        TestSignIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && AuthorizationManagementActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        ActivityController<AuthorizationManagementActivity> flow = Robolectric.buildActivity(AuthorizationManagementActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The end-session page is fetched with no form, as a plain GET, and must redirect to the
        // app's sign_out URI.
        String back = browse(shadowOf(flow.get()).getNextStartedActivity().getData(), null);
        assertTrue(back.startsWith("com.tordeno.android.golfer.auth://sign_out"));
        redirect(flow, back);
        // The activity the flow starts after the redirect is built from that intent. The test then
        // waits until the member id is cleared.
        Robolectric.buildActivity(OpenIdResponseHandlerActivity.class, shadowOf(flow.get()).getNextStartedActivity()).setup();
        TestSignIn.waitFor(() -> Common.getMemberID(app) == null);
        assertFalse(app.getSharedPreferences("mypreferences", 0).contains("auth_state_preferences"));
        assertTrue(idp.requests.contains("GET /end_session"));
        // Sign-out is also reported to the club server for member 1001.
        assertTrue(clubServer.server.requests.stream().anyMatch(r -> r.path.equals("/golfers/1001/signout")));
    }

    //----------------------------------
    // The browser's part
    //----------------------------------

    /** Signs jsmith in (see authorizeAs); waits for the launcher to finish. */
    private void signInThroughProvider() throws Exception {
        authorizeAs("john.smith%40example.com", "Eagle-2024");
        TestSignIn.waitFor(welcome::isFinishing);
    }

    /** The launcher's button, the provider's sign-in form with the account's email and password, the redirect back. */
    private void authorizeAs(String email, String password) throws Exception {
        ActivityController<AuthorizationManagementActivity> flow = startAuthorization();
        // The form body is the authorization URL's own encoded query followed by the credentials,
        // so the provider receives the request parameters together with the sign-in.
        String back = browse(shadowOf(flow.get()).getNextStartedActivity().getData(), "username=" + email + "&password=" + password);
        // The provider must answer with a redirect to the app's login URI carrying a code.
        assertTrue(back.startsWith("com.tordeno.android.golfer.auth://login?code="));
        redirect(flow, back);
        returnToLauncher(flow.get());
    }

    private ActivityController<AuthorizationManagementActivity> startAuthorization() {
        // Clicking sign-in starts the authorization for a result. Its intent builds
        // AuthorizationManagementActivity, which in turn starts the browser intent that callers
        // read next.
        welcome.findViewById(R.id.welcome_sign_in_button).performClick();
        TestSignIn.waitFor(() -> shadowOf(welcome).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(welcome).getNextStartedActivityForResult();
        requestCode = request.requestCode;
        return Robolectric.buildActivity(AuthorizationManagementActivity.class, request.intent).setup();
    }

    /** Opens url at the provider (posting form, if any, with the page's query); returns where the provider redirects. */
    private static String browse(Uri url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        // Redirects are not followed, so the Location header can be read instead of the page it
        // points to.
        c.setInstanceFollowRedirects(false);
        // When form is null, the request stays a GET.
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The query is written into the body as it is, still encoded, joined to the form
                // fields with an ampersand.
                out.write((url.getEncodedQuery() + "&" + form).getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 302 fails the test, so a provider error shows up here rather than
        // as a null location.
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** Hands the provider's redirect to the app through the activity that its manifest names for the scheme. */
    private void redirect(ActivityController<AuthorizationManagementActivity> flow, String location) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The intent is resolved through the package manager first, so a manifest that routes the
        // scheme to another activity fails here.
        assertEquals(RedirectUriReceiverActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        RedirectUriReceiverActivity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class, view).create().get();
        // The receiver forwards to the management activity. That forwarded intent is delivered as
        // a new intent between pause and resume, which is where AuthorizationManagementActivity
        // reads the response.
        flow.pause().newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
    }

    private void returnToLauncher(AuthorizationManagementActivity flow) {
        // Delivers the flow's own result code and data to the welcome screen under the request
        // code that startAuthorization saved.
        shadowOf(welcome).callOnActivityResult(requestCode, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
    }

    private String dialogMessage() {
        for (Fragment fragment : welcome.getSupportFragmentManager().getFragments()) {
            // Returns the message argument of the first DialogView found, or null while no such
            // fragment has been added.
            if (fragment instanceof DialogView) return fragment.getArguments().getString("message");
        }
        return null;
    }

    /**
     * Registers a signed package with one activity that takes browsable VIEW intents for http and
     * https, so AppAuth's browser lookup finds a candidate.
     */
    public static void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[]{new Signature("0102")};
        shadowOf(ApplicationPS.getInstance().getPackageManager()).installPackage(browser);
        ComponentName main = new ComponentName(browser.packageName, browser.packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(ApplicationPS.getInstance().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(ApplicationPS.getInstance().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** AuthenticationManager keeps its authenticator for the process: each test starts from the configuration it set. */
    public static void forgetAuthenticationManager() throws Exception {
        // Clears the private static field by reflection. If the field is renamed in
        // AuthenticationManager, this throws NoSuchFieldException.
        Field instance = AuthenticationManager.class.getDeclaredField("authenticationManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
