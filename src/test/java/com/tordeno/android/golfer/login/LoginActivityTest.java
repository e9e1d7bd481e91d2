/*
 * Robolectric tests that drive the sign-in dialog from the welcome screen against a local club
 * server rule. They cover member sign-in, field and password errors, password reset, biometric
 * sign-in, the privacy link, and the rental guest's reservation claim, including rotation and
 * process restore. Each test clicks a welcome button, takes the intent the welcome screen started
 * for a result, and builds the login activity from it. Successful sign-ins are checked by handing
 * the login's result code back to the welcome screen and waiting for it to start the home screen.
 * Server effects are read from the rule's recorded requests and its "login" seed.
 */
package com.tordeno.android.golfer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.GolferWebView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.propertymanagement.fragments.PMSGuestFragmentDialog;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.stream.Collectors;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Supplies the local club server; `paths()` and the `seed("login")` checks read what it
     * received and what it holds.
     */
    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Configs and preferences set on this shared application object before a dialog is opened
     * decide how that dialog behaves, for example rental mode.
     */
    private final ApplicationPS app = ApplicationPS.getInstance();
    /**
     * Set by `loginFromWelcome`. `signInAndCheckHome` delivers the result here, so any activity it
     * checks must have been opened through the welcome screen.
     */
    private WelcomeActivity welcome;

    /** Opens the sign-in dialog from the welcome screen's button, as the member does. */
    private LoginActivity openFromWelcome(int buttonId) {
        return loginFromWelcome(buttonId).get();
    }

    /**
     * Returns the controller after `setup()` rather than the activity, so the rotation and restore
     * tests can recreate it or save and destroy it.
     */
    private ActivityController<LoginActivity> loginFromWelcome(int buttonId) {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(buttonId).performClick();
        // Building the login from the intent the welcome screen really started carries over its
        // extras, such as the rental flag set by the rental button.
        Intent intent = shadowOf(welcome).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /**
     * The second field holds whatever the current mode asks for: the password, the reset email, or
     * the guest's last name.
     */
    private static void type(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.login_username_edittext)).setText(username);
        ((EditText) activity.findViewById(R.id.login_bottom_edittext)).setText(password);
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Order matters here. The login must finish with the success code before that code is handed
     * back to the welcome screen, and only then does the welcome screen go on to start home.
     */
    private void signInAndCheckHome(LoginActivity activity) {
        TestSignIn.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.DEFAULT_LOGIN_SUCCESS, shadowOf(activity).getResultCode());
        shadowOf(welcome).receiveResult(shadowOf(welcome).peekNextStartedActivity(), shadowOf(activity).getResultCode(), null);
        // Home starts asynchronously after the result is received, so the test waits for it. The
        // final `getNextStartedActivity` then consumes that intent and checks its exact class
        // name.
        TestSignIn.waitFor(() -> shadowOf(welcome).peekNextStartedActivity().getComponent().getClassName().endsWith("HomeActivity"));
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Joins each recorded request as "METHOD path", e.g. "POST /golfers/login, PUT
     * /golfers/1001/devicetoken". The callers use substring checks, so request order is never
     * asserted.
     */
    private String paths() {
        return clubServer.server.requests.stream().map(r -> r.method + " " + r.path).collect(Collectors.joining(", "));
    }

    @Test
    public void memberSignsInAndReachesHome() {
        // Stored before sign-in so the login sends it; the last assertion finds "push-1" on the
        // first seeded member.
        app.getSharedPreferences("mypreferences", Context.MODE_PRIVATE).edit().putString(ApplicationPS.PUSH_TOKEN_PREFERENCE_KEY, "push-1").commit();
        LoginActivity activity = openFromWelcome(R.id.welcome_sign_in_button);
        type(activity, "jsmith", "Birdie2024");
        activity.findViewById(R.id.login_button).performClick();

        signInAndCheckHome(activity);
        // After success, the member id, group list, first name and club name are all readable from
        // local state.
        assertEquals("1001", Common.getMemberID(app));
        assertEquals("TGCC,GOLF", Common.getSecurePreferences(app).getString("group_list"));
        assertEquals("John", app.getAppContext().userInfo.firstName);
        assertEquals("Tordeno Golf & Country Club", app.getStringJ("ClientName", R.string.app_name));
        // The device token and app state calls can still be in flight after the dialog finishes,
        // so the test waits until both appear.
        TestSignIn.waitFor(() -> paths().contains("PUT /golfers/1001/devicetoken") && paths().contains("GET /golfers/1001/appstate"));
        assertTrue(paths().contains("POST /golfers/login"));
        assertEquals("push-1", clubServer.server.seed("login").getAsJsonArray("members").get(0).getAsJsonObject().get("deviceToken").getAsString());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordKeepsTheMemberOnTheDialog() {
        LoginActivity activity = openFromWelcome(R.id.welcome_sign_in_button);
        // The empty username is rejected on the device: the message appears at once and no login
        // request is sent.
        type(activity, "", "Birdie2024");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("Please enter your username.", text(activity, R.id.login_error_textview));
        assertFalse(paths().contains("POST /golfers/login"));

        type(activity, "jsmith", "Bogey");
        activity.findViewById(R.id.login_button).performClick();
        // The button is disabled while the request runs, so its re-enabling marks the server's
        // answer as handled.
        TestSignIn.waitFor(() -> activity.findViewById(R.id.login_button).isEnabled());
        assertEquals("The username or password is incorrect.", text(activity, R.id.login_error_textview));
        assertFalse(activity.isFinishing());
        // A rejected password leaves no member id behind and keeps the dialog open.
        assertNull(Common.getMemberID(app));
    }

    @Test
    public void forgotPasswordSendsTheResetAndReturnsToSignIn() {
        LoginActivity activity = openFromWelcome(R.id.welcome_sign_in_button);
        // Forgot-password switches the same dialog into reset mode: a description appears and the
        // button reads Submit. Back returns to sign-in instead of closing the activity.
        activity.findViewById(R.id.login_forgot_password_textview).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_description_textview).getVisibility());
        assertEquals("Submit", text(activity, R.id.login_button));
        activity.onBackPressed();
        assertEquals("Log In", text(activity, R.id.login_button));

        activity.findViewById(R.id.login_forgot_password_textview).performClick();
        type(activity, "mgreen", "mary.green@example.com");
        activity.findViewById(R.id.login_button).performClick();
        // The confirmation fragment, tagged "dialog_view", appears only after the server answers,
        // by which time the email is in the seed's `passwordResets`.
        TestSignIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_view") != null);
        assertEquals("mary.green@example.com", clubServer.server.seed("login").getAsJsonArray("passwordResets").get(0).getAsString());

        DialogFragment confirmation = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_view");
        // Confirming the dialog returns the screen to sign-in mode with the description hidden
        // again.
        confirmation.requireView().findViewById(R.id.dialog_positive_button).performClick();
        assertEquals("Log In", text(activity, R.id.login_button));
        assertEquals(View.GONE, activity.findViewById(R.id.login_description_textview).getVisibility());
    }

    @Test
    public void savedCredentialSignsInWithBiometrics() {
        // The shadow reports biometrics as available, which is what makes the biometric button
        // visible.
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        LoginActivity first = openFromWelcome(R.id.welcome_sign_in_button);
        assertEquals(View.VISIBLE, first.findViewById(R.id.login_biometrics_button).getVisibility());
        type(first, "jsmith", "Birdie2024");
        // Turning the switch on before signing in is what leaves a credential for the second
        // dialog's biometric button to use.
        first.findViewById(R.id.login_switch_switchcompat).performClick();
        first.findViewById(R.id.login_button).performClick();
        TestSignIn.waitFor(first::isFinishing);
        // Clearing the stored member id means the final assertion proves the biometric sign-in set
        // it again.
        Common.getSecurePreferences(app).put("golfer_id", null);

        LoginActivity second = openFromWelcome(R.id.welcome_sign_in_button);
        second.findViewById(R.id.login_biometrics_button).performClick();
        // The shadow completes the prompt the button opened as a successful authentication.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        signInAndCheckHome(second);
        assertEquals("1001", Common.getMemberID(app));
    }

    @Test
    public void privacyPolicyOpensTheConfiguredPage() throws Exception {
        // The link's target comes only from this config key; the click opens `GolferWebView` with
        // it in the "url" extra.
        app.setConfigs(new JSONObject().put("PrivacyPolicyUrl", "http://127.0.0.1:8765/pages/privacy-policy"));
        LoginActivity activity = openFromWelcome(R.id.welcome_sign_in_button);
        activity.findViewById(R.id.login_privacy_policy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GolferWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/pages/privacy-policy", intent.getStringExtra("url"));
    }

    /** The stage of the guest's details dialog on screen: fills its fields in order and submits. */
    private static void submitStage(PMSGuestFragmentDialog dialog, String title, String... values) {
        // The dialog swaps stages in place, so the test waits for the expected title before
        // typing. Values are set by child index, so they must follow the container's field order,
        // and any extra fields stay untouched.
        TestSignIn.waitFor(() -> dialog.getView() != null && title.equals(((TextView) dialog.requireView().findViewById(R.id.pm_detail_top_tv)).getText().toString()));
        android.view.ViewGroup fields = dialog.requireView().findViewById(R.id.pm_detail_guest_info_container);
        for (int i = 0; i < values.length; i++) ((PSHeaderTextFieldView) fields.getChildAt(i)).getEditTextField().setText(values[i]);
        dialog.requireView().findViewById(R.id.pm_detail_submit_button).performClick();
    }

    @Test
    public void rentalGuestClaimsTheReservationAndReachesHome() throws Exception {
        // The rental integration must be configured before the dialog opens so it starts in
        // reservation lookup mode.
        app.setConfigs(new JSONObject().put("PMSSettings", new JSONObject().put("integration", "resortstay")));
        LoginActivity activity = openFromWelcome(R.id.welcome_rental_sign_in_button);
        // In rental mode the username field asks for the reservation number.
        assertEquals("Reservation Number", ((EditText) activity.findViewById(R.id.login_username_edittext)).getHint().toString());
        PMSGuestFragmentDialog dialog = lookUpReservation(activity);

        submitStage(dialog, "Guest details", "Ana", "Rivera", "ana.rivera@example.com");
        submitStage(dialog, "Create a password", "Sunset77");
        signInAndCheckHome(activity);

        // The claim is checked on the third member in the seed: it must carry the reservation and
        // the id the app now holds.
        JsonObject guest = clubServer.server.seed("login").getAsJsonArray("members").get(2).getAsJsonObject();
        assertEquals("R20451", guest.get("reservation").getAsString());
        assertEquals(guest.get("golfer_id").getAsString(), Common.getMemberID(app));
        assertEquals("RENTAL", Common.getSecurePreferences(app).getString("group_list"));
        assertEquals("Ana", app.getAppContext().userInfo.firstName);
    }

    /** Looks up the seeded reservation as the rental guest does; returns the guest's details dialog. */
    private static PMSGuestFragmentDialog lookUpReservation(LoginActivity activity) {
        type(activity, "R20451", "Rivera");
        activity.findViewById(R.id.login_button).performClick();
        return guestDialog(activity);
    }

    private static PMSGuestFragmentDialog guestDialog(LoginActivity activity) {
        // The dialog is added asynchronously after the lookup, then found by type rather than by
        // tag, and the first match is taken.
        TestSignIn.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PMSGuestFragmentDialog));
        return (PMSGuestFragmentDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PMSGuestFragmentDialog).findFirst().get();
    }

    @Test
    public void rentalGuestFinishesTheClaimAfterTheScreenRotates() throws Exception {
        app.setConfigs(new JSONObject().put("PMSSettings", new JSONObject().put("integration", "resortstay")));
        ActivityController<LoginActivity> login = loginFromWelcome(R.id.welcome_rental_sign_in_button);
        submitStage(lookUpReservation(login.get()), "Guest details", "Ana", "Rivera", "ana.rivera@example.com");
        // `recreate()` rebuilds the activity as a configuration change would. The dialog found in
        // the new activity must still continue at the password stage.
        LoginActivity rotated = login.recreate().get();
        submitStage(guestDialog(rotated), "Create a password", "Sunset77");
        signInAndCheckHome(rotated);
    }

    @Test
    public void rentalGuestDialogClosesWhenTheProcessIsRestored() throws Exception {
        app.setConfigs(new JSONObject().put("PMSSettings", new JSONObject().put("integration", "resortstay")));
        ActivityController<LoginActivity> login = loginFromWelcome(R.id.welcome_rental_sign_in_button);
        PMSGuestFragmentDialog dialog = lookUpReservation(login.get());
        TestSignIn.waitFor(() -> dialog.getView() != null);
        Bundle state = new Bundle();
        // Saving state and tearing the activity down imitates the process being killed. The new
        // activity below is built from the same intent and the saved bundle.
        login.saveInstanceState(state).pause().stop().destroy();

        // The stages the lookup gave went with the process: the restored dialog has none to show.
        LoginActivity restored = Robolectric.buildActivity(LoginActivity.class, login.getIntent()).setup(state).get();
        // Idling the main looper runs pending fragment work, such as the dialog closing itself,
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(restored.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PMSGuestFragmentDialog));
    }

    @Test
    public void rentalLookupShowsWhyItFailed() throws Exception {
        app.setConfigs(new JSONObject().put("PMSSettings", new JSONObject().put("integration", "resortstay")));
        LoginActivity activity = openFromWelcome(R.id.welcome_rental_sign_in_button);
        type(activity, "R99999", "Rivera");
        activity.findViewById(R.id.login_button).performClick();
        TestSignIn.waitFor(() -> activity.findViewById(R.id.login_button).isEnabled());
        // An unknown reservation shows the generic lookup message from resources.
        assertEquals(activity.getString(R.string.pms_lookup_error_message), text(activity, R.id.login_error_textview));

        type(activity, "R19800", "Chen");
        activity.findViewById(R.id.login_button).performClick();
        TestSignIn.waitFor(() -> activity.findViewById(R.id.login_button).isEnabled());
        // An ended reservation shows its own message rather than the generic one.
        assertEquals("This reservation has already ended.", text(activity, R.id.login_error_textview));
    }
}
