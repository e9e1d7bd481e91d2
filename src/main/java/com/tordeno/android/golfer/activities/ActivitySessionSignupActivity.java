/*
 * Shows one activity session in a window sized like a dialog and lets the member reserve a spot or
 * join its waitlist, then hands the outcome back to the calling screen. onCreate reads the session
 * and the signup record from JSON intent extras, and setupUI decides which status text and buttons
 * to show. A confirm tap runs a fixed chain: CollectPartySize, an optional attendee invite screen
 * through guestInviteLauncher, an optional payment total prompt, an optional client form that
 * resumes in onActivityResult, and finally reserve or joinWaitlist. The party list and
 * mSessionSignup are shared across these steps and sent with the request; on success a result
 * intent carries the signup as JSON plus the list position.
 */
package com.tordeno.android.golfer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.activities.AttendeesInviteActivity;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.golfer.clientforms.ClientFormActivity;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.myreservations.models.ShareReservationResponse;
import com.tordeno.android.golfer.newsfeed.adapter.NewsfeedRosterAdapter;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.golfer.payments.PaymentService;
import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CurrencyUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.PaymentUtil;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network calls below are wrapped in startProgress and endProgress, which this class calls but
 * does not define, so they come from ProgressDialogActivity.
 */
public class ActivitySessionSignupActivity extends ProgressDialogActivity {
    /**
     * Intent extra keys the caller uses; the session and signup extras must hold JSON strings,
     * because onCreate parses them with Gson.
     */
    public static final String ASSU_SESSION_SIGNUP = "assu_session_signup";
    public static final String ASSU_ACTIVITY_SESSION = "assu_activity_session";
    public static final String ASSU_REQUEST_CODE = "assu_request_code";
    /**
     * Key for the row position in the caller's list; the same number is echoed back under
     * "position" in every result intent.
     */
    public static final String ASSU_SESSION_ITEM_POSITION = "session_item_position";
    /**
     * Request code for the share chooser; onActivityResult treats any return under this code,
     * whatever the result code, as the end of the successful reservation flow.
     */
    public static final int SHARE_RESERVATION = 999;

    public enum ActivitySessionSignupMode {SIGN_UP, DETAILS};

    /**
     * Parsed session that drives the status text, pricing, party size limits and which optional
     * steps the signup chain takes.
     */
    private ActivitySession mActivitySession;
    /**
     * Holds the activity and session IDs used by every service call; reserve writes party size,
     * attendees and form response ID into it, and it is returned to the caller as JSON.
     */
    private SessionSignup mSessionSignup;
    private boolean mJoiningWaitlist;
    private ActivitySessionSignupMode mMode;
    /**
     * Other attendees picked in the invite screen, not counting the member; it starts empty, is
     * replaced by each invite result and is sent with both reserve and waitlist requests.
     */
    private ArrayList<Attendee> party = new ArrayList<>();
    private ActivityService service;
    /**
     * Created only when the session has payment enabled, which is also the only case in which
     * continueAfterPartySelection reaches the call that uses it.
     */
    private PaymentService paymentService;
    /**
     * Labels for the party size choices, such as "1 Attendee" and "2 Attendees"; onCreate replaces
     * the defaults when the session supplies its own text.
     */
    private String singularGuestText;
    private String pluralGuestText;

