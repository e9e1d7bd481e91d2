/*
 * Checks the notifications list for a signed-in member. It covers newest-first order with a survey
 * launched from a row, an empty list when the server refuses the member, and a swiped row that
 * comes back when the server-side delete fails. Each test signs in, builds NotificationsActivity
 * from an intent, and waits on the list or its container before asserting.
 */
package com.tordeno.android.golfer.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void notificationsShowNewestFirstAndASurveyOpensItsQuestion() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class).putExtra("title", "Inbox");
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.plain_screen_list);
        // The RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) depends on these calls.
        TestSignIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        TextView first = list.getChildAt(0).findViewById(R.id.notification_message);
        assertEquals("How was your last round?", first.getText().toString());
        list.getChildAt(0).performClick();
        // Tapping the top row, a survey notification, starts SurveyDialogActivity with survey_id
        // 7.
        Intent survey = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyDialogActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(7, survey.getIntExtra("survey_id", 0));
    }

    @Test
    public void notificationsOfAnotherMemberAreRefused() throws Exception {
        TestSignIn.signIn("mgreen", "Fairway88");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class);
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.plain_screen_list);
        // The one row in plain_screen_rows is the sign that the refused load has finished; the
        // adapter itself stays empty.
        TestSignIn.waitFor(() -> ((android.widget.LinearLayout) activity.findViewById(R.id.plain_screen_rows)).getChildCount() == 1);
        assertEquals(0, list.getAdapter().getItemCount());
        // The last request went to golfer 1002's notifications, the signed-in member's own path.
        assertTrue(clubServer.server.requests.get(clubServer.server.requests.size() - 1).path.endsWith("/1002/notifications"));
    }

    @Test
    public void aSwipedNotificationAlreadyDeletedElsewhereComesBackWithAMessage() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class).putExtra("show_edit", true);
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.plain_screen_list);
        TestSignIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The seed changes only after the list has loaded, so the app still shows both rows.
        clubServer.server.seed("home").getAsJsonArray("notifications").remove(1);   // the newest, deleted from another device

        // Reads ItemTouchHelper's private mCallback by reflection. ItemTouchHelper adds itself as
        // an item decoration, so decoration 0 is used to call onSwiped directly instead of
        // simulating a drag.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0))).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        TestSignIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // Two items after the error toast means the swiped row was put back.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
