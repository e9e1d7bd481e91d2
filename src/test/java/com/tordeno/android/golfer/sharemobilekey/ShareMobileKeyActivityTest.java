/*
 * Covers sharing mobile keys against the local club server: sharing a key from a form, listing and
 * revoking shared keys, and a recipient picking up a key after signing in. The screens are reached
 * through launcher actions or the app's own sign-in flow. Each resulting activity is built from
 * the intent its predecessor queued. Assertions compare the rows and toasts a screen shows with
 * the server's stored mobile key data, which persists across the steps of a test.
 */
package com.tordeno.android.golfer.sharemobilekey;

import static com.tordeno.android.golfer.TestSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.login.LoginActivity;
import com.tordeno.android.golfer.sharemobilekey.data.SharedMobileKey;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ShareMobileKeyActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /** Runs the action from the launcher on a screen of the app and opens the screen it starts. */
    private static <T extends Activity> T open(Class<T> type, String action) {
        // The host is one of the app's own screens. The launcher may queue the next screen only
        // after asynchronous work, so the helper waits for an intent before consuming it.
        Activity host = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        LauncherFactory.CreateLauncher(host, null, false, "Keys", null, action).run();
        // peekNextStartedActivity leaves the intent queued, so the call below still finds it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Assumes each child of the row container is a TextView; any other child type would throw a
     * ClassCastException.
     */
    private static List<String> rows(Activity screen) {
        LinearLayout rows = screen.findViewById(R.id.plain_screen_rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        return texts;
    }

    private JsonObject sharedKey(int index) {
        // Reads the server's live shared-key list, where index 0 is the first key shared during
        // the test.
        return clubServer.server.seed("mobilekeys").getAsJsonArray("sharedKeys").get(index).getAsJsonObject();
    }

    /** jsmith shares a key with Mary Green by her email. */
    private static void shareWithMary() throws Exception {
        // Shares through the service directly under the first seeded member's id, bypassing the
        // screen. The listing and recipient tests therefore start with one pending key.
        SharedMobileKey key = new SharedMobileKey();
        key.name = "Mary Green";
        key.email = "mary.green@example.com";
        Common.getRetrofit(ApplicationPS.getInstance()).create(ShareMobileKeyService.class).shareKey("1001", key).execute();
    }

    @Test
    public void aKeyIsSharedWithANamedPersonAndTheClubsField() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        ShareMobileKeyActivity screen = open(ShareMobileKeyActivity.class, "sharemobilekey");
        assertEquals("Relationship", ((TextView) screen.findViewById(R.id.smk_custom_field_title)).getText().toString());
        Spinner options = screen.findViewById(R.id.smk_custom_field);
        // The club's custom field offers three options.
        assertEquals(3, options.getAdapter().getCount());

        // Validation runs in order: a missing name is reported first, and then a missing contact
        // once a name is present.
        screen.findViewById(R.id.smk_share_button).performClick();
        assertEquals("Please enter the name of the person.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.smk_name, "Pat Doe");
        screen.findViewById(R.id.smk_share_button).performClick();
        assertEquals("Please enter an email address or a phone number.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.smk_phone, "555-0101");
        // The option at index 1 is stored as its text, "Friend", as the asserts below confirm.
        options.setSelection(1);
        screen.findViewById(R.id.smk_share_button).performClick();
        // The screen finishes only after the server accepts the share, so this wait covers the
        // whole round trip.
        waitFor(screen::isFinishing);
        assertEquals("The key is shared with Pat Doe.", ShadowToast.getTextOfLatestToast());
        assertEquals("Pat Doe", sharedKey(0).get("name").getAsString());
        assertEquals("555-0101", sharedKey(0).get("phone").getAsString());
        assertEquals("Friend", sharedKey(0).get("customFieldValue").getAsString());
        assertEquals("1001", sharedKey(0).get("sharedById").getAsString());
    }

    @Test
    public void theMembersSharedKeysAreListedAndOneIsRevoked() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        shareWithMary();
        PendingMobileKeysActivity screen = open(PendingMobileKeysActivity.class, "managesharedmobilekeys");
        // Two rows appear: the key's summary, then a row whose click revokes that key.
        waitFor(() -> rows(screen).size() == 2);
        assertEquals("Mary Green · mary.green@example.com · pending", rows(screen).get(0));

        ((LinearLayout) screen.findViewById(R.id.plain_screen_rows)).getChildAt(1).performClick();
        // Once the key is revoked, the list is rebuilt with only the empty-state row, and the
        // server marks the key revoked.
        waitFor(() -> rows(screen).contains("No shared mobile keys are pending."));
        assertEquals("revoked", sharedKey(0).get("status").getAsString());
    }

    @Test
    public void thePersonAKeyWasSharedWithIsMatchedOnSignInAndTakesTheKey() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        shareWithMary();
        // The second member signs in through the welcome and login screens rather than the helper,
        // so the app's own sign-in path is what matches the pending share.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_sign_in_button).performClick();
        // Welcome starts login for a result, so the intent comes from the for-result queue and the
        // result is handed back manually below.
        Intent signIn = shadowOf(welcome).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        type(login, R.id.login_username_edittext, "mgreen");
        type(login, R.id.login_bottom_edittext, "Fairway88");
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        // Handing login's result code to the welcome screen lets it continue to home as it would
        // after a real sign-in.
        shadowOf(welcome).receiveResult(signIn, shadowOf(login).getResultCode(), null);
        // The wait ends only when the next queued intent targets HomeActivity.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity().getComponent().getClassName().endsWith("HomeActivity"));
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Home starts the guest credentials screen as soon as it is created, because a pending
        // share matches the signed-in member.
        Intent guest = shadowOf(homeScreen).getNextStartedActivity();
        assertEquals(MobileKeyGuestCredentialsActivity.class.getName(), guest.getComponent().getClassName());
        MobileKeyGuestCredentialsActivity screen = Robolectric.buildActivity(MobileKeyGuestCredentialsActivity.class, guest).setup().get();
        assertEquals("John Smith shared a mobile key with you.", rows(screen).get(0));

        ((LinearLayout) screen.findViewById(R.id.plain_screen_rows)).getChildAt(1).performClick();
        waitFor(() -> rows(screen).size() == 3);
        assertEquals("Your key: SHARED-KEY-1-1002", rows(screen).get(1));
        assertEquals("SHARED-KEY-1-1002", clubServer.server.seed("mobilekeys").getAsJsonObject("keys").getAsJsonObject("1002").get("keyData").getAsString());
        // After the key is accepted, no "fingerprint_response" value is kept in the app's secure
        // preferences.
        assertNull(Common.getSecurePreferences(welcome).getString("fingerprint_response"));
    }
}
