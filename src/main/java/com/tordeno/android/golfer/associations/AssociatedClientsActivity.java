package com.tordeno.android.golfer.associations;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;

import java.util.ArrayList;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "switchclient" action: the clubs associated with the member (from the app context), the
 * home club marked; tapping one switches the app to it.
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
        LinearLayout rows = findViewById(R.id.plain_screen_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            AppContext.ClientAssociation club = appContext.clientAssociations.get(i);
            rows.getChildAt(i).setOnClickListener(v -> switchTo(club));
        }
    }

    /**
     * Switches the app to the club, as the experience picker switches organizations: the club's
     * configuration, then the member's app context there and its organization; the home screen's
     * menus then reload. When either can't be had, the app stays with the club it had.
     */
    private void switchTo(AppContext.ClientAssociation club) {
        ApplicationPS app = ApplicationPS.getInstance();
        String previousClientId = Common.getSecurePreferences(this).getString("client_id");
        Common.getSecurePreferences(this).put("client_id", String.valueOf(club.clientId));
        app.fetchConfigs(true);
        whenLoaded(app.getConfigMLD(), previousClientId, configs -> {
            app.fetchAppContext(AppContext.Request.Type.EVERYTHING);
            whenLoaded(app.getAppContextResourceMLD(), previousClientId, context -> {
                app.updateCurrentOrganization(context.userInfo.organizationCode, Integer.parseInt(context.userInfo.getOrganizationId()));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(HomeActivity.REFRESH_MENU));
                setResult(RESULT_OK);
                finish();
            });
        });
    }

    /** Runs next with the resource once it has loaded; when it failed, the app keeps its club and says why. */
    private <T> void whenLoaded(LiveData<Resource<T>> resource, String previousClientId, Consumer<T> next) {
        resource.observe(this, loaded -> {
            if (loaded.status == Resource.Status.LOADING) return;
            resource.removeObservers(this);
            if (loaded.status == Resource.Status.SUCCESS) {
                next.accept(loaded.data);
            } else {
                Common.getSecurePreferences(this).put("client_id", previousClientId);
                ApplicationPS.getInstance().fetchConfigs(true);
                Common.showAlertDialog(this, null, loaded.message, getString(R.string.ok), null, null);
            }
        });
    }
}
