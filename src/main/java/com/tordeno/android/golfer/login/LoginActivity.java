/*
 * Runs a dialog-styled sign-in screen that works in one of two modes. In standard mode the user
 * enters a username and password, can switch to a password-reset form, and can sign in with a
 * saved credential behind a biometric prompt. In rental mode, chosen by an intent extra, the two
 * fields take a reservation number and last name, a Retrofit lookup opens a guest dialog, and that
 * dialog calls back into loginWithPMSGuest. Both the password path and the guest path end in
 * postLogin, which stores the returned identifiers, fetches the app context and then the configs,
 * and sets a result code before finishing. The mShowingForgotPassword flag is shared state:
 * switchMode, showError, onLoginClicked and the back and cancel handlers all read it to pick
 * labels and actions.
 */
package com.tordeno.android.golfer.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.GolferWebView;
import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.Golfer;
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager;
import com.tordeno.android.golfer.propertymanagement.PropertyManagementService;
import com.tordeno.android.golfer.propertymanagement.fragments.PMSGuestFragmentDialog;
import com.tordeno.android.golfer.propertymanagement.fragments.PMSGuestFragmentDialogListener;
import com.tordeno.android.golfer.propertymanagement.models.PMSGuest;
import com.tordeno.android.golfer.propertymanagement.models.PMSLookupResponse;
import com.tordeno.android.golfer.propertymanagement.models.PMSSettings;
import com.tordeno.android.util.BiometricCredentialManager;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.util.WebRequest;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the guest-dialog listener so a reservation lookup can finish the login here; the
 * caller learns the outcome through the result codes below or RESULT_CANCELED.
 */
public class LoginActivity extends ProgressDialogActivity implements PMSGuestFragmentDialogListener {
    /**
     * Result set when the login response carries a usable client id and the configs have loaded.
     */
    public static final int DEFAULT_LOGIN_SUCCESS = 101;
    /**
     * Result set when the response has no usable client id but the app context returned at least
     * one client association.
     */
    public static final int CLIENT_ASSOCIATION_LOGIN_SUCCESS = 102;
    /**
     * Boolean intent extra read once in onCreate; when it is missing, the standard login is used.
     */
    public static final String IS_RENTAL_MODE = "isRentalMode";

    private boolean mIsRentalMode;
    /**
     * Non-null only in rental mode and only when the application has PMS settings;
     * setupBiometricsUI also reads it to hide biometric sign-in.
     */
    private PMSSettings rentalSettings = null;
    private Button mLoginButton;
    private TextView mErrorTextView;
    private TextView mForgotPasswordTextView;
    private TextView mLoginWithBiometricsTextView;
    private ConstraintLayout mSwitchConstraintLayout;
    private SwitchCompat mSwitcherSwitch;
    private TextView mSwitcherTextView;
    private TextView mPolicyTextView;
    private EditTextField mUsernameEditText;
    /**
     * Holds the password in login mode, the email address in forgot-password mode, and the last
     * name in rental mode.
     */
    private EditTextField mBottomEditText;
    private TextView mDescriptionTextView;

    private boolean mShowingForgotPassword = false;
    /**
     * Owns the credential that is saved for biometric sign-in; postLogin saves or deletes it after
     * a manual login.
     */
    private BiometricCredentialManager biometricCredentialManager;

    //<editor-fold desc="Activity Life Cycle">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        setTheme(R.style.AppTheme_Dialog);

        overridePendingTransition(R.anim.slide_up_anim, R.anim.no_change_anim);

        // Must be created before setupUI, because setupBiometricsUI asks it whether the device
        // supports biometrics.
        biometricCredentialManager = new BiometricCredentialManager(this);

        // Disable dismissing activity when tapping outside
        setFinishOnTouchOutside(false);

