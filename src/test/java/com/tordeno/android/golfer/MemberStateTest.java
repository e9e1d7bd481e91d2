/*
 * Checks that MemberState.refresh reads the member's current groups from the server and writes
 * them both to secure preferences and to the application's group codes. The test signs in, adds a
 * group on the server, then refreshes and waits on the main looper until the callback hands back a
 * state.
 */
package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.Common;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MemberStateTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void refreshStoresTheGroupsTheMemberHasNow() throws Exception {
        ApplicationPS app = ApplicationPS.getInstance();
        TestSignIn.signIn("jsmith", "Birdie2024");
        JsonObject group = new JsonObject();
        group.addProperty("groupCode", "JUNIOR");
        // JUNIOR is added to the first member in the seeded login data after sign-in, so only the
        // refresh can be what stores it.
        clubServer.server.seed("login").getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("groups").add(group);

        AtomicReference<MemberState> refreshed = new AtomicReference<>();
        MemberState.refresh(app, refreshed::set);
        TestSignIn.waitFor(() -> refreshed.get() != null);

        assertEquals("TGCC,GOLF,JUNIOR", Common.getSecurePreferences(app).getString("group_list"));
        assertEquals(Arrays.asList("TGCC", "GOLF", "JUNIOR"), app.getCurrentUserGroupCodes());
    }
}
