/*
 * Enables HID for member 1001 before each test through MobileKeysDialogTest.signIn. One test
 * starts the manager, waits for endpoint setup, opens HIDDiagnosticActivity as an admin with a
 * report address and reads its rows, then unlocks and expects a success toast. The other test
 * turns Bluetooth off and expects a refusal toast.
 */
package com.tordeno.android.golfer.mobilekeys.hid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogTest;
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager;
import com.tordeno.android.util.HIDMobileAccess;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HIDDiagnosticActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Before
    public void signedInWithAnInvitation() throws Exception {
        // Reusing the shared sign-in resets the manager's static state and grants permissions
        // afresh for each test.
        MobileKeysDialogTest.signIn("1001", "{\"PacesetterEnableHid\": true}");
    }

    @Test
    public void startSetsTheEndpointUpTheDiagnosisShowsItsKeyAndTheDoorOpens() throws Exception {
        MobileKeysManager.start();
        // Endpoint setup finishes asynchronously after start. Opening the screen earlier could
        // show setup as not complete.
        TestSignIn.waitFor(() -> OrigoMobileKeysApi.getInstance().getMobileKeys().isEndpointSetupComplete());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HIDDiagnosticActivity.class)
                .putExtra("is_admin", true).putExtra("report_email", "it@example.com");
        HIDDiagnosticActivity activity = Robolectric.buildActivity(HIDDiagnosticActivity.class, intent).setup().get();

        List<String> rows = texts(activity.findViewById(R.id.plain_screen_rows));
        // Passing the row list as the message means a failure prints every row that was shown.
        assertTrue(rows.toString(), rows.contains("Endpoint set up: yes"));
        assertTrue(rows.contains("Key: HID-KEY-1001"));
        assertTrue(rows.contains("Reports go to it@example.com"));

        HIDMobileAccess.getInstance().attemptUnlock();
        // The toast is posted to the main looper, and idling runs it so getTextOfLatestToast can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Door unlocked.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockWithBluetoothOffSaysSo() {
        // Overrides the Bluetooth state set in signIn. No manager start is needed, because the
        // check only concerns the refusal.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        HIDMobileAccess.getInstance().attemptUnlock();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to unlock: Bluetooth is off.", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> texts(LinearLayout rows) {
        List<String> out = new ArrayList<>();
        // Every child of the rows layout is cast to TextView, so a child of any other type fails
        // with ClassCastException.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(((TextView) rows.getChildAt(i)).getText().toString());
        return out;
    }
}
