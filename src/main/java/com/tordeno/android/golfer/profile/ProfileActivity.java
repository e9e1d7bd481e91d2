/*
 * One screen serves every ProfileViewMode. onCreate shows or hides the detail, password and
 * directory groups by mode and loads the profile or directory settings that mode needs. The save
 * button runs save, which checks the mode's fields and sends the matching ProfileService call
 * through send. send is built on load, which shows progress and reports refusals and failures in a
 * toast. Success closes the screen with RESULT_OK; in the forced modes it also clears two secure
 * preference entries, and until then Back is refused.
 */
package com.tordeno.android.golfer.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.ApiUtil;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's profile, opened for one of its modes ("profile_view_mode_key"): the member's
 * details, a password change (forced or not), a new account, the directory settings (with the
 * optional title and labels of the details mode), or the profile and password of one who came
 * through a shared club invitation. A forced mode can't be left until it is saved.
 */
public class ProfileActivity extends ProgressDialogActivity {

    /**
     * Protected so that a subclass such as the directory prompt works with the same mode; never
     * null after onCreate.
     */
    protected ProfileViewMode mode;
    private ProfileService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mode = (ProfileViewMode) getIntent().getSerializableExtra("profile_view_mode_key");
        // Without the extra the screen opens as a plain profile update.
        if (mode == null) {
            mode = ProfileViewMode.PROFILE_UPDATE;
        }
        service = Common.getRetrofit(this).create(ProfileService.class);
        String title = getIntent().getStringExtra("profile_view_title");
        // A "profile_view_title" extra overrides the mode's own title.
        setTitle(title != null ? title : mode.title);
        showLabel(R.id.profile_top_label, getIntent().getStringExtra("profile_view_top_label"));
        showLabel(R.id.profile_description_label, getIntent().getStringExtra("profile_view_description_label"));

        boolean details = mode == ProfileViewMode.PROFILE_UPDATE || mode == ProfileViewMode.CREATE_ACCOUNT || mode == ProfileViewMode.SHARE_CLUB_LOGIN;
        boolean directory = mode == ProfileViewMode.DIRECTORY_SETTING || mode == ProfileViewMode.DIRECTORY_SETTINGS_DETAILS;
        show(R.id.profile_details, details);
        show(R.id.profile_current_password, mode == ProfileViewMode.CHANGE_PASSWORD);
        // The new password fields show in every mode that is neither a directory mode nor
        // PROFILE_UPDATE, e.g. a new account or a shared club login.
        show(R.id.profile_new_password_group, !directory && mode != ProfileViewMode.PROFILE_UPDATE);
        show(R.id.profile_directory, directory);
        findViewById(R.id.profile_save_button).setOnClickListener(v -> save());

