/*
 * Exercises ClientFormActivity, which builds a form from a definition the club server returns for
 * a form code. Most tests go through open: it runs the clientform launcher on a host activity,
 * builds the activity the host started, and waits until either the form layout or a dialog_view
 * prompt exists. The test that checks the caller's result builds the activity from its own intent
 * instead. Element views are found by adding an element index to two base ids, and submit clicks
 * the last child of the master layout. The tests cover conditional visibility, required-field and
 * minimum-member checks, the stored submission with its photo and result extras, the linked action
 * button, and the prompts for unavailable or unknown forms.
 */
package com.tordeno.android.golfer.clientforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ClientFormActivityTest {

    // the ids ClientFormActivity gives element i's entry view and its container
    private static final int ENTRY = 545346;
    private static final int CONTAINER = 645346;

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Signs in before each test, so every form is opened as the same account.
     */
    @Before
    public void signIn() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
    }

    /** Opens the form as the "clientform" action does, and waits until it is built or has answered with a prompt. */
    private ClientFormActivity open(String... args) {
        ProgressDialogActivity host = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        // The launcher only records a start of ClientFormActivity on the host. Robolectric does
        // not run started activities, so the form is built from the intent the host recorded.
        LauncherFactory.CreateLauncher(host, null, false, "Forms", null, "clientform", args).run();
        ClientFormActivity form = Robolectric.buildActivity(ClientFormActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Either outcome ends the wait, so the same helper serves tests that expect a built form
        // and tests that expect an error prompt.
        TestSignIn.waitFor(() -> form.findViewById(R.id.masterLinearLayout) != null || prompt(form) != null);
        return form;
    }

    /**
     * Returns the view of the fragment tagged dialog_view, or null when no such fragment exists.
     * The view itself can still be null before the fragment has created it.
     */
    private static View prompt(ClientFormActivity form) {
        Fragment f = form.getSupportFragmentManager().findFragmentByTag("dialog_view");
        return f == null ? null : f.getView();
    }

    /**
     * Waits for the prompt to exist before reading its dialog_message text.
     */
    private static String promptMessage(ClientFormActivity form) {
        TestSignIn.waitFor(() -> prompt(form) != null);
        return ((TextView) prompt(form).findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * Checks only the container's own visibility flag, not whether its ancestors are visible.
     */
    private static boolean shown(ClientFormActivity form, int index) {
        return form.findViewById(CONTAINER + index).getVisibility() == View.VISIBLE;
    }

    /**
     * The submit button is taken to be the last child of the master layout. A view added after it
     * would make this helper click something else.
     */
    private static void submit(ClientFormActivity form) {
        LinearLayout master = form.findViewById(R.id.masterLinearLayout);
        master.getChildAt(master.getChildCount() - 1).performClick();
    }

    @Test
    public void conditionalElementsShowAndHideAsTheirControllingValueChanges() {
        ClientFormActivity form = open("MAINT");
        assertEquals("Forms", ((TextView) form.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Grounds: Reply within a day", ((TextView) form.findViewById(R.id.detailTextView)).getText().toString());
        // On load, elements 3 and 5 are hidden and element 6 is visible.
        assertTrue(!shown(form, 3) && !shown(form, 5) && shown(form, 6));

        // Element 4's entry is a LinearLayout whose second child is the switch. Turning it on
        // shows 5 and hides 6, and turning it off reverses both, so one value drives the two
        // elements in opposite ways.
        SwitchCompat urgent = (SwitchCompat) ((LinearLayout) form.findViewById(ENTRY + 4)).getChildAt(1);
        urgent.setChecked(true);
        assertTrue(shown(form, 5) && !shown(form, 6));
        urgent.setChecked(false);
        assertTrue(!shown(form, 5) && shown(form, 6));

        // Clicking element 2 opens a list dialog. Picking the item at position 2 makes element 3
        // visible, and element 3 is a multi-line text entry.
        form.findViewById(ENTRY + 2).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(2), 2, 2);
        assertTrue(shown(form, 3));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, ((EditText) form.findViewById(ENTRY + 3)).getInputType());
    }

    @Test
    public void aRequiredFieldLeftEmptyStopsTheSubmit() {
        ClientFormActivity form = open("MAINT");
        // The form is submitted untouched. It must stop at the required Location field and send no
        // POST to a forms path.
        submit(form);
        assertEquals("Location is required.", promptMessage(form));
        assertTrue(clubServer.server.requests.stream().noneMatch(r -> r.method.equals("POST") && r.path.endsWith("/forms")));
    }

    @Test
    public void aFilledFormReachesTheServerWithItsFieldsAndPhotoAndAnswersTheCaller() throws Exception {
        // Built directly from an intent, as a calling screen would start it, so the result can be
        // inspected. The party size of 2 is expected back unchanged in the result.
        Intent intent = new Intent(ApplicationPS.getInstance(), ClientFormActivity.class)
                .putExtra("form_code", "MAINT").putExtra("subject", "Grounds").putExtra("preselected_party_size", 2);
        ClientFormActivity form = Robolectric.buildActivity(ClientFormActivity.class, intent).setup().get();
        // A calling activity is set so that the form has a caller to return its result to.
        shadowOf(form).setCallingActivity(new ComponentName(form, ProgressDialogActivity.class));
        TestSignIn.waitFor(() -> form.findViewById(R.id.masterLinearLayout) != null);
        ((EditText) form.findViewById(ENTRY + 1)).setText("Hole 7");
        File photo = new File(form.getCacheDir(), "bunker.jpg");
        // A five-byte file is enough here, because the server records the size it received and the
        // test checks that size as 5 below.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        ((PhotoSelectView) form.findViewById(ENTRY + 7)).addPhotoFile(photo);
        submit(form);

        assertEquals("Thank you, the grounds team has your request.", promptMessage(form));
        // The confirmation's OK is clicked before the test reads the server's stored response and
        // the activity result.
        prompt(form).findViewById(R.id.dialog_positive_button).performClick();
        // The first stored response holds the subject, the recipient and the values list. Value 0
        // is the location typed above, and value 2 is expected to read No.
        JsonObject stored = clubServer.server.seed("forms").getAsJsonArray("responses").get(0).getAsJsonObject();
        assertEquals("Maintenance Request - New Member Response", stored.get("subject").getAsString());
        assertEquals("grounds@example.com", stored.get("recipient").getAsString());
        JsonObject location = stored.getAsJsonArray("values").get(0).getAsJsonObject();
        assertEquals("location", location.get("key").getAsString());
        assertEquals("Hole 7", location.get("value").getAsString());
        assertEquals("No", stored.getAsJsonArray("values").get(2).getAsJsonObject().get("value").getAsString());
        JsonObject sent = stored.getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals("picture", sent.get("part").getAsString());
        assertEquals(5, sent.get("size").getAsInt());

        assertEquals(ClientFormActivity.FORM_SUBMITTED, shadowOf(form).getResultCode());
        // The result carries the response id under form_response_id and echoes
        // preselected_party_size from the starting intent.
        assertEquals(501, shadowOf(form).getResultIntent().getIntExtra("form_response_id", 0));
        assertEquals(2, shadowOf(form).getResultIntent().getIntExtra("preselected_party_size", 0));
        assertTrue(form.isFinishing());
    }

    @Test
    public void tooFewMembersStopTheSubmitAndAProvidedValueIsSentFromItsHiddenField() {
        // With these launcher arguments, element 1 starts hidden, yet its value still reaches the
        // server as 12, as the last assertion checks.
        ClientFormActivity form = open("CLINIC", "Clinic", "Closed.", "&12");
        assertTrue(!shown(form, 1));
        submit(form);
        // Element 0 needs at least one member, so submitting with none is refused with this
        // message.
        assertEquals("Please select at least 1 member(s) for Players.", promptMessage(form));
        prompt(form).findViewById(R.id.dialog_positive_button).performClick();

        ((LinearLayout) form.findViewById(ENTRY)).getChildAt(2).performClick();
        // The third child of element 0's layout starts MemberListActivity for a result.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MemberListActivity.class.getName(), picker.getComponent().getClassName());
        LightMember member = new LightMember();
        member.memberNumber = "42";
        member.firstName = "Ann";
        member.lastName = "Lee";
        ArrayList<LightMember> picked = new ArrayList<>(Collections.singletonList(member));
        // Robolectric does not run the picker, so its result is delivered by hand, with one
        // selected member under selected_members.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_members", picked));
        submit(form);
        // This test waits for the stored response itself rather than for a prompt before reading
        // the values.
        TestSignIn.waitFor(() -> clubServer.server.seed("forms").getAsJsonArray("responses").size() == 1);
        JsonArray values = clubServer.server.seed("forms").getAsJsonArray("responses").get(0).getAsJsonObject().getAsJsonArray("values");
        // The member is sent as its number, a dash, and then the first and last name.
        assertEquals("42 - Ann Lee", values.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("12", values.get(1).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void theLinkedFeatureButtonRunsItsAction() {
        ClientFormActivity form = open("MAINT");
        Button linked = form.findViewById(R.id.linkedFeatureButton);
        assertEquals("Email the Grounds Team", linked.getText().toString());
        linked.performClick();
        // The linked button starts an intent whose data is a mailto URI for the grounds address.
        assertEquals("mailto:grounds@example.com", shadowOf(form).getNextStartedActivity().getData().toString());
    }

    @Test
    public void anUnavailableFormShowsTheCallersMessageAndClosesOnOk() {
        ClientFormActivity form = open("LOCKER", "Lockers", "Locker renewals are closed.");
        String message = promptMessage(form);
        // The message begins with the third launcher argument, followed by a blank line and a
        // notice of when the form opens again. Only this prefix is compared.
        assertTrue(message, message.startsWith("Locker renewals are closed.\r\n\r\nOpens again on "));
        prompt(form).findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFormTheServerDoesNotKnowEndsTheSpinnerWithALoadErrorAndClosesOnOk() {
        ClientFormActivity form = open("NOSUCH");
        assertEquals("The form could not be loaded. Please try again later.", promptMessage(form));
        // No progress_dialog fragment may remain after the load error.
        assertNull(form.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        prompt(form).findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(form.isFinishing());
    }
}
