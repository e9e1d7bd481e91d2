/*
 * Drives the profile screens end to end under Robolectric against the local club server that the
 * rule holds. Each test signs in, has the launcher start a screen for an action name, fills its
 * fields and saves. It then checks both the toast the screen shows and the member data the server
 * now holds. The helpers share one flow: open builds a host activity, runs the launcher action on
 * it and builds whichever activity that action started. saveAndWait clears old toasts so that it
 * returns only the answer to this save. Server data persists across the steps of a test, so later
 * checks read what earlier saves wrote.
 */
package com.tordeno.android.golfer.profile;

import static com.tordeno.android.golfer.TestSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * As a JUnit rule it wraps every test, and it supplies the server whose request log and seeded
     * data the assertions read.
     */
    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /** Runs the action from the launcher and opens the screen it starts (a ProfileActivity or its prompt). */
    private static <T extends Activity> T open(Class<T> type, String action, String... args) {
        // The launcher needs a running activity to start from. The screen it starts is taken from
        // this host's shadow queue and built separately, rather than being started for real.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The strings after the action are passed through as the action's arguments. The directory
        // settings test uses them for the title, the top label and the description.
        LauncherFactory.CreateLauncher(host, null, false, "Account", null, action, args).run();
        // getNextStartedActivity removes the intent it returns, so each open call consumes the one
        // queued by its own launcher run.
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void save(Activity screen) {
        // Local validation failures show their toast at once, so callers that expect only a local
        // check read the toast right after this click without waiting.
        screen.findViewById(R.id.profile_save_button).performClick();
    }

    /** Saves and waits for the stand-in's answer, shown as a toast. */
    private static String saveAndWait(Activity screen) {
        // Clearing first matters because a toast left by an earlier save, such as the mismatch
        // message, would otherwise end the wait at once and be returned as this save's answer.
        ShadowToast.reset();
        save(screen);
        // For a save that goes to the server, a new toast appears only once the reply has been
        // handled.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject member(int index) {
        // Reads the server's live login data, so edits saved through the app show up here. Index 0
        // is the first seeded member and index 1 the second.
        return clubServer.server.seed("login").getAsJsonArray("members").get(index).getAsJsonObject();
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndTheNewOneSignsIn() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        ProfileActivity screen = open(ProfileActivity.class, "changepass");
        assertEquals("Change Password", screen.getTitle().toString());
        // The saved count lets the test prove that neither local check below sends anything to the
        // server.
        int before = clubServer.server.requests.size();

        type(screen, R.id.profile_new_password, "Eagle2025");
        type(screen, R.id.profile_repeat_password, "Eagle2025");
        // The current password is still empty, so the empty-field check fires before the two new
        // passwords are compared.
        save(screen);
        assertEquals("Please fill in every field.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.profile_current_password, "Birdie2024");
        type(screen, R.id.profile_repeat_password, "Eagle2026");
        save(screen);
        assertEquals("The new passwords do not match.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, clubServer.server.requests.size());

        // A wrong current password passes local validation, so the server is asked, and its
        // refusal keeps the screen open.
        type(screen, R.id.profile_current_password, "Birdie2023");
        type(screen, R.id.profile_repeat_password, "Eagle2025");
        assertEquals("The current password is incorrect.", saveAndWait(screen));
        assertFalse(screen.isFinishing());
        type(screen, R.id.profile_current_password, "Birdie2024");
        assertEquals("Saved.", saveAndWait(screen));
        assertTrue(screen.isFinishing());
        // The new password is checked in the server's stored member record as well as through a
        // fresh sign-in, which must return the member's id.
        assertEquals("Eagle2025", member(0).get("password").getAsString());
        assertEquals("1001", TestSignIn.signIn("jsmith", "Eagle2025"));
    }

    @Test
    public void aForcedPasswordChangeHoldsTheScreenUntilSaved() throws Exception {
        TestSignIn.signIn("mgreen", "Fairway88");
        // The flag is set on the seeded record before the screen opens, which puts the account
        // into the forced-change state the action expects.
        member(1).addProperty("mustChangePassword", true);
        ProfileActivity screen = open(ProfileActivity.class, "forcechangepass");
        // In the forced mode the current-password field is hidden, so the save below succeeds with
        // only the two new-password fields filled.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.profile_current_password).getVisibility());
        // Back does not leave the screen before a save; it shows a toast instead.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals("Please save before you go on.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.profile_new_password, "Greens2025");
        type(screen, R.id.profile_repeat_password, "Greens2025");
        assertEquals("Saved.", saveAndWait(screen));
        assertTrue(screen.isFinishing());
        assertEquals("1002", TestSignIn.signIn("mgreen", "Greens2025"));
    }

    @Test
    public void aCreatedAccountSignsIn() throws Exception {
        // No sign-in is needed before creating an account.
        ProfileActivity screen = open(ProfileActivity.class, "create_account");
        type(screen, R.id.profile_first_name, "Ann");
        type(screen, R.id.profile_last_name, "Lee");
        // This email already belongs to the second seeded member, so the server refuses the
        // account.
        type(screen, R.id.profile_email, "mary.green@example.com");
        type(screen, R.id.profile_new_password, "Chip4Par");
        type(screen, R.id.profile_repeat_password, "Chip4Par");
        assertEquals("An account with this email already exists.", saveAndWait(screen));

        type(screen, R.id.profile_email, "ann.lee@example.com");
        assertEquals("Your account is ready. Sign in with your email and password.", saveAndWait(screen));
        assertTrue(screen.isFinishing());
        // The new account signs in by email and receives the id after those of the two seeded
        // members.
        assertEquals("1003", TestSignIn.signIn("ann.lee@example.com", "Chip4Par"));
    }

    @Test
    public void theProfileShowsTheMembersDetailsAndSavesThem() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        ProfileActivity screen = open(ProfileActivity.class, "profile");
        EditText lastName = screen.findViewById(R.id.profile_last_name);
        // The fields are filled by an asynchronous load. Waiting for the last name keeps the edit
        // below from being overwritten when that load arrives.
        waitFor(() -> lastName.getText().length() > 0);
        assertEquals("john.smith@example.com", ((EditText) screen.findViewById(R.id.profile_email)).getText().toString());
        lastName.setText("Smythe");
        assertEquals("Saved.", saveAndWait(screen));
        assertEquals("Smythe", member(0).get("lastName").getAsString());
    }

    @Test
    public void directorySettingsAreSavedAndTheDirectoryFollowsThem() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        // The three strings after the action become the title, the top label and the description,
        // as the asserts below show.
        ProfileActivity screen = open(ProfileActivity.class, "directorysettingsdetails", "Privacy", "Member directory", "Choose what members see.");
        assertEquals("Privacy", screen.getTitle().toString());
        assertEquals("Member directory", ((TextView) screen.findViewById(R.id.profile_top_label)).getText().toString());
        assertEquals("Choose what members see.", ((TextView) screen.findViewById(R.id.profile_description_label)).getText().toString());
        CompoundButton listed = screen.findViewById(R.id.profile_directory_listed);
        // The switch turns on only once the member's stored settings arrive. Waiting keeps the
        // test from unchecking it and saving before that.
        waitFor(listed::isChecked);
        listed.setChecked(false);
        assertEquals("Saved.", saveAndWait(screen));

        // Signing in as the second member reads the directory from another member's view. The
        // first member, now unlisted, must be missing, while the second still appears.
        TestSignIn.signIn("mgreen", "Fairway88");
        // Calls the member service directly with a club argument of "1" and no filters, and reads
        // the parsed list from the response body.
        List<LightMember> members = Common.getRetrofit(RuntimeEnvironment.getApplication()).create(MemberService.class)
                .getLightMembers("1", new HashMap<>()).execute().body();
        assertFalse(members.stream().anyMatch(m -> m.golferId == 1001));
        assertTrue(members.stream().anyMatch(m -> m.golferId == 1002));
    }

    @Test
    public void theDirectoryPromptOffersItsDefaultsAndSavesTheAnswer() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        // The comma-separated argument sets the prompt's starting state: listed on and email off.
        // Phone, which the argument does not name, starts on.
        MemberDirectoryPromptActivity prompt = open(MemberDirectoryPromptActivity.class, "promptmemberdirectory", "OnByDefault,EmailOff");
        assertTrue(((CompoundButton) prompt.findViewById(R.id.profile_directory_listed)).isChecked());
        assertFalse(((CompoundButton) prompt.findViewById(R.id.profile_directory_email)).isChecked());
        assertTrue(((CompoundButton) prompt.findViewById(R.id.profile_directory_phone)).isChecked());
        // Saving the untouched defaults still writes them to the member's stored directory
        // settings.
        assertEquals("Saved.", saveAndWait(prompt));
        JsonObject stored = member(0).getAsJsonObject("directorySettings");
        assertFalse(stored.get("showEmail").getAsBoolean());
        assertTrue(stored.get("listed").getAsBoolean());
    }
}
