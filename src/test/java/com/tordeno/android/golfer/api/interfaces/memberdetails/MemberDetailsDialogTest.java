/*
 * Drives the member details action under Robolectric against the club server rule. Each test signs
 * in an account, runs the launcher for the memberdetails action on a fresh host activity, and then
 * polls the host's fragment manager until the resulting dialog appears. One test checks the title
 * and rows rendered from the server's data. The other checks the error prompt shown to an account
 * with no details, and that confirming the prompt removes the details dialog.
 */
package com.tordeno.android.golfer.api.interfaces.memberdetails;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberDetailsDialogTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Signs in first, then builds a fully set-up host activity and runs the launcher on it, so
     * every dialog the action shows is attached to this host's fragment manager.
     */
    private ProgressDialogActivity openMemberDetails(String username, String password) throws Exception {
        TestSignIn.signIn(username, password);
        ProgressDialogActivity activity = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        LauncherFactory.CreateLauncher(activity, null, false, "Member Details", null, "memberdetails").run();
        return activity;
    }

    @Test
    public void detailsShowTheMembersTitleAndRowsFromTheServer() throws Exception {
        ProgressDialogActivity activity = openMemberDetails("jsmith", "Birdie2024");
        // A one-element array lets the polling lambda store the fragment it finds, because a
        // lambda cannot assign a local variable.
        Fragment[] dialog = new Fragment[1];
        // The wait checks the md_dialog visibility as well as the tag, so the assertions below run
        // only once the dialog's content is on screen, not merely once the fragment is added.
        TestSignIn.waitFor(() -> (dialog[0] = activity.getSupportFragmentManager().findFragmentByTag("member_details_dialog")) != null
                && dialog[0].getView().findViewById(R.id.md_dialog).getVisibility() == View.VISIBLE);
        View view = dialog[0].getView();
        assertEquals("John Smith", ((TextView) view.findViewById(R.id.sm_title)).getText().toString());
        LinearLayout rows = view.findViewById(R.id.sm_details_container);
        assertEquals(3, rows.getChildCount());
        // Each row is a LinearLayout whose first child is the label and whose second child is the
        // value. The second of the three rows is the one checked.
        LinearLayout second = (LinearLayout) rows.getChildAt(1);
        assertEquals("Membership", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("Full Golf", ((TextView) second.getChildAt(1)).getText().toString());
    }

    @Test
    public void aMemberWithoutDetailsGetsTheServersErrorAndContinuingClosesTheDialog() throws Exception {
        ProgressDialogActivity activity = openMemberDetails("mgreen", "Fairway88");
        Fragment[] prompt = new Fragment[1];
        TestSignIn.waitFor(() -> (prompt[0] = activity.getSupportFragmentManager().findFragmentByTag("dialog_view")) != null
                && prompt[0].getView() != null);
        assertEquals("No member details were found for your membership.",
                ((TextView) prompt[0].getView().findViewById(R.id.dialog_message)).getText().toString());
        // The positive button of the error prompt is expected to take the details dialog away as
        // well. The wait below ends only once no fragment carries that tag.
        prompt[0].getView().findViewById(R.id.dialog_positive_button).performClick();
        TestSignIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("member_details_dialog") == null);
    }
}
