/*
 * Drives GuestRegistrationActivity under Robolectric against the server that ClubServerRule
 * provides, with a member signed in before each test. Most tests open the screen through open(),
 * which returns only once the first seeded guest is listed. They then act by visible text or hint
 * through the ReservationScreens helpers and check both the screen and the requests the server
 * recorded. Two tests hold the server's monitor while they act, which the inline comments tie to
 * the server holding back its reply with the club's fields until the block exits. The last test
 * shows the expired-guest dialog on a plain activity and follows its sign-out request.
 */
package com.tordeno.android.golfer.guestregistration;

import static com.tordeno.android.golfer.ReservationScreens.click;
import static com.tordeno.android.golfer.ReservationScreens.find;
import static com.tordeno.android.golfer.ReservationScreens.hinted;
import static com.tordeno.android.golfer.ReservationScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.ReservationScreens;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationExpiredDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The member's guests as the guest-registration actions open them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuestRegistrationActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Before
    public void signIn() throws Exception {
        // Signs in with the seeded member's credentials, so every screen below makes its requests
        // as that member.
        TestSignIn.signIn("jsmith", "Birdie2024");
    }

    /**
     * setup() takes the activity through create, start and resume. The decor view is returned so
     * that searches by text also reach views added to the window. Callers can rely on the list
     * having loaded, because the wait ends only when the first seeded guest's name is found.
     */
    private View open(String action) {
        GuestRegistrationActivity activity = Robolectric.buildActivity(GuestRegistrationActivity.class,
                ReservationScreens.launch(action, "My Guests")).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, "Maria Lopez") != null);
        return root;
    }

    @Test
    public void theListFiltersByNameAndAnInvitedGuestIsSavedAndListed() {
        View root = open("manageguestregistration");
        // The title passed to ReservationScreens.launch in open() is the one shown on the screen.
        assertNotNull(find(root, "My Guests"));
        ((TextView) root.findViewById(R.id.gr_filter_name_edittext)).setText("green");
        waitFor(() -> find(root, "Maria Lopez") == null && find(root, "Greenkeepers Ltd") != null);
        ((TextView) root.findViewById(R.id.gr_filter_name_edittext)).setText("");
        waitFor(() -> find(root, "Maria Lopez") != null);

        click(root, "Invite a Guest");
        waitFor(() -> hinted(root, "First name") != null);
        hinted(root, "First name").setText("Lena");
        hinted(root, "Last name").setText("Park");
        click(root, "Add");
        RecyclerView list = root.findViewById(R.id.gr_recycler_view);
        // After the save, the wait lasts until the adapter holds five rows; the new guest's row is
        // only built once the list is scrolled to index 4.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(4);
        waitFor(() -> find(root, "Lena Park") != null);
        // A new guest is saved under id 0 with a POST. findFirst().get() throws if no request went
        // to that path.
        assertEquals("POST", clubServer.server.requests.stream()
                .filter(r -> r.path.endsWith("/guestregistration/guests/0")).findFirst().get().method);
    }

    @Test
    public void leavingTheInviteFormBeforeTheClubsFieldsArriveKeepsTheListShowing() {
        // Adds a field to the club's guest configuration before the screen opens, so that the
        // invite form asks the server for the club's fields.
        clubServer.server.seed("reservations").getAsJsonObject("guest_configs").getAsJsonArray("guestConfigs")
                .add(JsonParser.parseString("{\"guestAttributeTypeName\": \"Car plate\"}"));
        View root = open("manageguestregistration");
        synchronized (clubServer.server) { // the stand-in sends the club's fields only after the form is left
            click(root, "Invite a Guest");
            View back = root.findViewById(R.id.gr_fragment_container).findViewById(R.id.toolbar_view_left_option);
            // The fragment that owns the back button is captured before leaving, because its view
            // is gone afterwards. A null context then shows that it was detached.
            Fragment form = FragmentManager.findFragment(back);
            back.performClick();
            waitFor(() -> form.getContext() == null);
        }
        // The fields request is recorded only after the block releases the monitor.
        waitFor(() -> clubServer.server.requests.stream().anyMatch(r -> r.path.endsWith("/guestregistration/configs")));
        // Nothing observable marks the reply being handled, so the test waits a fixed half second
        // before checking that the list still shows.
        long settled = System.currentTimeMillis() + 500; // the reply reaches the main thread a moment later
        waitFor(() -> System.currentTimeMillis() > settled);
        assertNotNull(find(root, "Maria Lopez"));
    }

    @Test
    public void aGuestSavedBeforeTheClubsFieldsArriveKeepsItsFieldValues() {
        // Gives the first seeded guest, id 9001, a field value, which the save must send back
        // unchanged.
        JsonObject maria = clubServer.server.seed("reservations").getAsJsonArray("guests").get(0).getAsJsonObject();
        maria.add("guestConfigs", JsonParser.parseString("[{\"guestAttributeTypeName\": \"Car plate\", \"guestAttributeTypeAssnValue\": \"ABC 123\"}]"));
        View root = open("manageguestregistration");
        synchronized (clubServer.server) { // the stand-in sends the club's fields only after the save
            click(root, "Maria Lopez");
            // Picks the first item of the alert dialog that the tap on the guest opened.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            waitFor(() -> true);
            click(root, "Save");
        }
        waitFor(() -> clubServer.server.requests.stream().anyMatch(r -> r.path.endsWith("/guestregistration/guests/9001")));
        // Reads the field value from the JSON body of the first request for guest 9001.
        assertEquals("ABC 123", clubServer.server.requests.stream().filter(r -> r.path.endsWith("/guestregistration/guests/9001"))
                .findFirst().get().json().getAsJsonArray("guestConfigs").get(0).getAsJsonObject().get("guestAttributeTypeAssnValue").getAsString());
    }

    @Test
    public void viewOnlyListsTheGuestsWithoutInvitingOrEditing() {
        // The view-only action hides the invite button, and tapping a guest opens no form with a
        // "First name" hint.
        View root = open("viewguestregistration");
        assertNull(find(root, "Invite a Guest"));
        click(root, "Maria Lopez");
        assertNull(hinted(root, "First name"));
    }

    @Test
    public void anExpiredGuestSeesTheClubsMessageAndTheVisitAndSignsOutWithTheClub() {
        // A bare AppCompatActivity hosts the dialog. Material Components widgets need a
        // MaterialComponents theme, which the next line sets.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.setTheme(R.style.Theme_MaterialComponents_Light);
        AppContext.GuestInfo info = new AppContext.GuestInfo();
        info.status = AppContext.GuestInfo.GuestStatus.EXPIRED;
        // With no noAccess message set, the dialog shows its built-in expired text.
        GuestRegistrationExpiredDialogFragment dialog = GuestRegistrationExpiredDialogFragment.newInstance(info);
        dialog.show(home.getSupportFragmentManager(), "guest_pass");
        waitFor(() -> dialog.getView() != null);
        assertNotNull(find(dialog.requireView(), "Your guest access has expired. Please contact your host."));

        AppContext.GuestInfo again = new AppContext.GuestInfo();
        again.status = AppContext.GuestInfo.GuestStatus.EXPIRED;
        again.noAccess = "Ask your host for a new visit.";
        again.startsAt = 1893456000;
        again.endsAt = 1893542400;
        // Updating a dialog that is already shown replaces its message with noAccess and makes the
        // dates view visible once start and end are set.
        dialog.updateGuestInfo(again);
        assertNotNull(find(dialog.requireView(), "Ask your host for a new visit."));
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.gr_expired_dates_text_view).getVisibility());

        dialog.requireView().findViewById(R.id.gr_expired_sign_out_button).performClick();
        // The sign-out goes to the signed-in member's path, 1001.
        waitFor(() -> clubServer.server.requests.stream().anyMatch(r -> r.path.equals("/golfers/1001/signout")));
    }
}
