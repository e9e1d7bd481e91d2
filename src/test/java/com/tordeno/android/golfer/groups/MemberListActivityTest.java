package com.tordeno.android.golfer.groups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.groups.enums.MemberListMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MemberListActivityTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void picksOtherMembersForAParty() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        Intent intent = new Intent(ApplicationPS.getInstance(), MemberListActivity.class)
                .putExtra("mode", MemberListMode.ATTENDEES).putExtra("limit", 1);
        MemberListActivity activity = Robolectric.buildActivity(MemberListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.member_list_listview);
        TestSignIn.waitFor(() -> list.getAdapter() != null);

        assertEquals(1, list.getCount());
        assertEquals("Mary Green", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.member_list_done_button).performClick();
        ArrayList<LightMember> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selected_members");
        assertEquals(1002, picked.get(0).golferId);
    }
}