        // Determine registration vs login
        mIsRentalMode = getIntent().getBooleanExtra(IS_RENTAL_MODE, false);
        // If the application has no PMS settings, rentalSettings stays null and setupUI keeps the
        // standard fields and biometric button. Wording that tests mIsRentalMode, such as the
        // policy text and the label restored by showError, still reads as registration.
        if (mIsRentalMode) {
            rentalSettings = ApplicationPS.getInstance().getPMSSettings();
        }

        // Setup the UI
        setupUI();
    }

    @Override
    public void onBackPressed() {
        // While the reset form is showing, back returns to the login form instead of closing the
        // activity.
        if(mShowingForgotPassword) {
            switchMode(false);
        }
        else {
            super.onBackPressed();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Setup Methods">
    private void setupUI() {
        // Sets the window to 80% of the screen width. For example, 1000 px becomes 800.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), params.height);
        params.dimAmount = 0.80f;

        ImageView imageView = findViewById(R.id.login_logo);
        // mutate() gives this view its own drawable state, so the tint is not applied to other
        // views that share the same background resource.
        Drawable img = imageView.getBackground().mutate();
        img.setTint(ApplicationPS.sharedInstance.getLoginColor());

        // getIdentifier returns 0 when the package has no drawable named login_logo; the image
        // from the layout is then left unchanged.
        int resId = getResources().getIdentifier("login_logo", "drawable", getPackageName());
        if(resId != 0) {
            imageView.setImageResource(resId);
        }

        mDescriptionTextView = findViewById(R.id.login_description_textview);
        mDescriptionTextView.setVisibility(View.GONE);

        mUsernameEditText = findViewById(R.id.login_username_edittext);
        mUsernameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mUsernameEditText.setTextSize(ApplicationPS.sharedInstance.getLoginBodyTextSize());

        mBottomEditText = findViewById(R.id.login_bottom_edittext);
        mBottomEditText.setHint(getString(R.string.login_password_hint));
        // The visible-password input type turns off keyboard suggestions. Masking comes only from
        // the transformation method, which is skipped in rental mode because the field will hold a
        // last name.
        mBottomEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if (!mIsRentalMode) mBottomEditText.setTransformationMethod(new PasswordTransformationMethod());
        mBottomEditText.setTextSize(ApplicationPS.sharedInstance.getLoginBodyTextSize());

        mForgotPasswordTextView = findViewById(R.id.login_forgot_password_textview);

        mSwitchConstraintLayout = findViewById(R.id.login_switch_constraintlayout);
        mSwitcherTextView = findViewById(R.id.login_switch_textview);
        mSwitcherTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        mSwitcherTextView.setTextSize(14);
        mSwitcherTextView.setTextColor(ApplicationPS.sharedInstance.getLoginColor());

        mSwitcherSwitch = findViewById(R.id.login_switch_switchcompat);
        // The order matters: ColorStateList uses the first spec that matches, and the empty spec
        // matches every state. Checked views therefore get the first color, and all others get the
        // second.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked},
                new int[] {}
        };
        int[] thumbColors = new int[] {
                ApplicationPS.sharedInstance.getMenuSectionColor(),
                Color.LTGRAY
        };
        int[] innerColors = new int[] {
                ApplicationPS.sharedInstance.getMenuSectionFontColor(),
                Color.GRAY
        };
        // The track is tinted from thumbColors and the thumb from innerColors. For example, when
        // checked the track takes the menu section color and the thumb takes the menu font color;
        // when unchecked they are light gray and gray.
        DrawableCompat.setTintList(mSwitcherSwitch.getTrackDrawable(), new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(mSwitcherSwitch.getThumbDrawable(), new ColorStateList(states, innerColors));

        mLoginWithBiometricsTextView = findViewById(R.id.login_biometrics_button);
        mLoginWithBiometricsTextView.setOnClickListener(this::onBiometricLoginClicked);

        mErrorTextView = findViewById(R.id.login_error_textview);
        mErrorTextView.setVisibility(View.GONE);

        mLoginButton = findViewById(R.id.login_button);
        // SRC mode replaces the background's pixels with the login color instead of blending the
        // two.
        mLoginButton.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getLoginColor(), PorterDuff.Mode.SRC);
        mLoginButton.setText(getString(mShowingForgotPassword ? R.string.submit : R.string.login_button));
        mLoginButton.setTextSize(ApplicationPS.sharedInstance.getLoginTextSize());

        TextView cancelTextView = findViewById(R.id.login_cancel_button);
        cancelTextView.setTextColor(ApplicationPS.sharedInstance.getLoginCancelColor());

        mPolicyTextView = findViewById(R.id.login_privacy_policy);
        // Fills the policy template with the lowercased action word, the register label in rental
        // mode and the login label otherwise, and then underlines the whole text.
        SpannableString policyContent = new SpannableString(String.format(getString(R.string.privacy_policy_text), getString(mIsRentalMode ? R.string.login_register : R.string.login_button).toLowerCase()));
        policyContent.setSpan(new UnderlineSpan(), 0, policyContent.length(), 0);
        mPolicyTextView.setText(policyContent);

        // Both conditions are needed: rental mode without PMS settings keeps the standard username
        // and password behaviour.
        if(rentalSettings != null && mIsRentalMode) {
            setupRentalUI();
        }

        setupBiometricsUI();
    }

    /**
     * Switches the fields to a reservation lookup and gives the login button its own click
     * listener, which replaces any listener set on it before.
     */
    private void setupRentalUI() {
        mUsernameEditText.setHint(getString(R.string.login_reservation_number));

        mBottomEditText.setHint(getString(R.string.hint_last_name));
        mBottomEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mForgotPasswordTextView.setVisibility(View.GONE);

        mLoginButton.setText(getString(R.string.login_register));

        mLoginButton.setOnClickListener(v -> {
            // The button stays disabled while the request runs. Each failure branch below goes
            // through showError, which enables it again and restores the register label.
            disableLoginButton(true);

            mLoginButton.setText(getString(R.string.login_registering));

            // Reservation Number
            String reservationNumber = mUsernameEditText.getText().toString();
            // Each failed check returns before any network call, so an empty reservation number is
            // reported before the last name is checked.
            if(!Common.isStringValid(reservationNumber)) {
                showError(getString(R.string.login_valid_reservation_number));
                return;
            }

            // Last Name
            String lastName = mBottomEditText.getText().toString();
            if(!Common.isStringValid(lastName)) {
                showError(getString(R.string.login_enter_last_name));
                return;
            }

            Retrofit retrofit = Common.getRetrofit();
            PropertyManagementService service = retrofit.create(PropertyManagementService.class);
            // The lookup sends the app's client id, the integration from the PMS settings, and the
            // two typed values.
            Call<PMSLookupResponse> lookupCall = service.lookUpReservation(Common.getClientID(this), rentalSettings.integration, reservationNumber, lastName);

            // enqueue runs the call in the background, and Retrofit on Android delivers these
            // callbacks on the main thread, so they can update views directly.
            lookupCall.enqueue(new Callback<PMSLookupResponse>() {
                @Override
                public void onResponse(Call<PMSLookupResponse> call, Response<PMSLookupResponse> response) {
                    // There are three outcomes. An HTTP failure or an empty body shows a generic
                    // message; a body with an error message shows the server's text; otherwise the
                    // guest dialog opens with the lookup result and later calls loginWithPMSGuest.
                    if (!response.isSuccessful() || response.body() == null) {
                        showError(getString(R.string.pms_lookup_error_message));
                    } else if (Common.isStringValid(response.body().getErrorMessage())) {
                        showError(response.body().getErrorMessage());
                    } else {
                        PMSGuestFragmentDialog dialog = PMSGuestFragmentDialog.newInstance(LoginActivity.this, rentalSettings.integration, response.body());
                        dialog.show(getSupportFragmentManager(), "");

                        // Only the label is reset here; the enabled state of the button is left as
                        // the click handler set it.
                        mLoginButton.setText(getString(R.string.login_register));
                    }
                }

                @Override
                public void onFailure(Call<PMSLookupResponse> call, Throwable t) {
                    showError(getString(R.string.api_default_error_message));
                }
            });
        });
    }

    private void setupBiometricsUI() {
        // Biometric sign-in is offered only when the device supports it and no PMS settings are
        // loaded, and it is hidden while the reset form is showing. The else branch also hides the
        // save-for-biometrics switch, which the first branch never shows again.
        if(biometricCredentialManager.deviceSupportsBiometrics() && rentalSettings == null) {
            mLoginWithBiometricsTextView.setVisibility(mShowingForgotPassword ? View.GONE : View.VISIBLE);
        }
        else {
            mSwitchConstraintLayout.setVisibility(View.GONE);
            mLoginWithBiometricsTextView.setVisibility(View.GONE);
        }
    }
    //</editor-fold>

    private void switchMode(boolean showForgotPassword) {
        // Re-enables the button so that leaving a failed or pending state does not leave it stuck.
        disableLoginButton(false);
        mShowingForgotPassword = showForgotPassword;
        // Clears the field so that a typed password is not carried into the email field, and an
        // email is not carried back into the password field.
        mBottomEditText.setText("");
        mErrorTextView.setVisibility(View.GONE);
        mLoginButton.setText(getString(mShowingForgotPassword ? R.string.submit : R.string.login_button));

        if(mShowingForgotPassword) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mForgotPasswordTextView.setVisibility(View.GONE);
            mBottomEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // With no transformation method the email is shown as plain text; the else branch puts
            // the masking back.
            mBottomEditText.setTransformationMethod(null);
            mBottomEditText.setHint(getString(R.string.email));
        }
        else {
            mDescriptionTextView.setVisibility(View.GONE);
            mForgotPasswordTextView.setVisibility(View.VISIBLE);
            mBottomEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mBottomEditText.setTransformationMethod(new PasswordTransformationMethod());
            mBottomEditText.setHint(getString(R.string.login_password_hint));
        }

        // Runs again because the biometric button's visibility depends on the mode that was just
        // set.
        setupBiometricsUI();
    }

    private void onLoginCancelClicked() {
        Intent output = new Intent();
        // An empty intent goes with RESULT_CANCELED so the caller can tell that the user closed
        // the dialog.
        setResult(RESULT_CANCELED, output);
        finish();
    }

    private void disableLoginButton(boolean disabled) {
        // The reduced alpha is only a visual cue; setEnabled is what blocks further taps.
        mLoginButton.setAlpha(disabled ? 0.7f : 1.0f);
        mLoginButton.setEnabled(!disabled);
    }

    /**
     * Posts the credential to golfers/login together with the configured course id and the app's
     * client id. An empty response counts as bad credentials, and for a biometric attempt the
     * stored credential is then deleted so the stale pair is not offered again. A non-empty
     * response is parsed and handed to postLogin.
     */
    private void login(BiometricCredentialManager.Credential credential, Boolean fromBiometric) {
        JSONObject params = new JSONObject();

        try {
            params.put("email", credential.username);
            params.put("password", credential.password);
            params.put("course_id", ApplicationPS.getInstance().getStringJ("PacesetterCourseID", R.string.course_id));
            params.put("client_id", Common.getClientID(this));
            // The execute arguments give the endpoint path, the HTTP method, and the JSON body as
            // a string.
            new WebRequest(this, getString(R.string.api_base_url)) {
                @Override
                public void onPostExecute(String response) {
                    if (response.isEmpty()) {
                        showError(getString(R.string.login_invalid_credentials));
                        if (fromBiometric) {
                            biometricCredentialManager.deleteSavedCredential();
                        }
                    }
                    else {
                        try {
                            JSONObject data = new JSONObject(response);

                            // postLogin throws JSONException when a required key is missing. That
                            // exception, like a parse failure, is caught below and shown as the
                            // internet error message.
                            postLogin(data, fromBiometric, credential);
                        } catch (Exception e) {
                            showError(getString(R.string.internet_error_message));
                            Log.d("login", e.toString());
                        }
                    }
                }
            }.execute("golfers/login", "false", "post", params.toString());
        }
        catch (Exception e) {
            Log.e("LoginActivity", e.getMessage());
        }
    }

    /**
     * Sends the typed email and username to golfers/resetpassword. Unlike login, it takes the
     * client id from the app configuration key rather than from Common.getClientID. Whatever the
     * response holds, a confirmation dialog is shown, and its OK button returns to the login form.
     */
    private void submitPasswordReset() {
        JSONObject params = new JSONObject();

        try {
            params.put("email", mBottomEditText.getText().toString());
            params.put("username", mUsernameEditText.getText().toString());
            params.put("client_id", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id));
            new WebRequest(this, getString(R.string.api_base_url)) {
                @Override
                public void onPostExecute(String response) {
                    DialogView dialogView = DialogView.newInstance(getString(R.string.login_request_received),
                            getString(R.string.login_reset_password_instructions),
                            getString(R.string.ok), null);
                    dialogView.setOnPositiveButtonClickListener(() -> {
                        dialogView.dismiss();
                        switchMode(false);
                    });
                    dialogView.setPositiveButtonColor(ApplicationPS.sharedInstance.getLoginColor());
                    dialogView.show(getSupportFragmentManager(), "dialog_view");
                }
            }.execute("golfers/resetpassword", "false", "post", params.toString());
        }
        catch (Exception e) {
            showError(getString(R.string.internet_error_message));
            Log.d("login", e.toString());
        }
    }

    /**
     * Shared by every validation and network failure: it re-enables the button and shows the
     * message. It then restores the label for the current mode, which is submit in the reset form,
     * register in rental mode, and login otherwise.
     */
    private void showError(String message) {
        disableLoginButton(false);
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(message);
        mLoginButton.setText(getString(mShowingForgotPassword ? R.string.submit : (mIsRentalMode ? R.string.login_register : R.string.login_button)));
    }

    //<editor-fold desc="Event Handlers">
    public void onForgotPasswordClicked(View view) {
        switchMode(!mShowingForgotPassword);
    }

    /**
     * Disables the button first so a second tap cannot start a duplicate request; showError
     * enables it again when validation fails.
     */
    public void onLoginClicked(View view) {
        disableLoginButton(true);

        // Hide keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields' window tokens are passed, so the keyboard is dismissed whichever field had
        // focus.
        imm.hideSoftInputFromWindow(mUsernameEditText.getWindowToken(),0);
        imm.hideSoftInputFromWindow(mBottomEditText.getWindowToken(),0);

        // The username is checked before the bottom field. The error for an empty bottom field
        // names an email in the reset form and a password otherwise.
        if(mUsernameEditText.getText().length() <= 0) {
            showError(getString(R.string.login_username_required));
        }
        else if(mBottomEditText.getText().length() <= 0) {
            showError(getString(mShowingForgotPassword ? R.string.login_email_required: R.string.login_password_required));
        }
        else {
            mErrorTextView.setVisibility(View.GONE);
            mLoginButton.setText(getString(mShowingForgotPassword ? R.string.submitting : R.string.login_logging_in));

            if(mShowingForgotPassword) {
                submitPasswordReset();
            }
            else {
                // A manual login is passed as not biometric, so postLogin saves or deletes the
                // stored credential according to the switch.
                login(new BiometricCredentialManager.Credential(mUsernameEditText.getText().toString(), mBottomEditText.getText().toString()), false);
            }
        }
    }

    public void onCancelClicked(View view) {
        // Cancel in the reset form behaves like back: it returns to the login form and does not
        // close the activity.
        if(mShowingForgotPassword) {
            switchMode(false);
        }
        else {
            onLoginCancelClicked();
        }
    }

    public void onBiometricLoginClicked(View view) {
        // With a saved credential, a successful biometric check logs in with that credential and
        // marks the attempt as biometric. The error and failure callbacks only call super, so a
        // dismissed or failed prompt leaves the screen as it was.
        if (biometricCredentialManager.credentialExists()) {
            BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    BiometricCredentialManager.Credential credential = biometricCredentialManager.retrieveSavedCredential();
                    login(credential, true);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }
            };
            biometricCredentialManager.presentBiometricPrompt(this, authCallback);
        }
        else {
            // With no saved credential, the user is told to log in manually once. OK turns the
            // save switch on, so the next successful manual login stores the credential through
            // postLogin, and then hides this button and focuses the username field.
            Common.showAlertDialog(this,
                    getString(R.string.login_next_time),
                    getString(R.string.login_first_time),
                    getString(R.string.ok),
                    () -> {
                        mSwitcherSwitch.setChecked(true);
                        mLoginWithBiometricsTextView.setVisibility(View.GONE);
                        mUsernameEditText.requestFocus();
                    },
                    null
            );
        }
    }

    public void onPrivacyPolicyClicked(View view) {
        String url = ApplicationPS.sharedInstance.getStringJ("PrivacyPolicyUrl", R.string.privacy_policy_url);
        // A missing or empty configured URL falls back to the built-in policy address.
        if(url == null || url.length() == 0) {
            url = "https://assets.example/production/documents/PrivacyPolicy.pdf";
        }

        // The policy opens inside the app's own web view, which receives the address and a title
        // as intent extras.
        Intent intent = new Intent(this, GolferWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.privacy_policy));
        startActivity(intent);
    }
    //</editor-fold>

    //<editor-fold desc="Static Methods">
    private static Boolean needsPermission(Context context, String permissions[]) {
        // Returns true on the first permission that is not granted; an empty array returns false.
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }
    //</editor-fold>

    private void postLogin(JSONObject data, boolean fromBiometric, BiometricCredentialManager.Credential biometricCredential) throws JSONException {
        // Ends the progress state before the identifiers are stored and the context requests
        // begin.
        this.endProgress();

        // Update credentials
        String golferID = Integer.valueOf(data.getInt("golfer_id")).toString();
        String clientID = data.getString("client_id");
        String salt = data.getString("salt");
        String groupList = data.getString("group_list");
        String invitationCode = data.optString("invitationCode", "");
        String organizationCode = data.optString("organization_code", "");

        // The values written here form the stored session: client, golfer, salt, groups,
        // organization and invitation code, all kept under the secure-preferences name.
        SecurePreferences settings = new SecurePreferences(this, "secure-preferences", Common.SECURE_PREFERENCES_PASSPHRASE, true);
        settings.put("client_id", clientID);
        settings.put("golfer_id", golferID);
        settings.put("salt", salt);
        settings.put("group_list", groupList);
        settings.put("organization_code", organizationCode);

        settings.put("hid_invitation_code", invitationCode);

        // send with Firebase analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Analytics events that follow are tied to the golfer id that was just stored.
        mFirebaseAnalytics.setUserId(golferID);
        ApplicationPS.getInstance().logEvent("launches", "");
        ApplicationPS.getInstance().logEvent("downloads", "");

        // invalidate current golfer's member state
        ApplicationPS.getInstance().setCurrentGolferGroups(groupList);
        ApplicationPS.getInstance().currentOrganizationCode = organizationCode;

        MemberState.refresh(this, null);

        // for manual logins, save or clear the biometric credential depending on the switch
        if (!fromBiometric) {
            // The PMS guest path passes a null credential and is not biometric, so it always
            // reaches the delete branch and clears any credential saved earlier. A biometric login
            // skips this block and keeps its credential.
            if (mSwitcherSwitch.isChecked() && biometricCredential != null) {
                biometricCredentialManager.saveCredential(biometricCredential);
            } else {
                biometricCredentialManager.deleteSavedCredential();
            }
        }

        ApplicationPS.forceUpdatePushToken();

        // A response without a usable client id asks only for client associations and fetches the
        // configs with false; a usable client id asks for everything and fetches the configs with
        // true.
        boolean createResults = !Common.isStringValid(clientID);

        // attempt to refresh appcontext
        ApplicationPS.sharedInstance.fetchAppContext(createResults ?
                        AppContext.Request.Type.CLIENT_ASSOCIATIONS : AppContext.Request.Type.EVERYTHING,
                golferID);

        // The config observer is registered only after the app context succeeds, so configs are
        // never awaited for a failed context. Both observers are tied to this activity's
        // lifecycle.
        ApplicationPS.sharedInstance.getAppContextResourceMLD().observe(this, appContextResource -> {
            switch (appContextResource.status) {
                case SUCCESS:
                    // refresh configs
                    ApplicationPS.sharedInstance.fetchConfigs(!createResults);

                    // wait for the configs to refresh
                    ApplicationPS.sharedInstance.getConfigMLD().observe(this, configResource -> {
                        switch (configResource.status) {
                            case SUCCESS:
                                // without a client, succeed only if client associations were returned
                                Intent intent1 = new Intent();
                                if (createResults) {
                                    // With no client id, the login counts as successful only if
                                    // the context returned at least one client association. Null
                                    // data, a null list or an empty list all lead to the sign-out
                                    // error, and the activity stays open.
                                    if (appContextResource.data != null &&
                                            appContextResource.data.clientAssociations != null &&
                                            !appContextResource.data.clientAssociations.isEmpty()) {
                                        setResult(CLIENT_ASSOCIATION_LOGIN_SUCCESS, intent1);
                                    } else {
                                        showSignoutError();
                                        break;
                                    }
                                } else {
                                    setResult(DEFAULT_LOGIN_SUCCESS, intent1);
                                    // once the club's configuration is in: it names the mobile-key provider
                                    MobileKeysManager.start();
                                }
                                // Reached only after a result code has been set; the failing
                                // client-association branch breaks out before it.
                                finish();
                                break;
                            case ERROR:
                                // Any config error, like a context error below, ends in the
                                // sign-out dialog rather than in an inline message.
                                showSignoutError();
                                break;
                        }
                    });
                    break;
                case ERROR:
                    showSignoutError();
                    break;
            }
        });
    }

    /**
     * Shows a generic error whose OK button signs the user out through the launcher factory. It is
     * used whenever the post-login setup cannot complete.
     */
    private void showSignoutError() {
        Common.showAlertDialog(this,
                getString(R.string.prompt_error_header),
                getString(R.string.default_error_message),
                getString(R.string.ok),
                () -> LauncherFactory.signout(this),null);
    }

    @Override
    public void loginWithPMSGuest(PMSGuestFragmentDialog dialog, PMSGuest pmsGuest) {
        if (!Common.isStringValid(pmsGuest.getClientID()) ||
                !Common.isStringValid(pmsGuest.getGolferID())) {
            showSignoutError();
            return;
        }
        dialog.dismiss();
        Golfer golfer = new Golfer();
        golfer.client_id = pmsGuest.getClientID();
        golfer.golfer_id = pmsGuest.getGolferID();
        golfer.salt = pmsGuest.getSalt();
        golfer.group_list = pmsGuest.getGroupList();
        golfer.invitationCode = pmsGuest.getInvitationCode();
        golfer.organization_code = pmsGuest.getOrganizationCode();

        try {
            // Gson leaves out null fields by default. A guest with no salt or group list therefore
            // produces JSON without that key, postLogin's getString throws, and this catch shows
            // the sign-out error.
            JSONObject json = new JSONObject(new Gson().toJson(golfer));
            postLogin(json, false, null);
        } catch (JSONException e) {
            showSignoutError();
        }
    }
}
