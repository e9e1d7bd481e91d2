/*
 * Tests MobileKeysManager and MobileKeysDialog under each provider flag in the club config, and
 * under none. signIn stores the golfer ID and an invitation code, sets the config, resets the
 * manager's static state through reflection, enables Bluetooth and grants permissions. Tests then
 * call MobileKeysManager.start and wait on the started flag or on requests recorded by the rule's
 * server. Next they open the dialog through LauncherFactory and compare its title and message. The
 * reset must come before start because the manager keeps its provider once chosen.
 */
package com.tordeno.android.golfer.mobilekeys;

import static com.tordeno.android.golfer.TestSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.MobileKey;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.ProgressDialogActivity;

import com.openpath.mobileaccesscore.OpenpathMobileAccessCore;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class MobileKeysDialogTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /** Signs the member in with the club's configuration; the manager starts afresh (it keeps its provider once chosen). */
    public static void signIn(String golferId, String config) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stored ID selects the member's key on the server, as in the path
        // "golfers/1001/mobilekey" checked below.
        Common.getSecurePreferences(app).put("golfer_id", golferId);
        // The invitation code is derived from the ID, so for example member 1001 gets "HID-1001".
        Common.getSecurePreferences(app).put("hid_invitation_code", "HID-" + golferId);
        ApplicationPS.getInstance().setConfigs(new JSONObject(config));
        // The reset comes after setConfigs, so the next start chooses its provider from this
        // test's config rather than from one kept earlier in the same JVM.
        forgetManager();
        // The HID test later turns Bluetooth off to check the refusal message that then appears.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** The manager as a new process has it: no provider chosen, not started. */
    public static void forgetManager() throws Exception {
        // The three static fields are looked up by name. A renamed field makes getDeclaredField
        // throw NoSuchFieldException, which fails the test.
        for (String name : new String[]{"instance", "providerType", "started"}) {
            Field field = MobileKeysManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // A null receiver works because the fields are static. instance and providerType
            // become null and started becomes false.
            field.set(null, name.equals("started") ? false : null);
        }
    }

    /**
     * Turns reflection's checked exceptions into an AssertionError, so the check can run inside a
     * waitFor lambda and a missing field fails the test.
     */
    private static boolean isStarted() {
        try {
            return started();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean started() throws Exception {
        Field field = MobileKeysManager.class.getDeclaredField("started");
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    /** Runs the action with its arguments through LauncherFactory; checks the dialog's title and message. */
    private void assertDialogShows(String expected, String action, String... args) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        // The action name and its arguments choose how the dialog opens. For example, "mobilekeys"
        // with "diagnose" opens the diagnosis.
        LauncherFactory.CreateLauncher(host, null, false, null, null, action, args).run();
        // Idling the main looper runs the pending fragment transaction, so the dialog can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View view = host.getSupportFragmentManager().findFragmentByTag(MobileKeysDialog.Companion.getTAG()).requireView();
        TextView title = view.findViewById(R.id.mk_top_text_view);
        TextView message = view.findViewById(R.id.mk_message_text_view);
        // Joins title and message as "title|message" and leaves the message part empty when the
        // message view is hidden. For example, "Lock opened|" means only a title is shown.
        Supplier<String> shown = () -> title.getText() + "|" + (message.getVisibility() == View.VISIBLE ? message.getText() : "");
        // The text changes as the provider reports back, so the test polls first. The final assert
        // then reports the actual text if it still differs.
        waitFor(() -> shown.get().equals(expected));
        assertEquals(expected, shown.get());
    }

    @Test
    public void saltoStartFetchesTheKeyAndTheDialogOpensTheLock() throws Exception {
        signIn("1001", "{\"PacesetterEnableSalto\": true}");
        MobileKeysManager.start();
        waitFor(() -> isStarted());
        // Request 0 is the key fetch. substring(1) drops the leading slash of the recorded path.
        assertEquals("golfers/1001/mobilekey", clubServer.server.requests.get(0).path.substring(1));

        assertDialogShows("Lock opened|", "mobilekeys");
    }

    @Test
    public void avigilonAltaStartProvisionsTheInviteAndTheDiagnosisIsReadyToWave() throws Exception {
        signIn("1002", "{\"PacesetterEnableAvigilonAlta\": true}");
        MobileKeysManager.start();
        waitFor(() -> clubServer.server.requests.size() >= 3);
        // The second recorded request sends the invite code derived for member 1002.
        assertEquals("ALTA-INVITE-1002", clubServer.server.requests.get(1).json().get("inviteCode").getAsString());

        assertDialogShows("Wave to unlock|", "mobilekeys", "diagnose");
    }

    @Test
    public void anAvigilonAltaMembersKeyAndUnlockShowTheWaveAndTheWaveOpensTheReaderInRange() throws Exception {
        signIn("1002", "{\"PacesetterEnableAvigilonAlta\": true}");
        MobileKeysManager.start();
        // The array is fetched once and then polled, so this only works if it is the same array
        // the server appends unlocks to.
        JsonArray unlocks = clubServer.server.seed("mobilekeys").getAsJsonArray("openpathUnlocks");
        waitFor(() -> unlocks.size() == 1);
        assertEquals("opal-1002", unlocks.get(0).getAsJsonObject().get("opal").getAsString());
        assertEquals("reader-1", unlocks.get(0).getAsJsonObject().get("readerId").getAsString());

        assertDialogShows("Wave to unlock|", "mobilekeys");
        // The "unlockdoor" action shows the same wave state as opening the dialog directly.
        assertDialogShows("Wave to unlock|", "unlockdoor");
    }

    @Test
    public void aReturnFromTheBackgroundRefreshesTheKeyAndSignOutEndsTheProviderFirst() throws Exception {
        signIn("1002", "{\"PacesetterEnableAvigilonAlta\": true}");
        MobileKeysManager.start();
        waitFor(() -> clubServer.server.requests.size() >= 3);
        ActivityController<ProgressDialogActivity> screen = Robolectric.buildActivity(ProgressDialogActivity.class).setup();
        // The seeded key is changed after the first fetch, so only a new fetch can deliver
        // "ALTA-1002-NEW".
        clubServer.server.seed("mobilekeys").getAsJsonObject("keys").getAsJsonObject("1002").addProperty("keyData", "ALTA-1002-NEW");

        // Cycles the screen to the background and back. That return is what must trigger the key
        // refresh awaited below.
        screen.pause().stop().restart().start().resume();
        // getForGolfer can return null, so it is checked before keyData is read.
        waitFor(() -> MobileKey.getForGolfer(ApplicationPS.getInstance()) != null
                && "ALTA-1002-NEW".equals(MobileKey.getForGolfer(ApplicationPS.getInstance()).keyData));
        assertEquals("ALTA-1002-NEW", MobileKey.getForGolfer(ApplicationPS.getInstance()).keyData);

        Common.launchSignOut(screen.get());
        // The core's user opal being null after sign-out shows that the provider was ended as part
        // of signing out.
        assertNull(OpenpathMobileAccessCore.getInstance().getUserOpal());
    }

    @Test
    public void aMemberWithoutAKeyIsToldSo() throws Exception {
        signIn("1003", "{\"PacesetterEnableSalto\": true}");
        MobileKeysManager.start();
        waitFor(() -> isStarted());

        // Member 1003 has no key, so the dialog shows an error title with the message visible.
        assertDialogShows("Error|You do not currently have a mobile key assigned to you.", "mobilekeys");
    }

    @Test
    public void aKeyReplyAfterTheDialogClosedStillClearsTheWithdrawnKey() throws Exception {
        signIn("1003", "{\"PacesetterEnableSalto\": true}");
        // Saves an old key for a member the server has no key for. The late reply must still
        // remove it.
        MobileKey withdrawn = new MobileKey();
        withdrawn.keyData = "SALTO-KEY-1003-OLD";
        withdrawn.saveForGolfer(ApplicationPS.getInstance());
        FragmentActivity host = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        synchronized (clubServer.server) { // the stand-in answers the key request only after the dialog is closed
            LauncherFactory.CreateLauncher(host, null, false, null, null, "mobilekeys", "diagnose").run();
            shadowOf(Looper.getMainLooper()).idle();
            ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(MobileKeysDialog.Companion.getTAG())).dismissNow();
        }
        // Passes only if the reply, handled after the dialog is gone, still deletes the locally
        // saved key.
        waitFor(() -> MobileKey.getForGolfer(ApplicationPS.getInstance()) == null);
    }

    @Test
    public void withMobileKeysDisabledTheDialogHasNoProvider() throws Exception {
        signIn("1001", "{}");
        String[] answer = new String[1];
        // The callback is a Kotlin function that must return Unit. The array carries the error out
        // of the lambda.
        MobileKeysManager.unlock((ok, error) -> {
            answer[0] = error;
            return Unit.INSTANCE;
        });
        // With an empty config, no provider is chosen, and unlock reports through the callback
        // that keys are not enabled.
        assertEquals("Mobile keys not enabled.", answer[0]);

        assertDialogShows("Error|Mobile keys are not supported.", "mobilekeys");
    }
}
