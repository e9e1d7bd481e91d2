/*
 * Shows a single sign-on username and password form and hands the entered values to the host
 * activity. newInstance stores an SSOConfiguration in the fragment arguments, and onCreate reads
 * it back. onViewCreated then fills the logo, disclaimer, hints and optional error text from that
 * configuration, with colours and fonts taken from ApplicationPS. Submit requires both fields to
 * be non-empty before calling the listener, and cancel calls it directly. The host must implement
 * SSOCredentialsFragmentInteractionListener, or attaching the fragment throws.
 */
package com.tordeno.android.golfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.SSOConfiguration;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SSOCredentialsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SSOCredentialsFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the configuration, and onCreate, which reads
     * it.
     */
    public static final String SSO_CONFIG_BUNDLE_KEY = "config";

    private SSOConfiguration mConfig;
    private FrameLayout mImageContainerView;
    private ImageView mLogoImageView;
    private TextView mDisclaimerTextView;
    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    private TextView mErrorTextView;
    private Button mSubmitButton;
    private Button mCancelButton;

    public static final String SECURED_PREFS_FILE_NAME = "secure_prefs_sso_file_name";
    public static final String SECURED_PREFS_USERNAME_KEY = "secure_prefs_sso_username";
    public static final String SECURED_PREFS_PASSWORD_KEY = "secure_prefs_sso_password";

    /**
     * Set in onAttach and cleared in onDetach. The button handlers call it and rely on the
     * fragment being attached.
     */
    private SSOCredentialsFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through this no-argument constructor, so the configuration
     * must come through the arguments Bundle and not through a constructor parameter.
     */
    public SSOCredentialsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SSOCredentialsFragment.
     */
    public static SSOCredentialsFragment newInstance(SSOConfiguration config) {
        SSOCredentialsFragment fragment = new SSOCredentialsFragment();
        Bundle args = new Bundle();
        // Arguments are restored when the fragment is recreated, so the configuration is available
        // again in onCreate.
        args.putParcelable(SSO_CONFIG_BUNDLE_KEY, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only when the fragment was built through newInstance, so creating it
        // any other way leaves no configuration to read here.
        SSOConfiguration config = getArguments().getParcelable(SSO_CONFIG_BUNDLE_KEY);
        this.mConfig = config;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Grab Elements
        mImageContainerView = view.findViewById(R.id.image_container_view);
        mLogoImageView      = view.findViewById(R.id.logo_image_view);
        mDisclaimerTextView = view.findViewById(R.id.disclaimer_text_view);
        mUsernameEditText   = view.findViewById(R.id.username_edit_text);
        mPasswordEditText   = view.findViewById(R.id.password_edit_text);
        mErrorTextView      = view.findViewById(R.id.error_text_view);
        mSubmitButton       = view.findViewById(R.id.submit_button);
        mCancelButton       = view.findViewById(R.id.cancel_button);

        // The colour values are read once per view creation and shared by the logo background and
        // the submit button.
        int menuSectionColor = ApplicationPS.sharedInstance.getMenuSectionColor();
        int menuSectionFontColor = ApplicationPS.sharedInstance.getMenuSectionFontColor();

        // Set element styling
        mImageContainerView.setBackgroundColor(menuSectionColor);
        String packageName = getActivity().getPackageName();
        // Looks up the logo drawable by its name at runtime. getIdentifier returns 0 when no
        // drawable has that name.
        int id = getResources().getIdentifier(this.mConfig.getLogoImageName(), "drawable", packageName);
        mLogoImageView.setImageResource(id);
        mDisclaimerTextView.setText(this.mConfig.getDisclaimerText());
        mUsernameEditText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        mUsernameEditText.setHint(this.mConfig.getUsernameTextFieldPlaceholder());
        mPasswordEditText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        mPasswordEditText.setHint(this.mConfig.getPasswordTextFieldPlaceholder());
        // The error line appears only when the configuration reports that the last credentials
        // were rejected; otherwise it takes no space.
        if(this.mConfig.getLastCredsInvalid()) {
            mErrorTextView.setText(this.mConfig.getCredsInvalidText());
            mErrorTextView.setVisibility(View.VISIBLE);
        } else {
            mErrorTextView.setVisibility(View.GONE);
        }
        mSubmitButton.setBackgroundColor(menuSectionColor);
        mSubmitButton.setTextColor(menuSectionFontColor);
        mSubmitButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        mSubmitButton.setOnClickListener(v -> {
            String errorString = null;
            // Username is checked first, so when both fields are empty only the username message
            // is shown. Text is not trimmed, so spaces alone pass.
            if(this.mUsernameEditText.getText() == null || this.mUsernameEditText.getText().length() == 0) {
                errorString = "The username field is required.";
            } else if(this.mPasswordEditText.getText() == null || this.mPasswordEditText.getText().length() == 0) {
                errorString = "The password field is required.";
            }
            if(errorString != null) {
                Common.showAlertDialog(v.getContext(), "Error", errorString, getString(R.string.ok), null, null);
                return;
            }
            // The values are passed exactly as typed. What happens next is up to the host
            // activity.
            this.mListener.onSSOCredentialsSubmit(this.mUsernameEditText.getText().toString(), this.mPasswordEditText.getText().toString());
        });
        mCancelButton.setBackgroundColor(Color.TRANSPARENT);
        mCancelButton.setTextColor(Color.LTGRAY);
        mCancelButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        // Cancel performs no check of its own and leaves the response to the host.
        mCancelButton.setOnClickListener(v -> {
            this.mListener.onRequestedCancel();
        });
        // Intercept touch events from the containing view.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
            return true;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ssocredentials, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Otherwise attaching fails immediately
        // with a RuntimeException rather than failing later on a button tap.
        if (context instanceof SSOCredentialsFragmentInteractionListener) {
            this.mListener = (SSOCredentialsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity after it is
        // detached.
        this.mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface SSOCredentialsFragmentInteractionListener {
        /**
         * Called only after both fields are non-empty, with the raw text of each.
         */
        void onSSOCredentialsSubmit(String username, String password);
        /**
         * Called when the cancel button is tapped.
         */
        void onRequestedCancel();
    }
}
