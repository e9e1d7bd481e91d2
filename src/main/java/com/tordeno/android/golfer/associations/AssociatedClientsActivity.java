package com.tordeno.android.golfer.associations;

import android.os.Bundle;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;

import java.util.ArrayList;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "switchclient" action: the clubs associated with the member (from the app context), the
 * home club marked.
 */
public class AssociatedClientsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext appContext = ApplicationPS.getInstance().getAppContext();
        ArrayList<String> clubs = new ArrayList<>();
        if (appContext != null && appContext.clientAssociations != null) {
            for (AppContext.ClientAssociation club : appContext.clientAssociations) {
                clubs.add(club.isSelected() ? club.getName() + " (" + club.selectedButtonTitle() + ")" : club.getName());
            }
        }
        showScreen(getIntent().getStringExtra("ac_title_key"), clubs.toArray(new String[0]));
    }
}
