/*
 * Drives the group chat screen under Robolectric against the server that ClubServerRule runs. Each
 * test signs in, opens the group list through the kit's launcher path, taps a group, and builds
 * the chat activity from the intent the list started. The first test follows the chat into its
 * details screen and back, and expects a leave result to make the chat finish. The other two send
 * messages, then reopen the chat to check paging, with the per-page count carried in the intent.
 * Server traffic is read from the recorded requests, and asynchronous UI changes are awaited with
 * TestSignIn.waitFor rather than asserted at once.
 */
package com.tordeno.android.golfer.groups;

import static com.tordeno.android.golfer.groups.GroupsTestKit.awaitRequest;
import static com.tordeno.android.golfer.groups.GroupsTestKit.openList;
import static com.tordeno.android.golfer.groups.GroupsTestKit.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for each test method, and every request
     * assertion below reads this rule's server.
     */
    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void aTappedGroupOpensAndLeavingItFromItsDetailsClosesIt() throws Exception {
        TestSignIn.signIn("mgreen", "Fairway88");
        GroupListActivity list = openList();
        row(list, "Wine Club").itemView.performClick();
        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        // The 7 is the group-id argument that openList passes to the "socialgroups" action, and
        // the 20 is its default per-page argument. Both are expected to travel from the launcher
        // through the list into the chat intent.
        assertEquals(7, chatIntent.getIntExtra("member_group_id", 0));
        assertEquals(20, chatIntent.getIntExtra("perPage", 0));
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, chatIntent).setup().get();
        assertEquals("Wine Club", ((TextView) chat.findViewById(R.id.plain_screen_title)).getText().toString());

        ((LinearLayout) chat.findViewById(R.id.plain_screen_rows)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult details = shadowOf(chat).getNextStartedActivityForResult();
        GroupMenuActivity menu = Robolectric.buildActivity(GroupMenuActivity.class, details.intent).setup().get();
        // The expected label shows that this golfer can disband the group. Pressing the button
        // only raises a prompt, which confirm must accept before the DELETE is expected.
        assertEquals("Disband", ((TextView) menu.findViewById(R.id.btnLeave)).getText().toString());
        menu.findViewById(R.id.btnLeave).performClick();
        GroupsTestKit.confirm(menu);
        awaitRequest(clubServer.server, "DELETE", "/golfers/1002/socialgroups/2");
        // Waiting for the menu to finish means the result code read next is the one it finishes
        // with.
        TestSignIn.waitFor(menu::isFinishing);

        // Robolectric does not route results between activities built separately, so the menu's
        // result is handed back to the chat by hand. The chat is expected to finish on it.
        shadowOf(chat).receiveResult(details.intent, shadowOf(menu).getResultCode(), null);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void sentMessagesShowAfterReopeningTheGroupAPageAtATime() throws Exception {
        Intent chatIntent = wineClubTwoAPage();
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, chatIntent).setup().get();
        ListView messages = chat.findViewById(R.id.sg_chat_messages_listview);
        EditText input = chat.findViewById(R.id.sg_chat_message_edittext);
        // The first entry is whitespace only and is expected to post nothing, so its wait ends at
        // once through the trim check. Only the three real messages count, both as POSTs and as
        // rows.
        for (String text : new String[]{"   ", "First round at 8?", "Bring the Merlot", "See you there"}) {
            input.setText(text);
            chat.findViewById(R.id.sg_chat_send_button).performClick();
            TestSignIn.waitFor(() -> input.getText().length() == 0 || text.trim().isEmpty());
        }
        assertEquals(3, clubServer.server.requests.stream().filter(r -> r.method.equals("POST") && r.path.endsWith("/2/messages")).count());
        assertEquals(3, messages.getCount());

        // A second chat built from the same intent loads from the server. At two a page it is
        // expected to start with the newest two of the three posted messages.
        GroupChatActivity reopened = Robolectric.buildActivity(GroupChatActivity.class, chatIntent).setup().get();
        ListView shown = reopened.findViewById(R.id.sg_chat_messages_listview);
        TestSignIn.waitFor(() -> shown.getCount() == 2);
        // Rows are a header with the sender's name and a time, then a newline, then the text. So
        // startsWith checks the sender and endsWith checks the body.
        assertTrue(texts(shown).get(0).startsWith("Mary Green · "));
        assertTrue(texts(shown).get(1).endsWith("\nSee you there"));
        View earlier = reopened.findViewById(R.id.sg_chat_earlier_button);
        earlier.performClick();
        TestSignIn.waitFor(() -> shown.getCount() == 3);
        assertTrue(texts(shown).get(0).endsWith("\nFirst round at 8?"));
        // The earlier page brings the count to three, which is every message sent. No further page
        // is expected, so the button is hidden.
        assertEquals(View.GONE, earlier.getVisibility());
    }

    @Test
    public void anEarlierPageAfterSendingShowsEachMessageOnce() throws Exception {
        Intent chatIntent = wineClubTwoAPage();
        GroupChatActivity first = Robolectric.buildActivity(GroupChatActivity.class, chatIntent).setup().get();
        // Sending from a first chat leaves the server holding three messages before the second
        // chat opens.
        for (String text : new String[]{"One", "Two", "Three"}) send(first, text);

        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, chatIntent).setup().get();
        ListView shown = chat.findViewById(R.id.sg_chat_messages_listview);
        TestSignIn.waitFor(() -> shown.getCount() == 2);
        // The reopened chat shows Two and Three, and this send adds Four. The earlier page must
        // then add One without repeating Two or Three, which the exact list below checks.
        send(chat, "Four");
        chat.findViewById(R.id.sg_chat_earlier_button).performClick();
        // The wait is for more than three rows rather than exactly four. A duplicate therefore
        // shows up as a wrong list in the assertion instead of as a timed-out wait.
        TestSignIn.waitFor(() -> shown.getCount() > 3);
        List<String> messages = new ArrayList<>();
        // Drops each row's header up to the first newline, so only the message bodies are
        // compared.
        for (String row : texts(shown)) messages.add(row.substring(row.indexOf('\n') + 1));
        assertEquals(Arrays.asList("One", "Two", "Three", "Four"), messages);
    }

    /** The chat of the Wine Club as its member opens it from the list, with two messages a page. */
    private static Intent wineClubTwoAPage() throws Exception {
        TestSignIn.signIn("mgreen", "Fairway88");
        GroupListActivity list = openList("2");
        row(list, "Wine Club").itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Types the text into the chat's field and sends it, waiting for it to be shown. */
    private static void send(GroupChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.sg_chat_message_edittext);
        input.setText(text);
        chat.findViewById(R.id.sg_chat_send_button).performClick();
        // The cleared field is taken as the sign that the send went through.
        TestSignIn.waitFor(() -> input.getText().length() == 0);
    }

    /**
     * Each adapter item is expected to be the row's text as a String.
     */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) texts.add((String) list.getItemAtPosition(i));
        return texts;
    }
}
