/*
 * Checks the directory screens and the list of who is at the club against the local club server
 * that ClubServerRule provides. Each case runs a menu action through LauncherFactory from a bare
 * FragmentActivity host, then builds the activity that the action started. It waits for rows to
 * appear and compares their texts in order. Both tests share open and rows, and open needs each
 * action to start exactly one screen. The check-in test first sets up server state by running the
 * checkin action as two members in turn.
 */
package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tordeno.android.golfer.flexdirectory.FlexDirectoryActivity;
import com.tordeno.android.golfer.watc.WATCListActivity;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The staff, member and flex directories and who is at the club, each run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryScreensTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void directoriesListTheirPeopleOfTheGroupsWithTheFieldsInOrder() throws Exception {
        // Signs in before any screen opens, so the directory requests go out for a signed-in
        // member.
        TestSignIn.signIn("jsmith", "Birdie2024");
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each row is the person's name, then the group line, then one 'Field: value' line for
        // each name in the comma-separated field list, in that list's order. So 'Phone,Title' puts
        // the phone line before the title line.
        assertEquals(Arrays.asList("Pat Jones\nGolf Shop\nPhone: 555-0101\nTitle: Head Professional",
                        "Ana Ruiz\nGolf Shop\nPhone: 555-0103\nTitle: Assistant Professional"),
                rows(open(host, GolferDirectoryActivity.class, "Staff", "staffdirectory", "Golf Shop", "Phone,Title")));
        // The 'social' group returns one member, whose second line lists all of that member's
        // groups joined by a comma.
        assertEquals(Arrays.asList("Mary Green\nTordeno Members, Social Members\nHandicap: 18.1"),
                rows(open(host, GolferDirectoryActivity.class, "Members", "memberdirectory2", "social", "Handicap")));
        // The flex directory is given no field list, yet its rows carry Role and Term lines. The
        // expected order puts both chairs before the plain member, which is neither name order nor
        // group order.
        assertEquals(Arrays.asList("Peter Brown\nGreens\nRole: Chair\nTerm: 2025-2027", "Susan White\nHouse\nRole: Chair\nTerm: 2024-2026",
                        "John Smith\nGreens\nRole: Member\nTerm: 2025-2027"),
                rows(open(host, FlexDirectoryActivity.class, "Committees", "flexdirectory", "committees")));
        // Only the group is passed here. With no staff in it, the screen still adds one row
        // holding the empty message, and that row is also what lets open's wait finish.
        assertEquals(Arrays.asList("No one is listed."), rows(open(host, GolferDirectoryActivity.class, "Staff", "staffdirectory", "Spa")));
    }

    @Test
    public void whosAtTheClubListsTheMembersCheckedInAtTheNamedLocations() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestSignIn.signIn("mgreen", "Fairway88");
        // Runs the checkin action as the first member at the pool location. The request runs
        // without blocking, so the next line polls the home seed until it records the check-in.
        // That wait for a count of 1 assumes the seed starts with no check-ins.
        LauncherFactory.CreateLauncher(host, null, false, "Pool", null, "checkin", "clubhouse", "pool").run();
        TestSignIn.waitFor(() -> clubServer.server.seed("home").getAsJsonArray("checkIns").size() == 1);
        // Signing in as a second member before the next check-in puts two different members in the
        // list.
        TestSignIn.signIn("jsmith", "Birdie2024");
        LauncherFactory.CreateLauncher(host, null, false, "Clubhouse", null, "checkin", "clubhouse", "main").run();
        TestSignIn.waitFor(() -> clubServer.server.seed("home").getAsJsonArray("checkIns").size() == 2);

        // With locations 'main,pool' and the 'checkins' argument, each row is a name and a
        // location's display name joined by a middle dot. The clubhouse row comes before the pool
        // row.
        assertEquals(Arrays.asList("John Smith · Clubhouse", "Mary Green · Pool"),
                rows(open(host, WATCListActivity.class, "At the Club", "watc", "main,pool", "checkins")));
        // A fourth argument, '21', with the Golfers title leaves only the clubhouse member's row.
        assertEquals(Arrays.asList("John Smith · Clubhouse"), rows(open(host, WATCListActivity.class, "Golfers", "watc", "main,pool", "checkins", "21")));
        // Without the 'checkins' argument, the same locations give the empty message, even though
        // both check-ins are on the server.
        assertEquals(Arrays.asList("No one is at the club right now."), rows(open(host, WATCListActivity.class, "At the Club", "watc", "main,pool")));
    }

    /** Runs the action as the home menu does and opens the screen it starts. */
    private static Activity open(Activity host, Class<? extends Activity> screen, String title, String action, String... args) {
        // The launcher starts its screen through the host instead of returning it, so the screen's
        // intent has to be read back from the host's shadow.
        LauncherFactory.CreateLauncher(host, null, false, title, null, action, args).run();
        // Takes the host's next started intent off its queue, so each call must follow exactly one
        // started screen.
        Activity activity = Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
        // Rows arrive after the screen's server request, so this polls until the row container has
        // a child. An empty result still ends the wait, because the screen then shows a single
        // message row.
        TestSignIn.waitFor(() -> ((LinearLayout) activity.findViewById(R.id.plain_screen_rows)).getChildCount() > 0);
        return activity;
    }

    private static List<String> rows(Activity screen) {
        LinearLayout rows = screen.findViewById(R.id.plain_screen_rows);
        List<String> texts = new ArrayList<>();
        // Casts every child of the row container to TextView, so any other kind of child fails
        // here. Texts keep the container's order, which makes the comparisons order-sensitive.
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        return texts;
    }
}
