/*
 * Checks a member in at location "main" of the "clubhouse" integration and confirms that an
 * identical second check-in gets HTTP 409. It then opens the members list for location id 1 with
 * the member count shown. The screen must show one header row "1 member here" and put the member's
 * full name first in the list.
 */
package com.tordeno.android.golfer.membersatlocation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.entities.GolferCheckIn;
import com.tordeno.android.util.Common;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembersAtLocationListActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void membersCheckedInAtTheLocationAreListedWithTheirCount() throws Exception {
        String golferId = TestSignIn.signIn("jsmith", "Birdie2024");
        GolferCheckIn checkIn = new GolferCheckIn();
        checkIn.integration = "clubhouse";
        checkIn.location = "main";
        MemberService service = Common.getRetrofit(ApplicationPS.getInstance()).create(MemberService.class);
        assertEquals(true, service.checkInGolfer(golferId, checkIn).execute().body().success);
        // The repeated check-in is refused with 409 rather than counted again, which keeps the
        // expected count at one.
        assertEquals(409, service.checkInGolfer(golferId, checkIn).execute().code());

        Intent intent = new Intent(ApplicationPS.getInstance(), MembersAtLocationListActivity.class)
                .putExtra(MembersAtLocationListActivity.LOCATION_ID_KEY, 1)
                .putExtra(MembersAtLocationListActivity.SHOW_MEMBER_COUNT_KEY, true);
        MembersAtLocationListActivity activity = Robolectric.buildActivity(MembersAtLocationListActivity.class, intent).setup().get();
        LinearLayout rows = activity.findViewById(R.id.plain_screen_rows);
        // Rows are filled after the data arrives asynchronously, so the test polls until exactly
        // one header row exists.
        TestSignIn.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("1 member here", ((TextView) rows.getChildAt(0)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.plain_screen_list);
        // A RecyclerView binds no children until it is measured and laid out. Without these two
        // calls, getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("John Smith", ((TextView) ((LinearLayout) list.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