    private RecyclerView mAttendeesRecyclerView;
    private NewsfeedRosterAdapter mAttendeesAdapter;
    /**
     * Position of this session in the caller's list, read from the intent with 0 as the default
     * and passed back unchanged.
     */
    private int mItemPosition;
    private CustomTextView mAttendeesHeaderTextView;
    private CustomTextView mDetailsHeaderTextView;
    private ProgressBar mViewAttendeesProgressBar;
    private Button mViewAttendeesButton;
    private CustomTextView mAttendeesEmptyTextView;
    private Button mCancelButton;
    private Button mConfirmButton;
    private TextView mStatusTextView;
    /**
     * Starts AttendeesInviteActivity and receives the chosen attendees; registered from onCreate,
     * before the activity starts, as the result API requires.
     */
    private ActivityResultLauncher<Intent> guestInviteLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_signup);

        setTheme(R.style.AppTheme_ASSUDialog);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Keeps the window height but sets its width to 80 percent of the screen, e.g. 1080 px
        // wide gives 864 px; the cast truncates any fraction.
        this.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * .8), layoutParams.height);

        // A tap outside the window does not close it, so an ongoing signup is not dropped by a
        // stray touch.
        this.setFinishOnTouchOutside(false);

        Intent intent = getIntent();
        mActivitySession = new Gson().fromJson(intent.getStringExtra(ASSU_ACTIVITY_SESSION), ActivitySession.class);
        mSessionSignup = new Gson().fromJson(intent.getStringExtra(ASSU_SESSION_SIGNUP), SessionSignup.class);
        // Without the position extra the result reports position 0.
        mItemPosition = intent.getIntExtra(ASSU_SESSION_ITEM_POSITION, 0);
        // Request code 3 means the user is joining the waitlist
        mJoiningWaitlist = intent.getIntExtra(ASSU_REQUEST_CODE, 1) == 3;
        // The roster adapter starts empty and is filled only after onViewAttendeesClicked gets a
        // non-empty roster.
        mAttendeesAdapter = new NewsfeedRosterAdapter(this, new ArrayList<>());

        service = Common.getRetrofit(this).create(ActivityService.class);

        if (mActivitySession.paymentEnabled())
            paymentService = Common.getRetrofit(this).create(PaymentService.class);

        singularGuestText = "Attendee";
        if (Common.isStringValid(mActivitySession.partySizeSelectionSingularGuestText))
            singularGuestText = mActivitySession.partySizeSelectionSingularGuestText;

        pluralGuestText = "Attendees";
        if (Common.isStringValid(mActivitySession.partySizeSelectionPluralGuestText))
            pluralGuestText = mActivitySession.partySizeSelectionPluralGuestText;

        // setupUI reads mActivitySession, mJoiningWaitlist and the guest labels, so it must run
        // after all the fields above are set.
        setupUI();
        setupLaunchers();
    }

    private void setupLaunchers() {
        // A canceled invite screen or a result without data leaves party untouched and the signup
        // chain simply stops.
        guestInviteLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // The list replaces any earlier selection rather than adding to it.
                            party = data.getParcelableArrayListExtra("attendees_key");
                            // The member counts as one of the party, so two invited attendees give
                            // a party size of 3.
                            continueAfterPartySelection(party.size() + 1);
                        }
                    }
                }
        );
    }

    private void setupUI() {

        RelativeLayout topContainerRelativeLayout = findViewById(R.id.assu_top_container_layout);
        // Screen colors come from the shared ApplicationPS theme values rather than the layout.
        topContainerRelativeLayout.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        mAttendeesHeaderTextView = findViewById(R.id.assu_attendees_textview);
        mAttendeesHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 14);

        mDetailsHeaderTextView = findViewById(R.id.assu_details_textview);
        mDetailsHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 14);

        mViewAttendeesProgressBar = findViewById(R.id.assu_view_attendees_progress_bar);
        mViewAttendeesProgressBar.getIndeterminateDrawable().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.MULTIPLY);

        mViewAttendeesButton = findViewById(R.id.assu_view_attendees_button);
        mViewAttendeesButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        mViewAttendeesButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        // The view attendees button is set visible only for sessions with public attendees;
        // otherwise it keeps whatever visibility the layout gives it.
        if (mActivitySession.attendees_public)
            mViewAttendeesButton.setVisibility(View.VISIBLE);

        mAttendeesEmptyTextView = findViewById(R.id.assu_view_attendees_empty_text_view);
        mAttendeesEmptyTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 16);
        mAttendeesEmptyTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        mAttendeesRecyclerView = findViewById(R.id.assu_view_attendees_recycler_view);
        // Attendees scroll in a single horizontal row.
        mAttendeesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mAttendeesRecyclerView.setAdapter(mAttendeesAdapter);

        mCancelButton = findViewById(R.id.assu_cancel_button);
        mCancelButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        mConfirmButton = findViewById(R.id.assu_confirm_button);
        mConfirmButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        mStatusTextView = findViewById(R.id.assu_status_textview);
        mStatusTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));

        // A session that is not currently reservable shows neither a status line nor a confirm
        // button.
        if (!mActivitySession.isCurrentlyReservable) {

            mStatusTextView.setVisibility(View.GONE);
            mConfirmButton.setVisibility(View.GONE);

        } else {

            // The branches are checked in order, so waitlist mode wins over every other status,
            // and the first matching case decides the text and whether confirm stays visible.
            if (mJoiningWaitlist) {

                if (mActivitySession.inMyWaitlist) {

                    updateStatus(getString(R.string.assu_on_the_waitlist), true);
                    mStatusTextView.setTextSize(16);

                } else if (!mActivitySession.getIsWaitlistAvailable()) {

                    updateStatus(getString(R.string.assu_waitlist_full), true);

                } else {

                    // Here the confirm button stays visible (false), letting the member join the
                    // waitlist of a full session.
                    updateStatus(getString(R.string.assu_session_full_message), false);
                    mStatusTextView.setTextSize(16);

                }

            } else if (mActivitySession.inMyActivities) {

                updateStatus(getString(R.string.assu_attending), true);

            } else if (mActivitySession.getIsFull()) {

                updateStatus(getString(R.string.assu_session_full), true);

            } else if (mActivitySession.signupStartsAt > (System.currentTimeMillis() / 1000)) {

                // The hour count is the gap from signup opening to session start, rounded up; a
                // gap of 90000 seconds is 25 hours, and 3601 seconds becomes 2.
                int hoursUntil = (int) Math.ceil((double)(mActivitySession.startsAt - mActivitySession.signupStartsAt) / 3600.0);
                updateStatus(String.format(getString(R.string.assu_signup_window), hoursUntil), true);
                mStatusTextView.setTextSize(16);

            } else if (!mActivitySession.isCurrentlyReservable) {

                updateStatus(getString(R.string.assu_booking_closed), true);

            } else
                mStatusTextView.setVisibility(View.GONE);
        }

        final CircleImageView profileImageView = findViewById(R.id.assu_profile_imageview);

        // With no avatar URL the image view keeps its layout default.
        if (mActivitySession.resourceAvatarUrl != null)
            Common.loadMaskedImage(this, mActivitySession.resourceAvatarUrl, profileImageView);

        TextView mName = findViewById(R.id.assu_name_textview);
        mName.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        mName.setText(mActivitySession.activityName);

        TextView mTime = findViewById(R.id.assu_time_textview);
        mTime.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        mTime.setText(mActivitySession.getStartDateTimeFormatted());

        CustomTextView mPrice = findViewById(R.id.assu_price_textview);

        if (mActivitySession.paymentEnabled()) {
            mPrice.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20);
            mPrice.setTextColor(getColor(R.color.currency));
            // The per person price is shown only for paid sessions; the charged total is fetched
            // later from the server for the chosen party size.
            mPrice.setText(CurrencyUtil.convertToCurrency(mActivitySession.pricePerPerson.doubleValue()));
        } else {
            mPrice.setVisibility(View.GONE);
        }

        TextView mSpot = findViewById(R.id.assu_spot_textview);

        // The spot label is shown only when cellIdentifier is non-null and non-empty; the host
        // label below follows the same rule with resourceName.
        if (mSessionSignup.cellIdentifier != null && mSessionSignup.cellIdentifier.length() > 0)
            mSpot.setText(mSessionSignup.cellIdentifier);
        else
            mSpot.setVisibility(View.GONE);

        TextView mHost = findViewById(R.id.assu_host_textview);
        mHost.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        if (mActivitySession.resourceName != null && mActivitySession.resourceName.length() > 0)
            mHost.setText(mActivitySession.resourceName);
        else
            mHost.setVisibility(View.GONE);

        TextView mDescription = findViewById(R.id.assu_description_textview);
        mDescription.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        mDescription.setText(mActivitySession.activityDescription);

        Button mActionButton = findViewById(R.id.assu_linked_feature_button);
        // A session without a linked feature action hides the button; onLinkedFeatureButtonClicked
        // reads the same action again when tapped.
        final ExecutableAction action = mActivitySession.getLinkedFeatureAction();

        if (action == null) {
            mActionButton.setVisibility(View.GONE);
        } else {
            mActionButton.setVisibility(View.VISIBLE);
            // mutate gives this button its own drawable state, so the color filter does not spread
            // to other views sharing the same background drawable.
            mActionButton.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
            mActionButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            mActionButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

            mActionButton.setText(action.getTitle());
        }
    }

    /**
     * Always shows the status line; disableSignupBtn true hides the confirm button and false shows
     * it, so each call also sets confirm visibility.
     */
    private void updateStatus(String status, boolean disableSignupBtn) {
        mStatusTextView.setVisibility(View.VISIBLE);
        mStatusTextView.setText(status);
        if (disableSignupBtn) mConfirmButton.setVisibility(View.GONE);
        else mConfirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the chosen party size to the form under "preselected_party_size"; onActivityResult
     * reads the size back from the result under the same key, since this method ends the chain
     * until the form returns.
     */
    private void launchClientForm(int partySize) {

        Intent intent = new Intent(ActivitySessionSignupActivity.this, ClientFormActivity.class);

        intent.putExtra("form_code",   mActivitySession.registrationClientFormCode);
        intent.putExtra("subject",  mActivitySession.registrationClientFormName);
        intent.putExtra("unavailable_message", getString(R.string.client_form_unavailable_message));
        intent.putExtra("preselected_party_size", partySize);

        // Request code 101 is the one onActivityResult matches to resume signup.
        startActivityForResult(intent, 101);
    }

    /**
     * partySize here already includes the member; paid sessions first show the server total, free
     * ones go straight to the form or signup step.
     */
    private void continueAfterPartySelection(int partySize) {
        if (mActivitySession.paymentEnabled()) {
            showPaymentConfirmationTotalPrompt(partySize);
        } else {
            signUpPreCheck(partySize);
        }
    }

    private void showPaymentConfirmationTotalPrompt(int partySize) {
        startProgress();

        // The server prices the "activities" module for this activity ID and party size, so the
        // prompt shows the real total rather than price times size.
        paymentService.fetchPaymentConfirmationTotal("activities", String.valueOf(mActivitySession.activityId), partySize).enqueue(new Callback<PaymentConfirmationTotal>() {
            @Override
            public void onResponse(Call<PaymentConfirmationTotal> call, Response<PaymentConfirmationTotal> response) {
                endProgress();
                if (response.body() != null) {
                    // The lambda continues to signUpPreCheck only through the prompt, so the
                    // signup request is sent only after the member confirms the amount.
                    PaymentUtil.showPaymentConfirmationPrompt(
                            ActivitySessionSignupActivity.this,
                            mActivitySession.priceConfirmationMessage,
                            response.body().getTotal(),
                            () -> signUpPreCheck(partySize)
                    );
                } else {
                    // An empty body, such as an error status, shows a message pulled from the
                    // error body and ends the chain.
                    showPaymentErrorToast(PaymentUtil.getErrorMessageFromError(ActivitySessionSignupActivity.this, response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<PaymentConfirmationTotal> call, Throwable t) {
                endProgress();
                // A transport failure has no error body, so null is passed and PaymentUtil chooses
                // the message.
                showPaymentErrorToast(null);
            }
        });
    }

    private void showPaymentErrorToast(String message) {
        PaymentUtil.showPaymentErrorToast(this, message);
    }

    private void signUpPreCheck(int partySize) {
        if (Common.isStringValid(mActivitySession.registrationClientFormCode)) {
            // Workflow does not continue. Client Form is launched and workflow
            // resumes in onActivityResult
            launchClientForm(partySize);
        } else {
            // Without a client form there is no form response, so null is passed and no form ID is
            // attached to the request.
            signUp(partySize, null);
        }
    }

    /**
     * Both paths share the same ActivityService and party list; only the endpoint and the request
     * object differ.
     */
    private void signUp(int partySize, Integer formResponseId) {
        if (mJoiningWaitlist) {
            joinWaitlist(service, partySize, formResponseId);
        } else {
            reserve(service, partySize, formResponseId);
        }
    }

    private void reserve(ActivityService service, int partySize, Integer formResponseId) {

        // The spinner covers the request and is cleared first in onResponse.
        startProgress(getString(R.string.loading));

        // A null ID leaves any formResponseId already in mSessionSignup in place.
        if (formResponseId != null) {
            mSessionSignup.formResponseId = formResponseId;
        }

        // These writes change mSessionSignup itself, so the signup sent back to the caller by
        // continueSignupSuccess carries the final party size and attendees.
        mSessionSignup.partySize = partySize;
        mSessionSignup.attendees = party;

        // The member ID comes from Common, while the activity and session IDs come from the signup
        // record passed in by the caller.
        service.signupSession(Common.getMemberID(this),
                mSessionSignup.activityId,
                mSessionSignup.activitySessionId,
                mSessionSignup)
                .enqueue(new Callback<SignupResponse>() {
                    @Override
                    public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {

                        endProgress();

                        SignupResponse signupResponse = response.body();

                        // No body, as with a non-2xx response, counts as a failure: the confirm
                        // button is shown again, a generic error toast appears and the screen
                        // closes without a result.
                        if (signupResponse == null) {

                            signupSuccessful(false);

                            Toast toast = Toast.makeText(getBaseContext(), getString(R.string.default_error_message), Toast.LENGTH_LONG);
                            toast.show();

                            finish();

                        } else {

                            String status = signupResponse.status;

                            // Status values are compared without regard to case; "full" means no
                            // spots were left when the request arrived.
                            if (status.equalsIgnoreCase("full")) {

                                signupSuccessful(false);

                                Toast toast = Toast.makeText(getBaseContext(), getString(R.string.assu_max_res), Toast.LENGTH_LONG);
                                toast.show();

                                finish();

                            } else if (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("already_signed_up")) {

                                // OK finishes the success flow at once; Share asks the server for
                                // share text and finishes the flow once sharing ends or fails.
                                Common.showAlertDialog(ActivitySessionSignupActivity.this, getString(R.string.assu_reservation_successful), getString(R.string.assu_reservation_processed), getString(R.string.ok), getString(R.string.share), () -> {
                                    continueSignupSuccess();
                                },() -> {

                                    startProgress(getString(R.string.loading));

                                    MemberService memberService = Common.getRetrofit(ActivitySessionSignupActivity.this).create(MemberService.class);
                                    // The share request names the module, the reservation ID
                                    // returned by signup and the session ID as secondaryId.
                                    final Map<String, String> params = new HashMap<>();

                                    params.put("module", "activities");
                                    params.put("id", signupResponse.id);
                                    params.put("secondaryId", String.valueOf(mSessionSignup.activitySessionId));


                                    memberService.shareReservation(Common.getMemberID(ActivitySessionSignupActivity.this), params).enqueue(new Callback<ShareReservationResponse>() {
                                        @Override
                                        public void onResponse(Call<ShareReservationResponse> call, Response<ShareReservationResponse> response) {

                                            endProgress();

                                            // Share text is required; a missing response, body or
                                            // empty message falls through to the error dialog.
                                            if (response != null && response.body() != null && Common.isStringValid(response.body().message)) {

                                                endProgress();

                                                Intent shareIntent = new Intent();
                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, response.body().message);
                                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, response.body().emailSubject);

                                                // Plain text is sent through the system chooser so
                                                // the member picks the target app.
                                                shareIntent.setType("text/plain");
                                                Intent chooser = Intent.createChooser(shareIntent, null);
                                                // The chooser's return lands in onActivityResult
                                                // under SHARE_RESERVATION, which finishes the
                                                // success flow.
                                                startActivityForResult(chooser, SHARE_RESERVATION);
                                            } else
                                                Common.showAlertDialog(ActivitySessionSignupActivity.this, getString(R.string.prompt_error_header), getString(R.string.default_error_message), getString(R.string.ok), () -> {
                                                    continueSignupSuccess();
                                                }, () -> {
                                                    continueSignupSuccess();
                                                });
                                        }

                                        @Override
                                        public void onFailure(Call<ShareReservationResponse> call, Throwable t) {
                                            endProgress();

                                            Common.showAlertDialog(ActivitySessionSignupActivity.this, getString(R.string.prompt_error_header), getString(R.string.default_error_message), getString(R.string.ok), () -> {
                                                continueSignupSuccess();
                                            }, () -> {
                                                continueSignupSuccess();
                                            });
                                        }
                                    });
                                }, null);

                            } else if (status.equalsIgnoreCase("payment_error")) {
                                // A payment error shows only a dialog; the screen stays open and
                                // no result is set.
                                Common.showAlertDialog(ActivitySessionSignupActivity.this, getString(R.string.prompt_error_header),
                                        getString(R.string.default_error_message), getString(R.string.ok), null ,null);
                            } else {

                                // Any other status is treated like a failed call: confirm is shown
                                // again, a generic toast appears and the screen closes.
                                signupSuccessful(false);

                                Toast toast = Toast.makeText(getBaseContext(), getString(R.string.default_error_message), Toast.LENGTH_LONG);
                                toast.show();

                                finish();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SignupResponse> call, Throwable t) {

                        // Transport failures close the screen with a generic toast and no result.
                        signupSuccessful(false);

                        Toast toast = Toast.makeText(getBaseContext(), getString(R.string.default_error_message), Toast.LENGTH_LONG);
                        toast.show();

                        finish();

                    }
                });
    }

    private void joinWaitlist(ActivityService service, int partySize, Integer formResponseId) {

        startProgress(getString(R.string.loading));

        // A fresh request object is built, so mSessionSignup is not changed by joining the
        // waitlist.
        SessionSignup sessionSignup = new SessionSignup();
        // The waitlist request uses 0 when there is no form response.
        sessionSignup.formResponseId = formResponseId != null ? formResponseId : 0;
        sessionSignup.partySize = partySize;
        sessionSignup.attendees = party;

        // The path IDs still come from mSessionSignup, so the waitlist entry targets the same
        // activity and session.
        service.signupWaitlist(Common.getMemberID(this),
                mSessionSignup.activityId,
                mSessionSignup.activitySessionId,
                sessionSignup)
                .enqueue(new Callback<SignupResponse>() {
                    @Override
                    public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {

                        endProgress();

                        SignupResponse signupResponse = response.body();

                        if (signupResponse == null) {

                            signupSuccessful(false);

                            Toast toast = Toast.makeText(getBaseContext(), getString(R.string.default_error_message), Toast.LENGTH_LONG);
                            toast.show();

                            finish();

                        } else {

                            String status = signupResponse.status;

                            if (status.equalsIgnoreCase("full")) {

                                signupSuccessful(false);

                                // "full" here means the waitlist itself has no room.
                                Toast toast = Toast.makeText(getBaseContext(), getString(R.string.assu_waitlist_full), Toast.LENGTH_LONG);
                                toast.show();

                                finish();

                            } else if (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("already_signed_up")) {

                                // On success the window stays open in its done state with the
                                // waitlist status, and the result is set without calling finish,
                                // so the caller receives it when the member taps Done.
                                signupSuccessful(true);
                                updateStatus(getString(R.string.assu_on_the_waitlist), true);
                                mStatusTextView.setTextSize(16);

                                Toast toast = Toast.makeText(getBaseContext(), getString(R.string.assu_congrats_on_the_waitlist), Toast.LENGTH_LONG);
                                toast.show();

                                Intent intent = new Intent();
                                // The result carries mSessionSignup as it was received, since this
                                // path never writes to it.
                                intent.putExtra("signup", new Gson().toJson(mSessionSignup));
                                intent.putExtra("position", mItemPosition);
                                setResult(Activity.RESULT_OK, intent);

                            } else {

                                signupSuccessful(false);

                                Toast toast = Toast.makeText(getBaseContext(), getString(R.string.default_error_message), Toast.LENGTH_LONG);
                                toast.show();

                                finish();

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<SignupResponse> call, Throwable t) {

                        signupSuccessful(false);

                        Toast toast = Toast.makeText(getBaseContext(), getString(R.string.default_error_message), Toast.LENGTH_LONG);
                        toast.show();

                        finish();
                    }
                });
    }

    /**
     * Re-enables cancel in every case; true hides confirm and relabels cancel as Done, while false
     * shows confirm again so the member can retry.
     */
    private void signupSuccessful(boolean can_exit) {

        mCancelButton.setEnabled(true);

        if (can_exit) {
            mConfirmButton.setVisibility(View.GONE);
            mCancelButton.setText(getString(R.string.assu_done));
        } else {
            mConfirmButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Puts the screen into its reserved state and sets the result without closing, so the caller
     * receives the signup only when the member taps Done.
     */
    private void continueSignupSuccess() {
        signupSuccessful(true);

        mStatusTextView.setText(getString(R.string.assu_attending));
        mStatusTextView.setVisibility(View.VISIBLE);
        mConfirmButton.setVisibility(View.GONE);
        mCancelButton.setText(getString(R.string.assu_done));

        Intent intent = new Intent();
        // By now mSessionSignup holds the party size, attendees and any form ID written by
        // reserve.
        intent.putExtra("signup", new Gson().toJson(mSessionSignup));
        intent.putExtra("position", mItemPosition);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Callback that receives the chosen party size, counting the member, from CollectPartySize.
     */
    interface OnPartySizeCollected {
        void OnCollected(int partySize);
    }

    /**
     * With a maximum of 1 or less, including zero or a negative value, no dialog is shown and the
     * callback gets 1 straight away.
     */
    public void CollectPartySize(int maxPartySize, OnPartySizeCollected onPartySizeCollected) {
        if (maxPartySize > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

            CustomTextView titleView = new CustomTextView(this);
            String message = this.getString(R.string.party_size_selection_message);
            // Session text, when present, replaces the default prompt.
            if (Common.isStringValid(mActivitySession.partySizeSelectionDetail))
                message = mActivitySession.partySizeSelectionDetail;

            titleView.setText(message);
            titleView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(20, 20, 20, 0);
            titleView.setTextColor(Color.BLACK);
            builder.setCustomTitle(titleView);
            CharSequence[] sizeItems = new CharSequence[maxPartySize];

            // Builds one choice per size from 1 to the maximum; a maximum of 3 gives "1 Attendee",
            // "2 Attendees" and "3 Attendees" with the default labels.
            for (int i = 0; i < maxPartySize; i++) {
                sizeItems[i] = String.format("%d %s", (i + 1), (i + 1) == 1 ? singularGuestText : pluralGuestText);
            }

            // Item 0 starts selected, and tapping any row, the preselected one included, closes
            // the dialog and reports index plus one as the size.
            builder.setSingleChoiceItems(sizeItems, 0, (dialog, selectedIndex) -> {
                dialog.dismiss();
                onPartySizeCollected.OnCollected(selectedIndex + 1);
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
            alertDialog.show();
        } else {
            onPartySizeCollected.OnCollected(1);
        }
    }

    /**
     * Also serves as the Done button after success; any result set earlier is delivered when the
     * screen finishes.
     */
    public void onCancelClicked(View view) {
        finish();
    }

    public void onConfirmClicked(View view) {

        // A reservation is capped by both the remaining spots and the per party limit, e.g. 20
        // spots with 18 taken and a limit of 4 gives 2; the waitlist uses only the per party
        // limit.
        int maxPartySize = mJoiningWaitlist ? mActivitySession.maxPartySize : Math.min(mActivitySession.maxSignups - mActivitySession.signupCount, mActivitySession.maxPartySize);

        CollectPartySize(maxPartySize, selectedPartySize -> {

            // The invite screen opens only for parties larger than one on sessions with party
            // selection enabled; otherwise the size goes straight on.
            if (selectedPartySize > 1 && mActivitySession.enablePartySelection) {

                // Invite Attendees
                    int partySize = selectedPartySize - 1;
                    AttendeeInviteConfig config = new AttendeeInviteConfig.Builder()
                            .setMin(partySize)
                            .setMax(partySize)
                            .setTitle(singularGuestText)
                            .setAllowedGroupId(mActivitySession.limitedRegistrationGroups)
                            .setInviteType(AttendeesInviteFragment.AttendeesInviteType.INVITE)
                            .setEnableTypes(mActivitySession.enableMemberSelection, mActivitySession.enableGuestSelection)
                            .build();

                    Intent intent = new Intent(this, AttendeesInviteActivity.class);
                    intent.putExtra("act_config_key", config);
                    // The chain resumes in the launcher callback from setupLaunchers, which adds
                    // the member back into the size.
                    guestInviteLauncher.launch(intent);
            } else {
                // On this path party keeps its current contents, which is the empty list unless an
                // earlier invite result replaced it.
                continueAfterPartySelection(selectedPartySize);
            }
        });
    }

    public void onViewAttendeesClicked(View view) {

        // IDs stay 0 only when both the signup record and the session are null.
        int activityID = 0, sessionID = 0;

        // The button, list and empty text are hidden while the spinner shows, so a second tap
        // cannot start another request.
        mViewAttendeesButton.setVisibility(View.GONE);
        mAttendeesRecyclerView.setVisibility(View.GONE);
        mAttendeesEmptyTextView.setVisibility(View.GONE);

        mViewAttendeesProgressBar.setVisibility(View.VISIBLE);

        // The signup record is preferred over the session as the source of the activity and
        // session IDs.
        if (mSessionSignup != null) {
            activityID = mSessionSignup.activityId;
            sessionID = mSessionSignup.activitySessionId;
        } else if (mActivitySession != null) {
            activityID = mActivitySession.activityId;
            sessionID = mActivitySession.activitySessionId;
        }

        Common.getRetrofit(this).create(NewsfeedService.class).getRoster(Common.getMemberID(this), activityID, sessionID).enqueue(new Callback<ArrayList<RosterData>>() {
            @Override
            public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response) {

                mViewAttendeesProgressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {

                    // A non-empty roster fills the row and shows the section headers; an empty one
                    // shows only the empty message.
                    if (response.body().size() > 0) {
                        mAttendeesAdapter.refresh(response.body());
                        mAttendeesRecyclerView.setVisibility(View.VISIBLE);
                        mAttendeesHeaderTextView.setVisibility(View.VISIBLE);
                        mDetailsHeaderTextView.setVisibility(View.VISIBLE);
                    } else {
                        mAttendeesEmptyTextView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A response without a usable body shows a toast; the spinner is already
                    // hidden.
                    Toast.makeText(ActivitySessionSignupActivity.this, getString(R.string.assu_cant_retrieve_attendees), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<RosterData>> call, Throwable t) {
                mViewAttendeesProgressBar.setVisibility(View.GONE);
                // After a transport failure the button is shown again so the member can retry.
                mViewAttendeesButton.setVisibility(View.VISIBLE);
                Toast.makeText(ActivitySessionSignupActivity.this, getString(R.string.assu_cant_retrieve_attendees), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void onLinkedFeatureButtonClicked(View view) {
        ExecutableAction action = mActivitySession.getLinkedFeatureAction();
        if (action == null) return;

        // Builds a launcher from the action's title, subtitle, action and argument list, converted
        // to a String array, and runs it at once.
        LauncherFactory.CreateLauncher(this,
                null,
                false,
                action.getTitle(),
                action.getSubtitle(),
                action.getAction(),
                action.getArgs().toArray(new String[0])).run();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a submitted form with data resumes the chain; a canceled form ends it, and nothing
        // further happens.
        if (requestCode == 101
                && resultCode == ClientFormActivity.FORM_SUBMITTED && data != null) {

            // Defaults are a party of 1 and form response 0 when the extras are missing.
            int preselectedPartySize = data.getIntExtra("preselected_party_size", 1);
            int formResponseId = data.getIntExtra("form_response_id", 0);

            // The payment prompt, when there is one, already ran before the form, so the chain
            // goes straight to signUp here.
            signUp(preselectedPartySize, formResponseId);

        } else if (requestCode == SHARE_RESERVATION) {
            // Returning from the share chooser under any result code finishes the success flow.
            continueSignupSuccess();
        }
    }
}
