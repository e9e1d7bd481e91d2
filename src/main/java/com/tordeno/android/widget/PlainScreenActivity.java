package com.tordeno.android.widget;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.clientforms.ClientFormService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The base of the app's plainest screens: a title and rows of text (activity_plain_screen), an
 * optional icon and list; a plain form's fields, sent to a recipient as the client forms are.
 */
public class PlainScreenActivity extends ProgressDialogActivity {

    private final ArrayList<EditText> fields = new ArrayList<>();
    private final ArrayList<Boolean> requiredFields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
    }

    /** Shows the title (also the window's) and one row for each non-blank line. */
    protected void showScreen(String title, String... lines) {
        setTitle(title);
        ((TextView) findViewById(R.id.plain_screen_title)).setText(title);
        LinearLayout rows = findViewById(R.id.plain_screen_rows);
        rows.removeAllViews();
        for (String line : lines) {
            if (Common.isStringValid(line)) {
                TextView row = new TextView(this);
                row.setText(line);
                row.setTextSize(16);
                row.setPadding(0, 8, 0, 8);
                rows.addView(row);
            }
        }
    }

    /** Adds a button with the given text (or "OK") that closes the screen. */
    protected void addCloseButton(String text) {
        Button button = new Button(this);
        button.setText(Common.isStringValid(text) ? text : getString(R.string.ok));
        button.setOnClickListener(v -> finish());
        ((LinearLayout) findViewById(R.id.plain_screen_rows)).addView(button);
    }

    /** Adds a text field labelled by its hint ("*" when required). */
    protected EditText addField(String label, boolean required) {
        EditText field = new EditText(this);
        field.setHint(required ? label + " *" : label);
        field.setTag(label);
        fields.add(field);
        requiredFields.add(required);
        ((LinearLayout) findViewById(R.id.plain_screen_rows)).addView(field);
        return field;
    }

    /** Adds a button with the given text that runs onClick. */
    protected void addButton(String text, Runnable onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> onClick.run());
        ((LinearLayout) findViewById(R.id.plain_screen_rows)).addView(button);
    }

    /** The label of the first shown required field left empty, or null. */
    protected String missingField() {
        for (int i = 0; i < fields.size(); i++) {
            EditText field = fields.get(i);
            if (requiredFields.get(i) && field.getVisibility() == android.view.View.VISIBLE && field.getText().toString().trim().isEmpty()) {
                return (String) field.getTag();
            }
        }
        return null;
    }

    protected void showRequired(String label) {
        Common.showAlertDialog(this, getString(R.string.client_form_field_required_header),
                getString(R.string.client_form_other_requirement_message, label), getString(R.string.ok), null, null);
    }

    /**
     * Sends the shown fields' answers (and photos, if any) to the recipient under the subject, then
     * shows the confirmation and closes; an empty required field is refused.
     */
    protected void sendFields(String recipient, String subject, String confirmation, List<MultipartBody.Part> photos) {
        String missing = missingField();
        if (missing != null) {
            showRequired(missing);
            return;
        }
        JsonArray answers = new JsonArray();
        StringBuilder message = new StringBuilder();
        for (EditText field : fields) {
            if (field.getVisibility() != android.view.View.VISIBLE) continue;
            JsonObject answer = new JsonObject();
            answer.addProperty("display", (String) field.getTag());
            answer.addProperty("value", field.getText().toString());
            answers.add(answer);
            message.append(String.format("%s: %s \r\n\r\n", field.getTag(), field.getText()));
        }
        JsonObject data = new JsonObject();
        data.add("form", answers);
        MediaType text = MediaType.parse("text");
        startProgress(getString(R.string.submitting));
        Common.getRetrofit(this, false).create(ClientFormService.class).postWithImage(Common.getClientID(this),
                RequestBody.create(text, subject == null ? "" : subject), RequestBody.create(text, recipient == null ? "" : recipient),
                RequestBody.create(text, message.toString()), RequestBody.create(text, data.toString()), photos).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                endProgress();
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                Common.showAlertDialog(PlainScreenActivity.this, getString(R.string.thank_you),
                        Common.isStringValid(confirmation) ? confirmation : getString(R.string.plain_form_sent_message),
                        getString(R.string.ok), () -> finish(), null);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                endProgress();
                Common.showAlertDialog(PlainScreenActivity.this, getString(R.string.prompt_error_header),
                        getString(R.string.client_form_not_submitted_message), getString(R.string.ok), null, null);
            }
        });
    }
}
