/*
 * Reads a ShareMobileKeyViewModel from the "smk_view_model" extra and shows the custom field's
 * spinner only when that model carries options. The share button gathers the trimmed name, email
 * and phone, plus the spinner's selected text, into a SharedMobileKey. It stops with a toast
 * unless there is a name and at least one contact. Otherwise it posts the key through
 * ShareMobileKeyService.shareKey for the signed-in member, under the ProgressDialogActivity
 * progress dialog. Success names the person in a toast and closes the screen; a refused call goes
 * to showError; a network failure shows the default error.
 */
package com.tordeno.android.golfer.sharemobilekey;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.sharemobilekey.data.SharedMobileKey;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.util.ApiUtil;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "sharemobilekey" action: the member names a person (name, and email or phone), picks the
 * option of the club's custom field (such as the relationship) and shares a mobile key with them.
 */
public class ShareMobileKeyActivity extends ProgressDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_mobile_key);
        setTitle(R.string.smk_title);
        // The model is null when the extra is absent, and the cast accepts that, so every later
        // use is guarded through customField.
        ShareMobileKeyViewModel model = (ShareMobileKeyViewModel) getIntent().getSerializableExtra("smk_view_model");
        // The spinner appears only when options exist; customFieldTitle may still be null, which
        // leaves the title empty.
        boolean customField = model != null && model.customFieldOptions != null;
        ((TextView) findViewById(R.id.smk_custom_field_title)).setText(customField ? model.customFieldTitle : null);
        Spinner options = findViewById(R.id.smk_custom_field);
        // A hidden spinner gets no adapter, so share() later reads a null selection and sends
        // customFieldValue as null.
        options.setVisibility(customField ? View.VISIBLE : View.GONE);
        if (customField) {
            String[] trimmed = new String[model.customFieldOptions.length];
            // Each option is trimmed, so " Spouse" is shown and sent as "Spouse".
            for (int i = 0; i < trimmed.length; i++) trimmed[i] = model.customFieldOptions[i].trim();
            options.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, trimmed));
        }
        findViewById(R.id.smk_share_button).setOnClickListener(v -> share());
    }

    private void share() {
        SharedMobileKey key = new SharedMobileKey();
        key.name = text(R.id.smk_name);
        key.email = text(R.id.smk_email);
        key.phone = text(R.id.smk_phone);
        Spinner options = findViewById(R.id.smk_custom_field);
        // getSelectedItem is null when the spinner has no adapter or no items.
        key.customFieldValue = options.getSelectedItem() == null ? null : options.getSelectedItem().toString();
        // text() has already trimmed the input, so a name of only spaces reaches this check as an
        // empty string.
        if (!Common.isStringValid(key.name)) {
            Toast.makeText(this, R.string.smk_name_missing, Toast.LENGTH_LONG).show();
            return;
        }
        // Either contact is enough, and both are sent when both are filled in.
        if (!Common.isStringValid(key.email) && !Common.isStringValid(key.phone)) {
            Toast.makeText(this, R.string.smk_contact_missing, Toast.LENGTH_LONG).show();
            return;
        }
        // Every callback below ends this progress, so the dialog never outlives the call.
        startProgress(getString(R.string.loading));
        // Retrofit on Android runs these callbacks on the main thread, which lets them show toasts
        // and finish the activity directly.
        Common.getRetrofit(this).create(ShareMobileKeyService.class).shareKey(Common.getMemberID(this), key)
                .enqueue(new Callback<SharedMobileKey>() {
                    @Override
                    public void onResponse(Call<SharedMobileKey> call, Response<SharedMobileKey> response) {
                        endProgress();
                        if (response.isSuccessful()) {
                            // key is an effectively final local, captured here for the name in the
                            // message.
                            Toast.makeText(ShareMobileKeyActivity.this, getString(R.string.smk_shared, key.name), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // This branch covers an HTTP answer outside the 2xx range, such as a
                            // refusal from the club.
                            showError(ShareMobileKeyActivity.this, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<SharedMobileKey> call, Throwable t) {
                        endProgress();
                        Toast.makeText(ShareMobileKeyActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /** Shows the club's message of a refused call. */
    static void showError(android.content.Context context, Response<?> response) {
        Toast.makeText(context, ApiUtil.getErrorFromResponse(context, response), Toast.LENGTH_LONG).show();
    }

    private String text(int id) {
        // Never returns null; surrounding whitespace is removed before validation and before
        // sending.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
