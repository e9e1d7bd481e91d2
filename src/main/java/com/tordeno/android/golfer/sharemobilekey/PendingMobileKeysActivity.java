/*
 * Lists the mobile keys the member has shared, leaving out revoked ones, with a Revoke button
 * under each. load fetches the list, show rebuilds the rows, and revoke calls the service and
 * reloads when it succeeds. The service is created once in onCreate and reused by load and revoke.
 * Server errors go through ShareMobileKeyActivity.showError and network failures through a toast.
 */
package com.tordeno.android.golfer.sharemobilekey;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.sharemobilekey.data.SharedMobileKey;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The "managesharedmobilekeys" action: the keys the member shared and hasn't revoked, each with Revoke. */
public class PendingMobileKeysActivity extends PlainScreenActivity {

    /**
     * Set in onCreate before load runs; load and revoke both rely on it.
     */
    private ShareMobileKeyService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = Common.getRetrofit(this).create(ShareMobileKeyService.class);
        showScreen(getString(R.string.smk_pending_title));
        load();
    }

    private void load() {
        service.getSharedKeys(Common.getMemberID(this)).enqueue(new Callback<ArrayList<SharedMobileKey>>() {
            @Override
            public void onResponse(Call<ArrayList<SharedMobileKey>> call, Response<ArrayList<SharedMobileKey>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    show(response.body());
                } else {
                    ShareMobileKeyActivity.showError(PendingMobileKeysActivity.this, response);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SharedMobileKey>> call, Throwable t) {
                Toast.makeText(PendingMobileKeysActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs after every successful load, including the reload after a revoke, and redraws the list
     * each time.
     */
    private void show(ArrayList<SharedMobileKey> keys) {
        showScreen(getString(R.string.smk_pending_title));
        LinearLayout rows = findViewById(R.id.plain_screen_rows);
        for (SharedMobileKey key : keys) {
            // Revoked keys are skipped, so a list holding only revoked keys ends with the empty
            // message.
            if ("revoked".equals(key.status)) continue;
            TextView row = new TextView(this);
            StringBuilder text = new StringBuilder(key.name);
            // Appends each non-empty detail after the name; for example, name "Ann" with status
            // "pending" and no email, phone or custom value gives "Ann · pending".
            for (String part : new String[]{key.email, key.phone, key.customFieldValue, key.status}) {
                if (Common.isStringValid(part)) text.append(" · ").append(part);
            }
            row.setText(text);
            row.setPadding(0, 8, 0, 8);
            rows.addView(row);
            Button revoke = new Button(this);
            revoke.setText(R.string.smk_revoke);
            revoke.setOnClickListener(v -> revoke(key));
            rows.addView(revoke);
        }
        // Nothing was added, because the list was empty or every key was revoked, so the screen
        // shows the no-pending message.
        if (rows.getChildCount() == 0) {
            showScreen(getString(R.string.smk_pending_title), getString(R.string.smk_no_pending));
        }
    }

    private void revoke(SharedMobileKey key) {
        startProgress(getString(R.string.loading));
        service.revokeKey(Common.getMemberID(this), key.id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                endProgress();
                if (response.isSuccessful()) {
                    Toast.makeText(PendingMobileKeysActivity.this, getString(R.string.smk_revoked, key.name), Toast.LENGTH_LONG).show();
                    // Reloads from the server rather than removing the row locally, so the list
                    // matches what the server now holds.
                    load();
                } else {
                    ShareMobileKeyActivity.showError(PendingMobileKeysActivity.this, response);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The list is left unchanged, so the key still shows until a later load.
                endProgress();
                Toast.makeText(PendingMobileKeysActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
