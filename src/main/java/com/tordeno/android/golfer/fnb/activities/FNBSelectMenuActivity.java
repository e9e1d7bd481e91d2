/*
 * Lists the club's menus passed in the intent and opens the chosen one in FNBMainActivity with a
 * shared-element transition. The list and the title are read once from intent extras in onCreate,
 * and the same title is passed on to the menu screen. The menu screen is started for a result
 * under ORDER_REQUEST. When that screen returns RESULT_OK this picker finishes as well, so the
 * member does not land back on it. Any other result leaves it open.
 */
package com.tordeno.android.golfer.fnb.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBSelectMenuAdapter;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.ArrayList;

/**
 * The club's menus to order from ("fnb_select_menu_key"), under the action's title
 * ("fnb_select_title"). A menu opens in FNBMainActivity; once an order is placed this screen closes
 * too.
 */
public class FNBSelectMenuActivity extends ProgressDialogActivity implements FNBSelectMenuAdapter.OnMenuClickListener {

    /**
     * Tags the menu screen's result so that onActivityResult can tell it apart from other results.
     */
    private static final int ORDER_REQUEST = 4301;

    private ArrayList<FNBMenu> mMenus;
    private String mTitle;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnb_select_menu);
        // The menus arrive as a Serializable list. The adapter and onMenuClick both index this
        // same list, so the clicked position maps straight to a menu.
        mMenus = (ArrayList<FNBMenu>) getIntent().getSerializableExtra("fnb_select_menu_key");
        mTitle = getIntent().getStringExtra("fnb_select_title");

        TextView title = findViewById(R.id.fnb_select_menu_title);
        // A title that fails Common.isStringValid falls back to the default title resource.
        title.setText(Common.isStringValid(mTitle) ? mTitle : getString(R.string.fnb_select_menu_title));
        // The header takes the app-wide section colours from ApplicationPS.
        title.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        title.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        RecyclerView list = findViewById(R.id.fnb_select_menu_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new FNBSelectMenuAdapter(this, mMenus, getResources().getDimensionPixelSize(R.dimen.fnb_select_menu_item_height), this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMenuClick(int position, String menuName, TextView nameTV, LinearLayout timeContainer, TextView timeTV, ImageView imageView) {
        Intent intent = new Intent(this, FNBMainActivity.class);
        // The cast selects the Parcelable overload of putExtra for the menu at the clicked
        // position.
        intent.putExtra(FNBMainActivity.FNB_MENU_KEY, (Parcelable) mMenus.get(position));
        intent.putExtra(FNBMainActivity.FNB_TITLE_KEY, mTitle);
        // The views pair with the menu screen's overlay by their transition names
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(imageView, menuName),
                Pair.create(nameTV, getString(R.string.fnb_menu_transition_name)),
                Pair.create(timeContainer, getString(R.string.fnb_menu_transition_container)));
        // The screen is started for a result so that a placed order can close this picker in
        // onActivityResult.
        startActivityForResult(intent, ORDER_REQUEST, options.toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order request coming back with RESULT_OK closes the picker; backing out of the
        // menu screen returns here.
        if (requestCode == ORDER_REQUEST && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
