/*
 * Tests Menu.tryFromConfig, MenuAdapter and ExecutableAction against menu configs set through
 * ApplicationPS.setConfigs. Under "primary", each section is an array: the first string is its
 * title, optionally with {icon=...} or {groups=...}, and the rest are pipe-separated item strings
 * or nested arrays of sub-actions. The tests check that entries restricted to STAFF are dropped
 * for this member. They also check that a missing config gives null, a malformed section is
 * skipped, and a blank item still renders as a row.
 */
package com.tordeno.android.golfer.menu.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuConfigBuildsSectionsItemsAndBadgesAndDropsWhatTheMemberMayNotSee() throws Exception {
        // The config has three sections: Golf, with a URL item and a nested group of sub-actions;
        // a section restricted to STAFF; and Club, with one STAFF-only item and an Inbox item.
        ApplicationPS.getInstance().setConfigs(new JSONObject("{\"PacesetterMainMenuDetails\": {\"primary\": ["
                + "[\"Golf{icon=golf}\", \"golf||Tee Times|Book a time|url|https://tee.example\", [\"Social\", \"social||Groups||socialgroups\"]],"
                + "[\"Staff{groups=STAFF}\", \"staff||Payroll||url|https://pay.example\"],"
                + "[\"Club\", \"club{groups=STAFF}||Hidden||profile\", \"club||Inbox||notifications\"]]}}"));

        Menu menu = Menu.tryFromConfig();

        // Two sections remain because the STAFF-only section is removed, leaving Golf and Club in
        // config order.
        assertEquals(2, menu.sections.size());
        Menu.Section golf = menu.sections.get(0);
        assertEquals("Golf", golf.displayText());
        assertEquals("golf", golf.iconName);
        // Section entries can also be nested groups, so the cast relies on the first Golf entry
        // being a plain item.
        Menu.Item teeTimes = (Menu.Item) golf.items.get(0);
        assertEquals("Tee Times", teeTimes.displayText());
        assertEquals("Book a time", teeTimes.displaySubText());
        // The item string splits into name, icon (empty), title, subtitle, action and arguments.
        // That gives the action "url" with the URL as its single argument.
        assertEquals("url", teeTimes.action.getAction());
        assertEquals(Collections.singletonList("https://tee.example"), teeTimes.action.getArgs());
        // The nested group's "socialgroups" action surfaces on its section as the SOCIAL_GROUPS
        // badge type.
        assertEquals(Collections.singleton(BadgeNotifierType.SOCIAL_GROUPS), golf.getNotifierTypes());
        Menu.Section club = menu.sections.get(1);
        // Only Inbox is left, because the "Hidden" item carries the STAFF restriction.
        assertEquals(1, club.items.size());
        assertEquals("Inbox", club.items.get(0).displayText());
    }

    @Test
    public void menuConfigMissingOrMalformedGivesNoMenuOrSkipsTheSection() throws Exception {
        // With no menu key in the configs, tryFromConfig returns null rather than an empty menu.
        ApplicationPS.getInstance().setConfigs(new JSONObject());
        assertNull(Menu.tryFromConfig());

        // The plain string "notAnArray" is skipped instead of failing the whole menu, so the first
        // section is "Ok".
        ApplicationPS.getInstance().setConfigs(new JSONObject("{\"PacesetterMainMenuDetails\": {\"primary\": [\"notAnArray\", [\"Ok\", \"c||Item||home\"]]}}"));
        assertEquals(Collections.singletonList("Ok"), Arrays.asList(Menu.tryFromConfig().sections.get(0).displayText()));
    }

    @Test
    public void aBlankItemOfASectionRendersAsAnEmptyRow() throws Exception {
        // The empty string between the section title and the Inbox item is the blank item under
        // test.
        ApplicationPS.getInstance().setConfigs(new JSONObject("{\"PacesetterMainMenuDetails\": {\"primary\": [[\"Club\", \"\", \"c||Inbox||notifications\"]]}}"));
        RecyclerView list = new RecyclerView(ApplicationPS.getInstance());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new MenuAdapter(Menu.tryFromConfig(), null, new MenuAdapter.MenuAdapterListener() {
            @Override
            public void sectionSelected(Menu.Section section, boolean canGoBack) {}
            @Override
            public void itemSelected(Menu.Item item) {}
            @Override
            public void onMainMenu() {}
        }));
        layOut(list);
        // Clicking the single section row opens that section. The second layout pass is needed for
        // the new rows to become children.
        list.getChildAt(0).performClick();
        layOut(list);

        // The blank item still takes a row, with an empty title, ahead of Inbox.
        assertEquals(2, list.getChildCount());
        assertEquals("", title(list.getChildAt(0)));
        assertEquals("Inbox", title(list.getChildAt(1)));
    }

    /**
     * Exact specs are used because a RecyclerView without a size lays out no children.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.menu_item_title_tv)).getText().toString();
    }

    @Test
    public void configStringsInShortAndFullFormAndArraysOfSubActions() throws Exception {
        // With the flag set to true, the string is read in short form: the third field is the
        // action and the rest are its arguments, giving "call" with one number.
        ExecutableAction call = new ExecutableAction("||call|5551234", true);
        assertEquals("call", call.getAction());
        assertEquals(Collections.singletonList("5551234"), call.getArgs());
        // With the one-argument constructor, the full form applies, so the action is the fifth
        // field.
        assertEquals("allowpush", new ExecutableAction("||||allowpush").getAction());

        // The first array entry is the parent's own string, giving icon "star", title "More" and
        // an empty action. The remaining entries become sub-actions.
        ExecutableAction parent = ExecutableAction.createFromArray(new org.json.JSONArray(
                "[\"tabs|star|More||\", \"a||Weather||weather\", \"b{groups=STAFF}||Payroll||url|x\"]"), false);
        assertEquals("More", parent.getTitle());
        assertEquals("star", parent.getIconName());
        assertEquals("", parent.getAction());
        assertEquals(2, parent.getSubDetails().size());
        // getSubDetails keeps both children, but getPermissionedSubDetails leaves out the
        // STAFF-only Payroll entry, so the count is 1.
        assertEquals(1, parent.getPermissionedSubDetails().size());
        assertTrue(parent.isPermissioned());
        assertFalse(parent.getSubDetails().get(1).isPermissioned());
    }
}
