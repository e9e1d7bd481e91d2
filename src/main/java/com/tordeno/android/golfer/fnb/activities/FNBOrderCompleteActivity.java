/*
 * Shows the confirmation after an order is placed: the message names the menu passed in the
 * "fnb_order_complete_menu_key" extra, and the done button closes the screen.
 */
package com.tordeno.android.golfer.fnb.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.widget.ProgressDialogActivity;

/**
 * Confirms that the menu's kitchen received the member's order.
 */
public class FNBOrderCompleteActivity extends ProgressDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnb_order_complete);
        // The caller must put the menu under this key as a Parcelable, because the message below
        // reads its name.
        FNBMenu menu = getIntent().getParcelableExtra("fnb_order_complete_menu_key");
        ((TextView) findViewById(R.id.fnb_order_complete_message)).setText(getString(R.string.fnb_order_complete_message, menu.menuName));
        findViewById(R.id.fnb_order_complete_done).setOnClickListener(v -> finish());
    }
}