        // Other modes, such as the password changes and a new account, load nothing and start with
        // empty fields.
        if (mode == ProfileViewMode.PROFILE_UPDATE || mode == ProfileViewMode.SHARE_CLUB_LOGIN) {
            load(service.getProfileInfo(Common.getMemberID(this)), this::showProfile);
        } else if (directory) {
            loadDirectorySettings();
        }
    }

    /** The directory settings as the club keeps them (a prompt shows its own defaults instead). */
    protected void loadDirectorySettings() {
        load(service.getDirectorySettings(Common.getMemberID(this)), this::showDirectorySettings);
    }

    protected void showDirectorySettings(DirectorySettings settings) {
        ((CompoundButton) findViewById(R.id.profile_directory_listed)).setChecked(settings.listed);
        ((CompoundButton) findViewById(R.id.profile_directory_email)).setChecked(settings.showEmail);
        ((CompoundButton) findViewById(R.id.profile_directory_phone)).setChecked(settings.showPhone);
    }

    private void showProfile(ProfileInfo profile) {
        ((EditText) findViewById(R.id.profile_first_name)).setText(profile.firstName);
        ((EditText) findViewById(R.id.profile_last_name)).setText(profile.lastName);
        ((EditText) findViewById(R.id.profile_email)).setText(profile.email);
    }

    /**
     * The modes the member can't leave with Back; send clears the stored entries only for these.
     */
    private boolean isForced() {
        return mode == ProfileViewMode.FORCE_CHANGE_PASSWORD || mode == ProfileViewMode.SHARE_CLUB_LOGIN;
    }

    @Override
    public void onBackPressed() {
        // In a forced mode Back only shows the toast, so the screen stays until send finishes it.
        if (isForced()) {
            Toast.makeText(this, R.string.profile_must_save, Toast.LENGTH_LONG).show();
            return;
        }
        super.onBackPressed();
    }

    private void save() {
        String memberId = Common.getMemberID(this);
        // Each case checks the fields its mode shows; a failed check has already shown its toast,
        // so the case just returns.
        switch (mode) {
            case DIRECTORY_SETTING:
            case DIRECTORY_SETTINGS_DETAILS:
                DirectorySettings settings = new DirectorySettings();
                settings.listed = ((CompoundButton) findViewById(R.id.profile_directory_listed)).isChecked();
                settings.showEmail = ((CompoundButton) findViewById(R.id.profile_directory_email)).isChecked();
                settings.showPhone = ((CompoundButton) findViewById(R.id.profile_directory_phone)).isChecked();
                send(service.saveDirectorySettings(memberId, settings), getString(R.string.profile_saved));
                return;
            case PROFILE_UPDATE:
                if (filled(R.id.profile_first_name, R.id.profile_last_name, R.id.profile_email)) {
                    send(service.saveProfileInfo(memberId, profileInfo(new ProfileInfo())), getString(R.string.profile_saved));
                }
                return;
            case CREATE_ACCOUNT:
                // && stops at the first failed check, so only one toast shows. newPassword is
                // called again below and returns the same checked value.
                if (filled(R.id.profile_first_name, R.id.profile_last_name, R.id.profile_email) && newPassword() != null) {
                    NewAccount account = (NewAccount) profileInfo(new NewAccount());
                    account.password = newPassword();
                    send(service.createAccount(account), getString(R.string.profile_account_created));
                }
                return;
            case SHARE_CLUB_LOGIN:
                if (filled(R.id.profile_first_name, R.id.profile_last_name, R.id.profile_email) && newPassword() != null) {
                    // The change is built from the fields as they are at the tap. The password
                    // change is sent only after the profile save succeeds, so a refused profile
                    // sends no password change.
                    PasswordChange change = passwordChange(null);
                    load(service.saveProfileInfo(memberId, profileInfo(new ProfileInfo())),
                            saved -> send(service.changePassword(memberId, change), getString(R.string.profile_saved)));
                }
                return;
            // The password modes: only CHANGE_PASSWORD asks for and sends the current password,
            // and any other mode reaching here sends null for it.
            default:
                String current = null;
                if (mode == ProfileViewMode.CHANGE_PASSWORD) {
                    if (!filled(R.id.profile_current_password)) return;
                    current = text(R.id.profile_current_password);
                }
                if (newPassword() != null) {
                    send(service.changePassword(memberId, passwordChange(current)), getString(R.string.profile_saved));
                }
        }
    }

    /**
     * Fills and returns the same object it was given, which lets the new account case cast the
     * result back to NewAccount.
     */
    private ProfileInfo profileInfo(ProfileInfo profile) {
        profile.firstName = text(R.id.profile_first_name);
        profile.lastName = text(R.id.profile_last_name);
        profile.email = text(R.id.profile_email);
        return profile;
    }

    private PasswordChange passwordChange(String current) {
        PasswordChange change = new PasswordChange();
        change.currentPassword = current;
        change.newPassword = newPassword();
        return change;
    }

    /** The new password when both fields hold the same one; else null, with the screen's message. */
    private String newPassword() {
        // Example: "abc" and "abd" show the mismatch toast and give null, while " pw " and "pw"
        // match because text trims both.
        if (!filled(R.id.profile_new_password, R.id.profile_repeat_password)) return null;
        if (!text(R.id.profile_new_password).equals(text(R.id.profile_repeat_password))) {
            Toast.makeText(this, R.string.profile_passwords_differ, Toast.LENGTH_LONG).show();
            return null;
        }
        return text(R.id.profile_new_password);
    }

    /**
     * Checks the fields in order and stops at the first empty one, so only one toast shows however
     * many are empty.
     */
    private boolean filled(int... ids) {
        for (int id : ids) {
            if (!Common.isStringValid(text(id))) {
                Toast.makeText(this, R.string.profile_fill_in_all, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Every field read goes through here, so all checks and sent values use trimmed text.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void show(int id, boolean visible) {
        // GONE also frees the space, so hidden groups leave no gap.
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showLabel(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
        // A label whose text Common.isStringValid rejects is hidden.
        show(id, Common.isStringValid(text));
    }

    /** Stores the change, then says so and closes the screen (a forced one ends its hold on the start). */
    private void send(Call<ApiResponse> call, String done) {
        // Runs only on a successful answer with a body; a refusal keeps the screen open for
        // another try.
        load(call, answer -> {
            Toast.makeText(this, done, Toast.LENGTH_LONG).show();
            if (isForced()) {
                Common.getSecurePreferences(this).put("needsProfileSave", null);
                Common.getSecurePreferences(this).put("fingerprint_response", null);
            }
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * Callback that receives the body of a successful response.
     */
    interface Loaded<T> {
        void onLoaded(T body);
    }

    /** Runs the call with the progress shown; a refusal shows the club's message. */
    private <T> void load(Call<T> call, Loaded<T> loaded) {
        startProgress(getString(R.string.loading));
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                endProgress();
                // A successful response with no body is handled like a refusal and shows the error
                // toast.
                if (response.isSuccessful() && response.body() != null) {
                    loaded.onLoaded(response.body());
                } else {
                    Toast.makeText(ProfileActivity.this, ApiUtil.getErrorFromResponse(ProfileActivity.this, response), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network or parsing failures show the default message and leave the screen as it
                // was.
                endProgress();
                Toast.makeText(ProfileActivity.this, R.string.default_error_message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
