/*
 * Checks the guest step of the attendee invite screen. Setup opens AttendeesInviteActivity with a
 * config for exactly one invite-type attendee, waits for the add-guest button and taps it. The
 * test then opens the new-guest form from the guest list toolbar and confirms that a missing first
 * name is refused with a toast, with no guest POST reaching the server. Finally it completes the
 * name, continues, and compares the attendee returned in the result with the guest the server
 * stored.
 */
package com.tordeno.android.golfer.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.attendees.activities.AttendeesInviteActivity;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.widget.ToolbarView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class AttendeesInviteTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    private AttendeesInviteActivity activity;

    /** The party screen as an activity session's signup opens it: one guest to add. */
    @Before
    public void openPartyScreen() throws Exception {
        // Sets up Picasso's content provider before the screen is built, so Picasso is ready when
        // the screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestSignIn.signIn("jsmith", "Birdie2024");
        // A min and max of 1 allow exactly one attendee. The built config reaches the activity as
        // a parcelable extra under act_config_key.
        AttendeeInviteConfig config = new AttendeeInviteConfig.Builder().setMin(1).setMax(1).setTitle("Attendee")
                .setInviteType(AttendeesInviteFragment.AttendeesInviteType.INVITE).setEnableTypes(true, true).build();
        Intent intent = new Intent(ApplicationPS.getInstance(), AttendeesInviteActivity.class).putExtra("act_config_key", config);
        activity = Robolectric.buildActivity(AttendeesInviteActivity.class, intent).setup().get();
        TestSignIn.waitFor(() -> activity.findViewById(R.id.attendees_invite_add_guest_button) != null);
        activity.findViewById(R.id.attendees_invite_add_guest_button).performClick();
    }

    /**
     * Polls until the view exists and isShown, which also requires every ancestor to be visible,
     * then returns it. Callers cast the result to the type they expect.
     */
    private static View shown(FragmentActivity a, int id) {
        TestSignIn.waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
        return a.findViewById(id);
    }

    @Test
    public void aNewGuestNeedsAFirstNameThenIsSavedAndJoinsTheParty() {
        ToolbarView toolbar = (ToolbarView) shown(activity, R.id.guest_list_toolbar);
        // The right toolbar option is what brings up the guest name and email fields used below.
        toolbar.findViewById(R.id.toolbar_view_right_option).performClick();
        ((TextView) shown(activity, R.id.guest_last_name_etf)).setText("Diaz");
        ((TextView) activity.findViewById(R.id.guest_email_etf)).setText("lee@example.com");
        // The first name is still empty at this point, so this add must be refused.
        activity.findViewById(R.id.guest_add_button).performClick();

        assertEquals("Please enter a first name.", ShadowToast.getTextOfLatestToast());
        // Every recorded request is checked: none may be a POST to a guests path, which shows the
        // refusal happened before any request was sent.
        for (ClubServer.Request r : clubServer.server.requests) assertTrue(!r.method.equals("POST") || !r.path.contains("/guests"));

        ((TextView) activity.findViewById(R.id.guest_first_name_etf)).setText("Lee");
        activity.findViewById(R.id.guest_add_button).performClick();
        shown(activity, R.id.guests_invite_continue_button).performClick();
        // The chosen party comes back in the activity's result intent under attendees_key.
        ArrayList<Attendee> party = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("attendees_key");
        assertEquals("Lee Diaz", party.get(0).getFullName());
        // The newsfeed seed keeps guest lists under an id key. Entry 1 of the list under 1001 is
        // expected to be the guest just added, and its id must equal the returned attendee's id.
        JsonObject saved = clubServer.server.seed("newsfeed").getAsJsonObject("guests").getAsJsonArray("1001").get(1).getAsJsonObject();
        assertEquals(party.get(0).id, saved.get("id").getAsInt());
    }
}
