/*
 * Tests PromptManager prompts. The first test builds prompts directly or through Gson, checks how
 * a raw positive action string is parsed, and checks whether a prompt may show given the signed-in
 * golfer's groups. The second registers a prompt in the shared manager and shows it through the
 * clientprompt launcher action, matching the prompt by its display extra.
 */
package com.tordeno.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptManagerTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void aPromptShowsOnlyToItsGroupsAndRunsItsActionString() throws Exception {
        ApplicationPS app = ApplicationPS.getInstance();
        TestSignIn.signIn("jsmith", "Birdie2024");
        // The signed-in golfer's groups are loaded from secure preferences, because allowedToShow
        // checks prompt codes against them.
        app.setCurrentGolferGroups(Common.getSecurePreferences(app).getString("group_list"));

        PromptManager.Prompt prompt = new PromptManager.Prompt();
        // With no raw action set, positiveAction is null.
        assertNull(prompt.positiveAction());
        prompt.setRawPositiveAction("url|https://club.example/rules");
        assertEquals("url", prompt.positiveAction().getAction());
        assertEquals("https://club.example/rules", prompt.positiveAction().getArgs().get(0));
        // A prompt with no group codes may show to anyone.
        assertTrue(prompt.allowedToShow());
        // A prompt whose codes include GOLF may show, while one limited to STAFF may not, so this
        // golfer's groups include GOLF and not STAFF.
        assertTrue(new com.google.gson.Gson().fromJson("{\"prompt_group_codes\": \"STAFF,GOLF\"}", PromptManager.Prompt.class).allowedToShow());
        assertFalse(new com.google.gson.Gson().fromJson("{\"prompt_group_codes\": \"STAFF\"}", PromptManager.Prompt.class).allowedToShow());
    }

    @Test
    public void theClientPromptActionShowsThePromptWithItsCode() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        ProgressDialogActivity activity = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        // The prompt is registered in the shared manager, and its display extra "dresscode" is the
        // code the action below names.
        PromptManager.shared.registerPrompts(new JSONArray("[{\"prompt_id\": 9, \"client_id\": 1, \"prompt_title\": \"Dress code\","
                + " \"prompt_detail\": \"Collared shirts on the course.\", \"prompt_negative_title\": \"OK\","
                + " \"prompt_display_option_id\": \"1\", \"prompt_display_option_extra\": \"dresscode\"}]"));

        // clientprompt with "dresscode" must show that prompt. The wait looks for the dialog with
        // a title view because other shown dialogs lack one.
        LauncherFactory.CreateLauncher(activity, null, false, "Rules", null, "clientprompt", "dresscode").run();
        TestSignIn.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.title_text_view) != null));
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.title_text_view) != null).findFirst().get();
        assertEquals("Dress code", ((TextView) dialog.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals("Collared shirts on the course.", ((TextView) dialog.findViewById(R.id.detail_text_view)).getText().toString());
    }
}
