/*
 * Drives the trainer and feedback form screens, started through the app's launcher path, and
 * checks what the server stores as a form response. The launch arguments give the recipient,
 * subject, closing prompt and field specs. A "~required" suffix shows the field's hint with " *"
 * and refuses sending while it is empty. Each test fills fields by hint, clicks Send by its label,
 * and runs the main looper until the prompt that follows the server's answer appears.
 */
package com.tordeno.android.golfer;

import static com.tordeno.android.golfer.ReservationScreens.click;
import static com.tordeno.android.golfer.ReservationScreens.confirm;
import static com.tordeno.android.golfer.ReservationScreens.hinted;
import static com.tordeno.android.golfer.ReservationScreens.prompt;
import static com.tordeno.android.golfer.ReservationScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.widget.PhotoSelectView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The trainer ("ptform") and feedback forms, sent to their recipient through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlainFormsTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Before
    public void signIn() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
    }

    private PTFormsActivity trainerForm() {
        // After the title come, in order, the recipient, the subject, the closing prompt, then the
        // field specs: Name (required) and Goals.
        return Robolectric.buildActivity(PTFormsActivity.class, ReservationScreens.launch("ptform", "Trainer",
                "coach@example.com", "Personal Training", "Your trainer will call you.", "Name~required", "Goals")).setup().get();
    }

    private JsonArray stored() {
        // The responses list in the server's forms seed; these tests find the sent form at index
        // 0.
        return clubServer.server.seed("forms").getAsJsonArray("responses");
    }

    @Test
    public void aTrainerFormSendsItsAnswersToTheRecipientAndConfirms() {
        PTFormsActivity form = trainerForm();
        View root = form.getWindow().getDecorView();
        hinted(root, "Name *").setText("Jo Smith");
        hinted(root, "Goals").setText("Stronger swing");
        click(root, "Send");
        // The form is sent on another thread, so the looper is run until the closing prompt
        // appears.
        waitFor(() -> prompt(form) != null);

        assertEquals("Your trainer will call you.", prompt(form));
        JsonObject mail = stored().get(0).getAsJsonObject();
        assertEquals("coach@example.com", mail.get("recipient").getAsString());
        assertEquals("Personal Training", mail.get("subject").getAsString());
        // 1001 is the golfer id that sign-in stored, which the form sends along with the answers.
        assertEquals("1001", mail.get("golfer_id").getAsString());
        assertTrue(mail.get("message").getAsString().contains("Name: Jo Smith"));
        // Index 1 of values holds the second field, Goals.
        assertEquals("Stronger swing", mail.getAsJsonArray("values").get(1).getAsJsonObject().get("value").getAsString());
        confirm(form);
        assertTrue(form.isFinishing());
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() {
        PTFormsActivity form = trainerForm();
        View root = form.getWindow().getDecorView();
        hinted(root, "Goals").setText("Stronger swing");
        click(root, "Send");

        // The check runs before anything is sent, so the refusal is shown at once and no request
        // to a forms path is recorded.
        assertEquals("Name is required.", prompt(form));
        assertTrue(clubServer.server.requests.stream().noneMatch(r -> r.path.endsWith("/forms")));
    }

    /**
     * Depth-first search for the first PhotoSelectView, or null; for a view that is not a group,
     * the loop condition fails at once.
     */
    private static PhotoSelectView photoView(View root) {
        if (root instanceof PhotoSelectView) return (PhotoSelectView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            PhotoSelectView found = photoView(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aFeedbackFormFollowsItsFlagsAndSendsItsPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Arguments: the title (also the subject), an empty value, the recipient, a required
        // Comments field, a field spec of none, a required Photo field, the closing prompt and the
        // photo button's label.
        FeedbackDialogActivity form = Robolectric.buildActivity(FeedbackDialogActivity.class, ReservationScreens.launch("feedback",
                "Course Feedback", "", "manager@example.com", "Comments~required", "none", "Photo~required",
                "Thanks for the feedback.", "Snap it")).setup().get();
        View root = form.getWindow().getDecorView();
        // A field given as none is not shown, so no visible view carries that hint.
        assertNull(hinted(root, "none"));
        hinted(root, "Comments *").setText("Rake missing on 7");
        assertEquals("Snap it", ((android.widget.TextView) root.findViewById(R.id.takePhotoButton)).getText().toString());
        click(root, "Send");
        // A missing photo is refused before sending; confirm dismisses this prompt so the next one
        // can be read.
        assertEquals("Photo is required.", prompt(form));
        confirm(form);

        File photo = new File(form.getCacheDir(), "rake.jpg");
        // Three bytes, so a sent photo size of 3 shows that this file went with the form.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        photoView(root).addPhotoFile(photo);
        click(root, "Send");
        waitFor(() -> "Thanks for the feedback.".equals(prompt(form)));

        JsonObject mail = stored().get(0).getAsJsonObject();
        assertEquals("manager@example.com", mail.get("recipient").getAsString());
        assertEquals("Course Feedback", mail.get("subject").getAsString());
        // Only the Comments answer is in values; the photo travels in photos.
        assertEquals(1, mail.getAsJsonArray("values").size());
        assertEquals(3, mail.getAsJsonArray("photos").get(0).getAsJsonObject().get("size").getAsInt());
    }
}
