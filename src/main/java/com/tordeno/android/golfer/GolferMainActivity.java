package com.tordeno.android.golfer;

import android.view.View;

import com.tordeno.android.widget.ProgressDialogActivity;

/**
 * The app's main screen, the one with the main menu (the home screen): the "openmenu" action opens
 * its menu.
 */
public abstract class GolferMainActivity extends ProgressDialogActivity {

    public abstract void showMenu(View view);
}
