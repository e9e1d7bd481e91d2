package com.tordeno.android.golfer.groups;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.util.LauncherFactory;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubserver.ClubServer;

/** What the social-group tests share: opening the list as the app does, reading rows, confirming prompts. */
class GroupsTestKit {

    /** Runs the "socialgroups" action from a plain activity and opens the list it starts, loaded. */
    static GroupListActivity openList() {
        return openList("20");
    }

    /** The same with this many messages a page. */
    static GroupListActivity openList(String perPage) {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LauncherFactory.CreateLauncher(host, null, false, "Groups", null, "socialgroups", "7", perPage).run();
        Intent intent = shadowOf(host).getNextStartedActivity();
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();
        TestSignIn.waitFor(() -> rows(list).size() > 0);
        return list;
    }

    static RecyclerView recycler(Activity list) {
        return laidOut(list.findViewById(R.id.sg_groups_recyclerview));
    }

    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    /** The list's rows as shown: a header's text, or a group's name. */
    static List<String> rows(Activity list) {
        RecyclerView rv = recycler(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView text = row.findViewById(R.id.sg_list_header_text);
            rows.add((text != null ? text : (TextView) row.findViewById(R.id.sg_list_item_name)).getText().toString());
        }
        return rows;
    }

    static RecyclerView.ViewHolder row(Activity list, String text) {
        return recycler(list).findViewHolderForAdapterPosition(rows(list).indexOf(text));
    }

    /** Opens the group from the list as the member does, then its details screen. */
    static GroupMenuActivity openDetails(String groupName) {
        GroupListActivity list = openList();
        row(list, groupName).itemView.performClick();
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((ViewGroup) chat.findViewById(R.id.plain_screen_rows)).getChildAt(1).performClick();
        return Robolectric.buildActivity(GroupMenuActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    /** Presses the positive button of the prompt the activity shows. */
    static void confirm(FragmentActivity activity) {
        TestSignIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_view") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog_view");
        ((DialogView) dialog).getView().findViewById(R.id.dialog_positive_button).performClick();
    }

    /** Records the back stacks the app starts (Robolectric doesn't record TaskStackBuilder's starts). */
    @Implements(TaskStackBuilder.class)
    public static class RecordedStacks {
        static final List<Intent> started = new ArrayList<>();

        @RealObject
        private TaskStackBuilder builder;

        @Implementation
        protected void startActivities(Bundle options) {
            started.addAll(Arrays.asList(builder.getIntents()));
        }

        /** The intent of the last screen started in a stack, waiting for it to be started. */
        static Intent top() {
            TestSignIn.waitFor(() -> !started.isEmpty());
            Intent top = started.get(started.size() - 1);
            started.clear();
            return top;
        }
    }

    /** Waits for a request of this method and path to reach the stand-in, and gives the last such. */
    static ClubServer.Request awaitRequest(ClubServer server, String method, String path) {
        ClubServer.Request[] found = new ClubServer.Request[1];
        TestSignIn.waitFor(() -> {
            synchronized (server) {
                for (ClubServer.Request r : server.requests) {
                    if (r.method.equals(method) && r.path.equals(path)) found[0] = r;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
