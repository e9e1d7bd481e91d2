/*
 * Lets a person whose device matched a shared mobile key accept it. onCreate shows who shared the
 * key and adds an accept button. accept posts the acceptance, then calls showScreen again with the
 * key data and adds a close button. The stored match in secure preferences is cleared once any
 * response arrives, successful or not, but not on a network failure.
 */
package com.tordeno.android.golfer.sharemobilekey;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.sharemobilekey.data.FingerprintMatchResponse;
import com.tordeno.android.golfer.sharemobilekey.data.SharedMobileKey;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened for a device matched to a shared mobile key (the "fingerprint_response" extra): who
 * shared it, and the key once the person takes it; the stored match is then done with.
 */
public class MobileKeyGuestCredentialsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because a null match throws a NullPointerException when the
        // next line reads sharedByName.
        FingerprintMatchResponse match = (FingerprintMatchResponse) getIntent().getSerializableExtra("fingerprint_response");
        showScreen(getString(R.string.smk_guest_title), getString(R.string.smk_guest_shared_by, match.sharedByName));
        Button accept = new Button(this);
        accept.setText(R.string.smk_guest_accept);
        // The lambda keeps the match from onCreate, so accepting uses the same sharedKeyId whose
        // sender was shown.
        accept.setOnClickListener(v -> accept(match));
        ((LinearLayout) findViewById(R.id.plain_screen_rows)).addView(accept);
    }

    private void accept(FingerprintMatchResponse match) {
        startProgress(getString(R.string.loading));
        Common.getRetrofit(this).create(ShareMobileKeyService.class).acceptKey(Common.getMemberID(this), match.sharedKeyId)
                .enqueue(new Callback<SharedMobileKey>() {
                    @Override
                    public void onResponse(Call<SharedMobileKey> call, Response<SharedMobileKey> response) {
                        endProgress();
                        // This runs before the success check, so a rejected acceptance also drops
                        // the stored match.
                        Common.getSecurePreferences(MobileKeyGuestCredentialsActivity.this).put("fingerprint_response", null);
                        if (response.isSuccessful() && response.body() != null) {
                            // Shows the screen again with the key data as an added line;
                            // addCloseButton then gets null as its label.
                            showScreen(getString(R.string.smk_guest_title), getString(R.string.smk_guest_shared_by, match.sharedByName),
                                    getString(R.string.smk_guest_key, response.body().keyData));
                            addCloseButton(null);
                        } else {
                            ShareMobileKeyActivity.showError(MobileKeyGuestCredentialsActivity.this, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<SharedMobileKey> call, Throwable t) {
                        // On a network failure the stored match stays and the accept button
                        // remains, so the tap can be repeated.
                        endProgress();
                        Toast.makeText(MobileKeyGuestCredentialsActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
