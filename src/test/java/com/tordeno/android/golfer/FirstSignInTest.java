/*
 * Starts the app from WelcomeActivity with no stored configuration and follows what sign-in leads
 * to. That covers the configuration request, the sign-in screen and its answer back to welcome,
 * the screen welcome starts next, and what the app stores afterwards: client id, club name,
 * organisation code, mobile key and prompts. Flows must call launch before signIn, because signIn
 * clicks through the welcome field that launch sets. Tests edit the server's seeds before launch
 * to steer the path, for example by blanking a member's client id. The last test skips welcome and
 * loads configuration and app context itself before switching clubs.
 */
package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.associations.AssociatedClientsActivity;
import com.tordeno.android.golfer.entities.MobileKey;
import com.tordeno.android.golfer.externalauth.ExternalSignInTest;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.login.LoginActivity;
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogTest;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.PromptManager;
import com.tordeno.android.util.Resource;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import clubserver.AuthRoutes;
import clubserver.OidcRoutes;
import oidcprovider.IdentityProvider;

/**
 * A fresh install from the launcher: the club's configuration before the first sign-in, what the
 * first sign-in brings (mobile keys, the sign-in prompts, a club for a member without one), and
 * switching between the member's clubs.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstSignInTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    private final ApplicationPS app = ApplicationPS.getInstance();
    /**
     * Set by launch and used by signIn, nextStarted and the tests; it is null until launch runs.
     */
    private WelcomeActivity welcome;

    /** The launcher on a fresh install, once the configuration it loads has arrived. */
    private WelcomeActivity launch() {
        // Fails at once if configuration is already stored, since these flows start without it.
        assertFalse(app.hasConfigs());
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Configuration arrives asynchronously on the config LiveData. A null, loading or error
        // value keeps the poll going until TestSignIn's timeout.
        TestSignIn.waitFor(() -> app.getConfigMLD().getValue() != null && app.getConfigMLD().getValue().status == Resource.Status.SUCCESS);
        return welcome;
    }

    /** The welcome screen's button, the member's name and password in the dialog, the dialog's answer back to the launcher. */
    private LoginActivity signIn(String username, String password) {
        welcome.findViewById(R.id.welcome_sign_in_button).performClick();
        // Welcome starts sign-in for a result. The request code is kept so the answer can be
        // handed back later.
        ShadowActivity.IntentForResult request = shadowOf(welcome).getNextStartedActivityForResult();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, request.intent).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText(username);
        ((EditText) login.findViewById(R.id.login_bottom_edittext)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // Sign-in ends one of two ways: the screen finishes on success, or it shows an alert on
        // failure. The wait covers both.
        TestSignIn.waitFor(() -> login.isFinishing() || alert(login) != null);
        if (login.isFinishing()) controller.pause().stop().destroy(); // as the platform ends a finished screen
        // The result reaches welcome by hand, with the sign-in screen's result code and no data
        // intent.
        shadowOf(welcome).callOnActivityResult(request.requestCode, shadowOf(login).getResultCode(), null);
        return login;
    }

    /** The message of the alert the screen shows, or null. */
    private static String alert(FragmentActivity activity) {
        // Returns the message argument of the first DialogView among the fragments, so if there
        // are two alerts only the first is reported.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogView) return fragment.getArguments().getString("message");
        }
        return null;
    }

    /** The screen of the expected class that the activity starts next (home waits for the club's device match). */
    private Intent nextStarted(Activity activity, Class<?> expected) {
        TestSignIn.waitFor(() -> {
            // peek leaves the intent queued for the final get. With nothing started the poll keeps
            // waiting. An intent for another class is dropped so the next one can be checked.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next == null || expected.getName().equals(next.getComponent().getClassName())) return next != null;
            shadowOf(activity).getNextStartedActivity(); // a screen started before it (the sign-in's)
            return false;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean requested(String path) {
        // Compares method and path as one string, such as 'GET /configs'.
        return clubServer.server.requests.stream().anyMatch(r -> (r.method + " " + r.path).equals(path));
    }

    private JsonObject member(int index) {
        // Returns the live seed object, so addProperty on it changes what the server answers. The
        // tests pair index 0 with the first set of credentials and index 1 with the second.
        return clubServer.server.seed("login").getAsJsonArray("members").get(index).getAsJsonObject();
    }

    @Test
    public void theWelcomeScreenOffersTheClubsRentalAndProviderSignIn() throws Exception {
        // Switches the club's sign-in to an outside identity provider served by the local provider
        // started next. The default HTTPS socket factory is taken from the provider's SSL context
        // so its TLS connections succeed.
        OidcRoutes.useProvider(clubServer.server);
        IdentityProvider idp = IdentityProvider.start(8766);
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(IdentityProvider.sslContext().getSocketFactory());
            // A browser is installed so the authorization flow can start. The authentication
            // manager is forgotten here and again in finally, so this test neither reuses nor
            // leaves one behind.
            ExternalSignInTest.installBrowser();
            ExternalSignInTest.forgetAuthenticationManager();
            launch();
            assertTrue(requested("GET /configs"));
            // The rental sign-in button stays visible, while the main sign-in button now starts
            // AppAuth's authorization activity instead of LoginActivity.
            assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_rental_sign_in_button).getVisibility());

            welcome.findViewById(R.id.welcome_sign_in_button).performClick();
            // The click starts that activity asynchronously, so the test waits before reading it.
            TestSignIn.waitFor(() -> shadowOf(welcome).peekNextStartedActivityForResult() != null);
            assertEquals(AuthorizationManagementActivity.class.getName(),
                    shadowOf(welcome).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } finally {
            // finally stops the provider even when an assertion fails, which frees its port.
            idp.stop();
            ExternalSignInTest.forgetAuthenticationManager();
        }
    }

    @Test
    public void thePrivacyLinkOpensAPageThatLoads() throws Exception {
        // The rental button also opens a LoginActivity, and that screen holds the privacy link.
        launch().findViewById(R.id.welcome_rental_sign_in_button).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
        login.findViewById(R.id.login_privacy_policy).performClick();
        // The link starts GolferWebView with the page address in its 'url' extra. The test then
        // fetches that address itself over HTTP.
        String url = nextStarted(login, GolferWebView.class).getStringExtra("url");

        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // The \A delimiter makes the Scanner read the whole response body as one token.
        assertTrue(new Scanner(page.getInputStream()).useDelimiter("\\A").next().contains("<h1>Privacy Policy</h1>"));
    }

    @Test
    public void aMemberOfAClubWithAKeyProviderHasTheKeyAtTheFirstSignIn() throws Exception {
        // Turns on the key-provider flag in the served configuration before launch, and forgets
        // any key manager left from earlier tests, so this first sign-in is what fetches the key.
        AuthRoutes.configs(clubServer.server).addProperty("PacesetterEnableSalto", true);
        MobileKeysDialogTest.forgetManager();
        launch();
        signIn("jsmith", "Birdie2024");
        // The key is stored only after a separate request to the member's mobilekey path, which
        // the last check confirms.
        TestSignIn.waitFor(() -> MobileKey.getForGolfer(app) != null);
        assertEquals("SALTO-KEY-1001-7F3A", MobileKey.getForGolfer(app).keyData);
        assertTrue(requested("GET /golfers/1001/mobilekey"));
    }

    @Test
    public void homeAfterSigningInShowsThePromptOfEverySignIn() throws Exception {
        // Replacing the static shared manager starts this test without earlier prompt state.
        PromptManager.shared = new PromptManager();
        // Adds one prompt to the served configuration. Its title is what the dialog check below
        // looks for.
        AuthRoutes.configs(clubServer.server).add("ClientPrompts", JsonParser.parseString("{\"prompts\": [{\"prompt_id\": 21, \"client_id\": 1,"
                + " \"prompt_title\": \"Welcome back\", \"prompt_detail\": \"Tee times open at 7.\", \"prompt_negative_title\": \"OK\","
                + " \"prompt_positive_title\": \"Book\", \"prompt_positive_action\": \"statements\","
                + " \"prompt_display_option_id\": \"3\", \"prompt_center_text\": true}]}"));
        launch();
        signIn("jsmith", "Birdie2024");
        // Home is built from the intent welcome started after sign-in, so it carries the extras
        // welcome set.
        Robolectric.buildActivity(HomeActivity.class, nextStarted(welcome, HomeActivity.class)).setup();
        // The prompt shows as a platform Dialog, not a DialogView fragment, so the shadow's list
        // of shown dialogs is searched for one with a title view.
        TestSignIn.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.title_text_view) != null));
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.title_text_view) != null).findFirst().get();
        assertEquals("Welcome back", ((TextView) prompt.findViewById(R.id.title_text_view)).getText().toString());
    }

    @Test
    public void aMemberWithoutAClubPicksAnAssociatedOneAndReachesItsHome() {
        // A blank client id for the first seed member sends welcome to the associated clubs screen
        // after sign-in instead of home.
        member(0).addProperty("client_id", "");
        launch();
        signIn("jsmith", "Birdie2024");
        // The clubs screen is also started for a result, so its answer is handed back by hand too.
        ShadowActivity.IntentForResult choice = shadowOf(welcome).getNextStartedActivityForResult();
        AssociatedClientsActivity clubs = Robolectric.buildActivity(AssociatedClientsActivity.class, choice.intent).setup().get();
        // There is one row and, unlike the switch test, no entry marked as the home club.
        assertEquals(List.of("Lakeside Golf Club"), rows(clubs));

        pick(clubs, 0);
        shadowOf(welcome).callOnActivityResult(choice.requestCode, shadowOf(clubs).getResultCode(), null);
        // Home gets FROM_LOGIN_KEY set to true, as after a normal sign-in. The picked club's id
        // '2', its name and its code are stored.
        assertTrue(nextStarted(welcome, HomeActivity.class).getBooleanExtra(HomeActivity.FROM_LOGIN_KEY, false));
        assertEquals("2", Common.getClientID(app));
        assertEquals("Lakeside Golf Club", app.getStringJ("ClientName", R.string.app_name));
        assertEquals("LGC", app.getCurrentOrganizationCode());
    }

    @Test
    public void aMemberWithoutAClubOrAssociationsStaysOnTheWelcomeScreen() {
        // The second seed member also loses the client id, but sign-in now fails with the default
        // error and a cancelled result instead of opening the clubs screen.
        member(1).addProperty("client_id", "");
        launch();
        LoginActivity login = signIn("mgreen", "Fairway88");
        assertEquals(app.getString(R.string.default_error_message), alert(login));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        // Welcome stays open because the cancelled result starts nothing from it.
        assertFalse(welcome.isFinishing());

        // the sign-in screen stays behind its alert, whose OK signs the member out
        assertFalse(login.isFinishing());
        ReservationScreens.confirm(login);
        // Waits for the stored member id to clear, then checks that the server got the sign-out on
        // the member's path.
        TestSignIn.waitFor(() -> Common.getMemberID(app) == null);
        assertTrue(requested("POST /golfers/1002/signout"));
    }

    private static List<String> rows(Activity screen) {
        LinearLayout rows = screen.findViewById(R.id.plain_screen_rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        return texts;
    }

    private static void pick(AssociatedClientsActivity clubs, int row) {
        ((LinearLayout) clubs.findViewById(R.id.plain_screen_rows)).getChildAt(row).performClick();
        // Waits until the clubs screen either finishes with its result or shows an alert. A failed
        // switch leaves it open with the alert.
        TestSignIn.waitFor(() -> clubs.isFinishing() || alert(clubs) != null);
    }

    /** The clubs screen that the "switchclient" action opens from home. */
    private AssociatedClientsActivity switchClient(HomeActivity home) {
        // Runs the 'switchclient' menu action from home. The clubs screen is started from home, so
        // nextStarted reads home's queue, not welcome's.
        LauncherFactory.CreateLauncher(home, null, false, "My Clubs", null, "switchclient").run();
        return Robolectric.buildActivity(AssociatedClientsActivity.class, nextStarted(home, AssociatedClientsActivity.class)).setup().get();
    }

    private static int menuSize(HomeActivity home) {
        // Idles the main looper first, so menu updates posted after a switch reach the adapter
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) home.findViewById(R.id.home_menu_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void switchClientMovesToTheOtherClubAndBack() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        // Loads configuration and app context directly, waiting on each LiveData for SUCCESS, so
        // home starts with both in place.
        app.fetchConfigs(true);
        TestSignIn.waitFor(() -> app.getConfigMLD().getValue().status == Resource.Status.SUCCESS);
        app.fetchAppContext(AppContext.Request.Type.EVERYTHING);
        TestSignIn.waitFor(() -> app.getAppContextResourceMLD().getValue().status == Resource.Status.SUCCESS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home club's menu has 16 items. After the switch the other club's configuration gives
        // 2, and switching back restores 16.
        assertEquals(16, menuSize(home));

        AssociatedClientsActivity clubs = switchClient(home);
        // The home club comes first, marked as the member's home club, then the other club.
        assertEquals(List.of("Tordeno Golf & Country Club (My Home Club)", "Lakeside Golf Club"), rows(clubs));
        // Picking the second row switches to client 2. The result is OK, the id, name and code are
        // stored, and that club's configs are fetched from its clients path.
        pick(clubs, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(clubs).getResultCode());
        assertEquals("2", Common.getClientID(app));
        assertEquals("Lakeside Golf Club", app.getStringJ("ClientName", R.string.app_name));
        assertEquals("LGC", app.getCurrentOrganizationCode());
        assertEquals(2, menuSize(home));
        assertTrue(requested("GET /clients/2/configs"));

        // Row 0, the home club, switches back to id '1' and the home club's code.
        pick(switchClient(home), 0);
        assertEquals("1", Common.getClientID(app));
        assertEquals("TGCC", app.getCurrentOrganizationCode());
        assertEquals(16, menuSize(home));

        // Removing club '2' from the server's other clubs makes the next switch to it fail. The
        // screen shows its alert, and the stored id and name stay on the home club.
        clubServer.server.seed("login").getAsJsonObject("otherClubs").remove("2");
        clubs = switchClient(home);
        pick(clubs, 1);
        assertEquals("No such club.", alert(clubs));
        assertEquals("1", Common.getClientID(app));
        assertEquals("Tordeno Golf & Country Club", app.getStringJ("ClientName", R.string.app_name));
    }
}
