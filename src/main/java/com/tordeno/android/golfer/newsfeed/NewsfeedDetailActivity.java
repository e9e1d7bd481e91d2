/*
 * Shows the full details of one newsfeed item passed in through the starting intent, and runs the
 * reserve, waitlist and cancel flows for it. onCreate reads the NewsfeedData and roster, and
 * initViews and setupUI then build the header, the tags, the event detail rows and the reserve
 * button. A reservation runs in this order: party size, optional guest selection, optional payment
 * total confirmation, optional client form, then the sign-up call and a calendar insert or share.
 * mIsReserving and mParty carry choices across these async steps and across the form and share
 * activity round-trips, which come back through onActivityResult.
 */
package com.tordeno.android.golfer.newsfeed;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.activities.ActivityService;
import com.tordeno.android.golfer.activities.SessionSignup;
import com.tordeno.android.golfer.activities.SignupResponse;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.golfer.clientforms.ClientFormActivity;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.myreservations.models.ShareReservationResponse;
import com.tordeno.android.golfer.newsfeed.adapter.NewsfeedRosterAdapter;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.payments.PaymentService;
import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CurrencyUtil;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.PaymentUtil;
import com.tordeno.android.util.PhoneNumberUtil;
import com.tordeno.android.util.PromptUtil;
import com.tordeno.android.util.StringUtil;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.DynamicImageView;
import com.tordeno.android.widget.HorizontalOptionSelectorAdapter;
import com.tordeno.android.widget.HorizontalStackedInfoView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsfeedDetailActivity extends ProgressDialogActivity implements View.OnClickListener {

    /**
     * Intent extra key used twice: to read the NewsfeedData this screen shows, and to hand the
     * possibly updated item back to the caller in the result intent.
     */
    public static final String NEWSFEED_DETAILS = "newsfeed_details";
    public static final String NEWSFEED_ROSTER = "newsfeed_roster";
    /**
     * Serves as the request code when launching ClientFormActivity and as the result code set for
     * the caller after a successful action; onActivityResult tests it as a result code.
     */
    public static final int RESERVATION_SUCCESSFUL = 101;
    /**
     * Request code for the calendar insert; its return triggers prepareFinish.
     */
    public static final int CALENDAR_REQUEST = 102;
    /**
     * Request code for the share chooser; its return resumes reservationSuccessful.
     */
    public static final int SHARE_RESERVATION = 103;

    private static final String MULTI_DAY_DATE_FORMAT = "E, MMM d, yyyy @ h:mm aa";
    private static final String MULTI_DAY_NO_TIME_DATE_FORMAT = "E, MMM d, yyyy";

    //Views
    private FrameLayout mFragmentContainer;
    private Toolbar mToolbar;
    private NestedScrollView mScrollView;
    private TextView mToolbarTitleTextView;
    private DynamicImageView mNewsfeedImageView;
    private TextView mNameTextView;
    private HorizontalStackedInfoView lotteryInfoView;
    private TextView mDescriptionTextView;
    private RecyclerView mTagsRecyclerView;
    private LinearLayout mAttendeesView;
    /**
     * Roster entries from the intent; when null or empty, the attendees section is hidden and no
     * adapter is set.
     */
    private ArrayList<RosterData> mRoster;
    private LinearLayout mEventDetailsView;
    private PSButton mReserveButton;

    //Data
    private ActivityService mActivityService;
    private PaymentService mPaymentService;
    /**
     * Item shown by this screen; nearly every method reads it, so the starting intent must carry
     * NEWSFEED_DETAILS.
     */
    private NewsfeedData mNewsfeed;
    /**
     * Set in the party-size callbacks of startReservationProcess: true for a spot reservation,
     * false for a waitlist join; signUp reads it later, possibly after a client form round-trip.
     */
    private boolean mIsReserving;
    private boolean mCompletedCollapse;
    /**
     * Attendees picked in selectPartyGuest; sent with both reserve and waitlist requests and left
     * unchanged when no guest selection runs.
     */
    private ArrayList<Attendee> mParty;

    /**
     * Labels for the party-size choices and the guest picker title; the item's own texts win over
     * the string resources when valid.
     */
    private String singularGuestText;
    private String pluralGuestText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The data, the services and the guest labels are set up before initViews and setupUI,
        // which read mRoster, mNewsfeed and the services.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsfeed_detail);

        //Setup data
        mNewsfeed = (NewsfeedData) getIntent().getSerializableExtra(NEWSFEED_DETAILS);
        mRoster = getIntent().getParcelableArrayListExtra(NEWSFEED_ROSTER);
        mActivityService = Common.getRetrofit(this).create(ActivityService.class);
        if (mNewsfeed.paymentEnabled()) {
            // The payment service is created only for payment-enabled items, and
            // showPaymentConfirmationTotalPrompt, its only user, runs only when paymentEnabled()
            // is true.
            mPaymentService = Common.getRetrofit(this).create(PaymentService.class);
        }

        //Initialize custom text for reservations
        singularGuestText = getString(R.string.attendee_singular);
        if (Common.isStringValid(mNewsfeed.partySizeSelectionSingularGuestText)) {
            singularGuestText = mNewsfeed.partySizeSelectionSingularGuestText;
        }

        pluralGuestText = getString(R.string.attendee_plural);
        if (Common.isStringValid(mNewsfeed.partySizeSelectionPluralGuestText)) {
            pluralGuestText = mNewsfeed.partySizeSelectionPluralGuestText;
        }

        // Setup views
        initViews();
        setupUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here; any other item goes to the superclass.
        int id = item.getItemId();
        switch (id) {
            //Home acts as the back button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initViews() {
        mFragmentContainer = findViewById(R.id.newsfeed_detail_fragment_container);
        mToolbar = findViewById(R.id.newsfeed_detail_toolbar);
        mScrollView = findViewById(R.id.newsfeed_detail_scrollview);
        mToolbarTitleTextView = findViewById(R.id.newsfeed_detail_toolbar_title);
        mNewsfeedImageView = findViewById(R.id.newsfeed_detail_imageview);
        mNameTextView = findViewById(R.id.newsfeed_detail_name);
        lotteryInfoView = findViewById(R.id.newsfeed_detail_lotto_info_view);
        mDescriptionTextView = findViewById(R.id.newsfeed_detail_description);
        mAttendeesView = findViewById(R.id.newsfeed_detail_attendees_view);
        mEventDetailsView = findViewById(R.id.newsfeed_detail_event_details_view);
        mReserveButton = findViewById(R.id.newsfeed_detail_reserve_button);
        // This activity handles the reserve button click itself in onClick.
        mReserveButton.setOnClickListener(this);

        RecyclerView attendeeRecyclerView = findViewById(R.id.newsfeed_detail_roster_recyclerview);
        // Roster and tags both scroll horizontally. The roster adapter is attached only when there
        // are entries, so an empty roster leaves the list without an adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        attendeeRecyclerView.setLayoutManager(layoutManager);

        if (mRoster != null && mRoster.size() > 0) {
            NewsfeedRosterAdapter adapter = new NewsfeedRosterAdapter(this, mRoster);
            attendeeRecyclerView.setAdapter(adapter);
        }

        mTagsRecyclerView = findViewById(R.id.newsfeed_detail_tags_recycler_view);
        LinearLayoutManager tagsLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mTagsRecyclerView.setLayoutManager(tagsLayoutManager);
    }

    private void setupUI() {

        // The toolbar takes the app's menu section colour and becomes the action bar, so the home
        // item in onOptionsItemSelected works as back.
        mToolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbarTitleTextView.setText(mNewsfeed.name);

        // Display Image
        if (mNewsfeed.imageUrl != null) {
            // The aspect ratio is height over width, so a 1200×600 image gives 0.5 and the view is
            // sized before Picasso loads into it.
            double imageRatio = (double) mNewsfeed.imageHeightPixels / (double) mNewsfeed.imageWidthPixels;
            mNewsfeedImageView.setAspectRatio((float) imageRatio);
            Picasso.get().load(mNewsfeed.imageUrl).into(mNewsfeedImageView);
        } else {
            mNewsfeedImageView.setVisibility(View.GONE);
        }

        mNameTextView.setText(mNewsfeed.name);
        mNameTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));

        // A date line appears only for announcements that do not hide it. The local date is
        // converted from MM/dd/yyyy to a long weekday form, and " @ " and the local time string
        // are appended.
        if (mNewsfeed.isAnnouncement && !mNewsfeed.hideDatetime) {
            String formattedDate = Common.convertDateFormat("MM/dd/yyyy", "EEEE, MMMM d, yyyy", mNewsfeed.announcementDateLocal);
            TextView datetimeTextView = findViewById(R.id.newsfeed_detail_datetime);
            datetimeTextView.setText(formattedDate + " @ " + mNewsfeed.announcementTimeLocal);
            datetimeTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            findViewById(R.id.newsfeed_datetime_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.newsfeed_datetime_view).setVisibility(View.GONE);
        }

        mDescriptionTextView.setText(mNewsfeed.description);

        if (mNewsfeed.tags != null && mNewsfeed.tags.length() > 0) {
            // Tags are one comma-separated string, so "golf,junior" becomes two chips. Spaces
            // around the commas are kept in the chip text.
            ArrayList<String> tags = new ArrayList<>(Arrays.asList(mNewsfeed.tags.split(",")));
            HorizontalOptionSelectorAdapter adapter = new HorizontalOptionSelectorAdapter(this, tags, false, false, false, null);
            adapter.setSelectedColors(ApplicationPS.sharedInstance.getMenuSectionColor(), ApplicationPS.sharedInstance.getMenuSectionFontColor());
            mTagsRecyclerView.setAdapter(adapter);

        } else {
            mTagsRecyclerView.setVisibility(View.GONE);
        }

        // Hides the attendees section for the same null-or-empty roster case in which initViews
        // set no adapter.
        if (mRoster == null || mRoster.size() <= 0) {
            mAttendeesView.setVisibility(View.GONE);
        }

        // The button is set up before the event details, and both use disableReservationActions
        // against the current clock.
        setupReserveButton();

        setupEventDetails();

        //setup lottery details
        if (mNewsfeed.isLotteryActive()) {
            // The lottery info view is shown only here, for items whose lottery is active.
            setupLotteryDetails();
        }
    }

    private void setupReserveButton() {

        // The button title depends on the launch action. Reservation and form actions use
        // titleForRegistration, which can return null, and phone and email use the item's own
        // title.
        switch (mNewsfeed.launchAction) {
            case SIMPLE_RESERVATION:
            case REGISTRATION_FORM:
                mReserveButton.setText(titleForRegistration());
                break;
            case PHONE_NUMBER:
            case EMAIL_ADDRESS:
                mReserveButton.setText(mNewsfeed.launchActionTitle);
                break;
            // When the linked feature config is null or empty, the missing break drops into
            // default and the button is hidden.
            case LINKED_FEATURE:
                if (mNewsfeed.linkedFeatureConfig != null && mNewsfeed.linkedFeatureConfig.length() > 0) {
                    mReserveButton.setText(mNewsfeed.launchActionTitle);
                    break;
                }
            default:
                mReserveButton.setVisibility(View.GONE);
                break;
        }

        //Set visibility of the button to gone if it's not reservable and
        //does not allow cancellations
        if (!mNewsfeed.isReservable || disableReservationActions()) {
            if (!mNewsfeed.canCancelReservation()) {
                mReserveButton.setVisibility(View.GONE);
            }
        }

        // A visible button with no title, for example a null from titleForRegistration, is hidden.
        // Otherwise 275 px of bottom padding is added to the scroll view while the button shows.
        if (mReserveButton.getVisibility() != View.GONE) {
            if (mReserveButton.getText() != null && mReserveButton.getText().length() != 0) {
                mScrollView.setPadding(0, 0, 0, 275);
            } else {
                mReserveButton.setVisibility(View.GONE);
            }
        }
    }

    private void setupEventDetails() {

        if (!mNewsfeed.isAnnouncement) {
            // Multi-day test: with a start date, the range is multi-day when the end date differs
            // from it, ignoring case; with no start date, it is multi-day when an end date exists.
            // Multi-day items get separate Start and End rows, and single-day items get a Date row
            // and a time row.
            if(mNewsfeed.startDateLocal != null ? !mNewsfeed.startDateLocal.equalsIgnoreCase(mNewsfeed.endDateLocal) : mNewsfeed.endDateLocal != null) {
                if(mNewsfeed.startDateLocal != null) {
                    addEventDetail(getString(R.string.newsfeed_detail_start),
                            getFormattedMultiDayDateTime(mNewsfeed.startDateLocal, mNewsfeed.startTimeLocal, mNewsfeed.hideStartDatetime),
                            false, null);
                }
                if(mNewsfeed.endDateLocal != null) {
                    addEventDetail(getString(R.string.newsfeed_detail_end),
                            getFormattedMultiDayDateTime(mNewsfeed.endDateLocal, mNewsfeed.endTimeLocal, mNewsfeed.hideEndDatetime),
                            false, null);
                }
            } else {
                if (mNewsfeed.startsAtDate != null) {
                    // Single-day items build the date row from the startsAtDate value rather than
                    // from the local date string used above.
                    String date = DateUtil.convertDateToString(mNewsfeed.startsAtDate, "EEEE, MMMM dd, yyyy", Locale.getDefault());
                    addEventDetail(getString(R.string.newsfeed_detail_date), date, false, null);
                }
                // The time row is skipped when either time is missing or both are hidden. With
                // only the start hidden it shows the end time as "ends at", with only the end
                // hidden it shows the start time, and otherwise it shows "start - end".
                if(mNewsfeed.startTimeLocal != null && mNewsfeed.endTimeLocal != null &&
                        !(mNewsfeed.hideStartDatetime && mNewsfeed.hideEndDatetime)) {

                    String label;
                    String detail;
                    if (mNewsfeed.hideStartDatetime) {
                        label = getString(R.string.newsfeed_detail_ends_at);
                        detail = mNewsfeed.endTimeLocal;
                    } else if (mNewsfeed.hideEndDatetime) {
                        label = getString(R.string.newsfeed_detail_starts_at);
                        detail = mNewsfeed.startTimeLocal;
                    } else {
                        label = getString(R.string.newsfeed_detail_time);
                        detail = mNewsfeed.startTimeLocal + " - " + mNewsfeed.endTimeLocal;
                    }

                    addEventDetail(label, detail, false, null);
                }
            }

            if (mNewsfeed.location != null && mNewsfeed.location.length() > 0) {
                addEventDetail(getString(R.string.newsfeed_detail_location), mNewsfeed.location, false, null);
            }

            // A payment-enabled item shows the formatted per-person price, and that takes priority
            // over the free-text cost; otherwise the cost string is shown when it is not empty.
            if ((mNewsfeed.cost != null && mNewsfeed.cost.length() > 0) || mNewsfeed.paymentEnabled()) {
                if (mNewsfeed.paymentEnabled()) {
                    addEventDetail(getString(R.string.newsfeed_detail_price_per_person_header),
                            CurrencyUtil.convertToCurrency(mNewsfeed.pricePerPerson), false, null);
                } else {
                    addEventDetail(getString(R.string.newsfeed_detail_cost), mNewsfeed.cost, false, null);
                }
            }

            // With maxSignups 20 and signupCount 15, the available-spots string gets the numbers 5
            // and 20; at 20 or more signups the full string is used. Lottery items label the row
            // as entries rather than spots.
            if (mNewsfeed.isReservable && !mNewsfeed.hideSpotsAvailable && mNewsfeed.maxSignups > 0) {
                String spotsAvailable = getString(R.string.newsfeed_spots_full);
                if (mNewsfeed.signupCount < mNewsfeed.maxSignups) {
                    spotsAvailable = getString(R.string.newsfeed_some_spots_available,
                            mNewsfeed.maxSignups - mNewsfeed.signupCount, mNewsfeed.maxSignups);
                }
                addEventDetail(getString(mNewsfeed.isLotteryActive() ? R.string.newsfeed_detail_lotto_entries_available :
                        R.string.newsfeed_detail_spots_available), spotsAvailable, false, null);
            }

            if (mNewsfeed.waitlistEnabled) {
                addEventDetail(getString(R.string.newsfeed_detail_waitlist_count), String.valueOf(mNewsfeed.waitlistCount), false, null);
            }

            // A link row to the registration form is added only when the reserve button does not
            // already drive the form (launchAction is not REGISTRATION_FORM) and the signup window
            // is open. Its click starts the same reservation flow as the button.
            if (!disableReservationActions() && mNewsfeed.registrationClientFormCode != null && mNewsfeed.registrationClientFormCode.length() > 0) {
                if (mNewsfeed.launchAction != NewsfeedData.LaunchAction.REGISTRATION_FORM) {
                    addEventDetail(mNewsfeed.registrationClientFormName, titleForRegistration(), true, this::startReservationProcess);
                }
            }
        } else {
            // Announcements skip all event rows above and only retitle the section as additional
            // information; the contact and link rows below still apply.
            TextView eventDetailsTextView = findViewById(R.id.newsfeed_detail_event_details_textview);
            eventDetailsTextView.setText(getString(R.string.newsfeed_additional_information_title));
        }

        // Phone and email rows are added only when the reserve button is not already that action,
        // so the same contact never appears twice.
        if (mNewsfeed.phoneNumber != null && mNewsfeed.phoneNumber.length() > 0) {
            if (mNewsfeed.launchAction != NewsfeedData.LaunchAction.PHONE_NUMBER) {
                addEventPhoneDetail(getString(R.string.call), mNewsfeed.phoneNumber);
            }
        }

        if (mNewsfeed.emailAddress != null && mNewsfeed.emailAddress.length() > 0) {
            if (mNewsfeed.launchAction != NewsfeedData.LaunchAction.EMAIL_ADDRESS)
                addEventDetail(getString(R.string.email), mNewsfeed.emailAddress, false, null);
        }

        // The client web link opens as an in-app url launch with path /web/<clientID>/<code>;
        // client ID 42 and code "abc" give "/web/42/abc".
        if (mNewsfeed.infoClientWebLinkName != null && mNewsfeed.infoClientWebLinkCode != null) {
            addEventDetail(mNewsfeed.infoClientWebLinkName, getString(R.string.newsfeed_detail_event_link), true,
                    () -> LauncherFactory.CreateLauncher(this, null,
                            false, mNewsfeed.infoClientWebLinkName, "", "url",
                            String.format("/web/%1$s/%2$s", Common.getClientID(this), mNewsfeed.infoClientWebLinkCode)).run());
        }

        // External info URLs launch as "externalurl" with no title, internal ones as "url" titled
        // with the row title. Both titles fall back to string resources when empty.
        if (mNewsfeed.infoUrl != null && mNewsfeed.infoUrl.toString().length() > 0) {
            String infoUrlTitle = mNewsfeed.infoUrlTitle != null && mNewsfeed.infoUrlTitle.length() > 0 ?
                    mNewsfeed.infoUrlTitle : getString(R.string.newsfeed_detail_website);
            String infoUrlButtonTitle = mNewsfeed.infoUrlButtonTitle != null && mNewsfeed.infoUrlButtonTitle.length() > 0 ?
                    mNewsfeed.infoUrlButtonTitle : getString(R.string.launch);

            addEventDetail(infoUrlTitle, infoUrlButtonTitle, true, () -> LauncherFactory.CreateLauncher(this, null, false,
                    mNewsfeed.infoUrlIsExternal ? null : infoUrlTitle,
                    null,
                    mNewsfeed.infoUrlIsExternal ? "externalurl" : "url",
                    mNewsfeed.infoUrl.toString()).run());
        }

        // A linked-feature row is added only when the button is not already the linked feature. If
        // linkedFeatureAction() returns null, the row still shows the default labels, but tapping
        // it does nothing in launchLinkedFeature.
        if (mNewsfeed.launchAction != NewsfeedData.LaunchAction.LINKED_FEATURE
                && mNewsfeed.linkedFeatureConfig != null
                && mNewsfeed.linkedFeatureConfig.length() > 0) {
            ExecutableAction linkedFeatureAction = mNewsfeed.linkedFeatureAction();
            String eventTitle = linkedFeatureAction != null ?
                    linkedFeatureAction.getTitle() :
                    getString(R.string.newsfeed_detail_linked_feature);
            String buttonTitle = linkedFeatureAction != null &&
                    linkedFeatureAction.getSubtitle() != null && linkedFeatureAction.getSubtitle().length() > 0 ?
                    linkedFeatureAction.getSubtitle() : getString(R.string.open);
            addEventDetail(eventTitle, buttonTitle, true, () -> launchLinkedFeature(linkedFeatureAction, eventTitle));
        }

        // Non-link rows with an invalid description are never added in addEventDetail, so the
        // whole details section is hidden when no row survives.
        if (mEventDetailsView.getChildCount() == 0) {
            findViewById(R.id.newsfeed_detail_details_view).setVisibility(View.GONE);
        }
    }

    /**
     * Parses dateString as MM/dd/yyyy and formats it with MULTI_DAY_NO_TIME_DATE_FORMAT in the
     * default locale. When the time is not hidden, " @ " and the raw time string are appended.
     */
    private String getFormattedMultiDayDateTime(String dateString, String timeString, boolean hideTime) {
        if(hideTime) {
            return DateUtil.convertStringDateTimeFormat("MM/dd/yyyy", MULTI_DAY_NO_TIME_DATE_FORMAT, dateString, Locale.getDefault());
        } else {
            return String.format("%s @ %s", DateUtil.convertStringDateTimeFormat("MM/dd/yyyy", MULTI_DAY_NO_TIME_DATE_FORMAT, dateString, Locale.getDefault()), timeString);
        }
    }

    private void setupLotteryDetails() {

        this.lotteryInfoView.setVisibility(View.VISIBLE);
        // The tap-for-info prompt is attached only when both the lottery title and text are valid.
        // The selection-size info is always added, and the countdown timer only when a lottery
        // date exists.
        if (StringUtil.isStringValid(mNewsfeed.lotteryInfoTitle) && StringUtil.isStringValid(mNewsfeed.lotteryInfoText)) {
            this.lotteryInfoView.addClickListener(view -> PromptUtil.showSimpleAlertPrompt(this, mNewsfeed.lotteryInfoTitle, mNewsfeed.lotteryInfoText, StringUtil.getLocalizableString(this, R.string.ok), null));
        }
        this.lotteryInfoView.addInfo(new HorizontalStackedInfoView.StackedInfoConfig(
                HorizontalStackedInfoView.StackedInfoConfig.getTYPE_INFO(),
                getString(R.string.newsfeed_lottery_spots_info_title),
                String.valueOf(mNewsfeed.lotterySelectionSize), null));
        if (mNewsfeed.lotteryDate != null) {
            this.lotteryInfoView.addInfo(new HorizontalStackedInfoView.StackedInfoConfig(
                    HorizontalStackedInfoView.StackedInfoConfig.getTYPE_TIMER(),
                    getString(R.string.newsfeed_lottery_spots_time_left_title),
                    mNewsfeed.lotteryDate, null));
        }
    }

    /**
     * Returns the reserve button title from the member's state, or null when there is no action.
     * Cancellation titles apply when already signed up (null if cancellations are blocked),
     * leave-waitlist applies when waitlisted, and otherwise reserve applies while spots remain or
     * join-waitlist while the waitlist has room.
     */
    private String titleForRegistration() {

        String reserveTitle = null;

        if (mNewsfeed.inMyActivities) {
            if (mNewsfeed.cancellationsBlocked()) {
                reserveTitle = null;
            } else if (mNewsfeed.isLotteryActive()) {
                reserveTitle = getString(R.string.newsfeed_detail_cancel_lottery_reservation);
            } else {
                reserveTitle = getString(R.string.newsfeed_detail_cancel_reservation);
            }
        } else if (mNewsfeed.inMyWaitlist) {
            reserveTitle = getString(R.string.newsfeed_detail_leave_waitlist);
        } else {
            // With maxSignups 0 and signupCount 0 this test fails, so such an item gets a reserve
            // title only through the waitlist branch.
            if (mNewsfeed.signupCount < mNewsfeed.maxSignups) {
                reserveTitle = Common.isStringValid(mNewsfeed.launchActionTitle) ? mNewsfeed.launchActionTitle : getString(R.string.newsfeed_detail_reserve_now);
            } else if (mNewsfeed.waitlistEnabled && mNewsfeed.waitlistCount < mNewsfeed.waitlistCapacity) {
                reserveTitle = getString(R.string.newsfeed_detail_join_waitlist);
            }
        }

        return reserveTitle;
    }

    /**
     * Same row layout as addEventDetail, but always link-coloured, with a tap that dials the
     * item's phone number through call().
     */
    private void addEventPhoneDetail(String title, String description) {
        final View view = LayoutInflater.from(this).inflate(R.layout.newsfeed_event_detail_view, this.mEventDetailsView, false);
        CustomTextView titleTextView = view.findViewById(R.id.newsfeed_event_detail_title);
        titleTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19.0f);
        titleTextView.setText(title);
        CustomTextView detailTextView = view.findViewById(R.id.newsfeed_event_detail_description);
        detailTextView.setTextColor(getColor(R.color.link));
        detailTextView.setText(description);
        detailTextView.setOnClickListener(v -> call());
        this.mEventDetailsView.addView(view);
    }

    /**
     * Inflates one title/description row into mEventDetailsView. Link rows are added even with a
     * blank description and are clickable only when a callback is given. Plain rows with an
     * invalid description are dropped without adding anything.
     */
    private void addEventDetail(String title,
                                String description,
                                boolean link,
                                EventDetailLinkCallbacks linkCallbacks) {
        final View view = LayoutInflater.from(this).inflate(R.layout.newsfeed_event_detail_view, this.mEventDetailsView, false);
        CustomTextView titleTextView = view.findViewById(R.id.newsfeed_event_detail_title);
        titleTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 19.0f);
        titleTextView.setText(title);
        CustomTextView detailTextView = view.findViewById(R.id.newsfeed_event_detail_description);
        if (link) {
            detailTextView.setTextColor(getColor(R.color.link));
            detailTextView.setText(description);
            if (linkCallbacks != null) {
                detailTextView.setOnClickListener(v -> linkCallbacks.onClick());
            }
        } else {
            // Returning here before addView means the row is never attached, which is what lets
            // setupEventDetails hide an empty section.
            if (!Common.isStringValid(description)) {
                return;
            }
            detailTextView.setText(description);
        }
        this.mEventDetailsView.addView(view);
    }

    /**
     * After a successful reservation, non-lottery items go to the calendar insert and finish when
     * it returns through onActivityResult, while lottery entries finish at once.
     */
    private void reservationSuccessful() {

        if (!mNewsfeed.isLotteryActive()) {
            addNewsfeedToCalendar();
        } else {
            prepareFinish();
        }
    }

    private void prepareFinish() {
        // A result is set only when this activity was started for a result; the caller then gets
        // RESERVATION_SUCCESSFUL with the current item.
        if(getCallingActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra(NEWSFEED_DETAILS, mNewsfeed);
            setResult(RESERVATION_SUCCESSFUL, intent);
        }
        finish();
    }

    private void addNewsfeedToCalendar() {

        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(Events.TITLE, mNewsfeed.name);
        intent.putExtra(Events.DESCRIPTION, mNewsfeed.description);

        // startsAt holds epoch seconds, so it is cast to long before multiplying by 1000; an int
        // product would overflow for present-day times. A 90 minute duration adds 90 × 60 × 1000 =
        // 5,400,000 ms for the end time.
        long startsAt = (long)mNewsfeed.startsAt * 1000;
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startsAt);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, startsAt + ((long)mNewsfeed.durationMinutes * 60 * 1000));

        startActivityForResult(intent, CALENDAR_REQUEST);
    }


    /**
     * Opens the registration form with the chosen party size. onActivityResult reads
     * form_response_id and preselected_party_size back from the returned intent and resumes the
     * sign-up with them.
     */
    private void launchClientForm(int partySize) {

        Intent clientFormIntent = new Intent(this, ClientFormActivity.class);
        clientFormIntent.putExtra("form_code", mNewsfeed.registrationClientFormCode);
        clientFormIntent.putExtra("subject", mNewsfeed.registrationClientFormName);
        clientFormIntent.putExtra("unavailable_message", getString(R.string.newsfeed_form_unavailable_message));
        clientFormIntent.putExtra("preselected_party_size", partySize);
        startActivityForResult(clientFormIntent, RESERVATION_SUCCESSFUL);
    }

    private void showReservationFullDialog() {
        Common.showAlertDialog(this,
                getString(R.string.newsfeed_reservations_full_header),
                getString(R.string.newsfeed_reservations_full_message),
                getString(R.string.ok), null, null);
    }

    /**
     * True when sign-up actions should be unavailable at the current time. With a 60 minute lead
     * time that is not after the start, actions close once now passes startsAt − 3600 seconds;
     * with an after-start lead time, the cutoff is startsAt + 3600. Actions are also closed before
     * signupStartsAt.
     */
    private boolean disableReservationActions() {

        long nowSeconds = System.currentTimeMillis() / 1000;

        // In after-start mode, an item that has started and is exactly full is closed regardless
        // of the cutoff computed below.
        if (mNewsfeed.requiredLeadTimeIsAfterStart && mNewsfeed.startsAt < nowSeconds && mNewsfeed.signupCount == mNewsfeed.maxSignups) {
            return true;
        }

        //Check signup start and required lead time
        long requiredLeadTimeCutoff = mNewsfeed.requiredLeadTimeIsAfterStart ?
                mNewsfeed.startsAt + (mNewsfeed.requiredLeadTimeMinutes * 60) :
                mNewsfeed.startsAt - (mNewsfeed.requiredLeadTimeMinutes * 60);
        return (requiredLeadTimeCutoff < nowSeconds || mNewsfeed.signupStartsAt > nowSeconds);
    }

    /**
     * Entry point for the button and the form link row. Waitlisted members leave the waitlist, and
     * members already signed up cancel; the order matters if both flags are set, since the
     * waitlist check wins.
     */
    private void startReservationProcess() {

        // Start reservation or cancellation process.
        if (mNewsfeed.inMyWaitlist) {
            //User is on the waitlist for this newsfeed so we leave the waitlist
            leaveWaitlist();
        } else if (mNewsfeed.inMyActivities) {
            //User has an reservation, so we entertain the cancellation process
            cancelReservation();
        } else {
            //User does not have a reservation or waitlist
            //Check signup availability
            if (mNewsfeed.signupCount < mNewsfeed.maxSignups) {

                //Initiate reservation process
                collectPartySize(Math.min(mNewsfeed.maxSignups - mNewsfeed.signupCount, mNewsfeed.maxPartySize), partySize -> {
                    mIsReserving = true;
                    continueAfterPartySizeSelection(partySize);
                });
            } else {

                if (mNewsfeed.waitlistEnabled) {

                    // Check waitlist availability
                    if (mNewsfeed.waitlistCount < mNewsfeed.waitlistCapacity) {

                        //Initiate waitlist join process
                        collectPartySize(Math.min(mNewsfeed.maxSignups, mNewsfeed.maxPartySize), partySize -> {
                            mIsReserving = false;
                            continueAfterPartySizeSelection(partySize);
                        });
                    } else {
                        showReservationFullDialog();
                    }
                } else {
                    showReservationFullDialog();
                }
            }
        }
    }

    /**
     * Guest selection runs only when the item enables it and the party is larger than one;
     * otherwise mParty is sent as it stands.
     */
    private void continueAfterPartySizeSelection(int partySize) {
        if (mNewsfeed.partySelectionEnabled && partySize > 1) {
            selectPartyGuest(partySize);
        } else {
            partySetUpCompleted(partySize);
        }
    }

    /**
     * Both branches end in signUpPreCheck; paid items first fetch and confirm the total for the
     * chosen party size.
     */
    private void partySetUpCompleted(int partySize) {
        if (mNewsfeed.paymentEnabled()) {
            showPaymentConfirmationTotalPrompt(partySize);
        } else {
            signUpPreCheck(partySize);
        }
    }

    private void showPaymentConfirmationTotalPrompt(final int partySize) {
        startProgress();
        // The total is requested for module "newsfeed" and this item's clientActivityId.
        // Confirming the prompt continues to signUpPreCheck, and cancelling ends the flow with no
        // sign-up.
        mPaymentService.fetchPaymentConfirmationTotal("newsfeed", String.valueOf(mNewsfeed.clientActivityId), partySize).
                enqueue(new Callback<PaymentConfirmationTotal>() {
                    @Override
                    public void onResponse(Call<PaymentConfirmationTotal> call, Response<PaymentConfirmationTotal> response) {
                        endProgress();
                        if (response.body() != null) {
                            PaymentUtil.showPaymentConfirmationPrompt(NewsfeedDetailActivity.this,
                                    mNewsfeed.priceConfirmationMessage, response.body().getTotal(),
                                    () -> signUpPreCheck(partySize));
                        } else {
                            // A non-success response shows the error text that PaymentUtil
                            // extracts from the error body, and a network failure passes null to
                            // the toast helper.
                            showPaymentErrorToast(PaymentUtil.getErrorMessageFromError(NewsfeedDetailActivity.this, response.errorBody()));
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentConfirmationTotal> call, Throwable t) {
                        endProgress();
                        showPaymentErrorToast(null);
                    }
                });
    }

    private void showPaymentErrorToast(String message) {
        // The toast is shown with the base context rather than the activity.
        PaymentUtil.showPaymentErrorToast(getBaseContext(), message);
    }

    /**
     * Only a null form code skips the form. When a form is launched, the sign-up continues later
     * from onActivityResult instead of here.
     */
    private void signUpPreCheck(int partySize) {
        if (mNewsfeed.registrationClientFormCode  != null) {
            launchClientForm(partySize);
        } else {
            signUp(null, partySize);
        }
    }

    /**
     * Routes on mIsReserving, which the party-size callback set before any form or payment step
     * ran.
     */
    private void signUp(Integer formResponseId, int partySize) {
        if (mIsReserving) {
            //Execute reserve spot action
            reserveSpot(formResponseId, partySize);
        } else {
            //Execute join waitlist action
            joinWaitlist(formResponseId, partySize);
        }
    }

    /**
     * Posts the reservation with the party size, mParty and, when present, the form response ID.
     * The progress dialog is ended first in every callback path.
     */
    private void reserveSpot(Integer formResponseId, int partySize) {
        startProgress(getString(R.string.newsfeed_reserving_spot_message));

        SessionSignup sessionSignup = new SessionSignup();
        sessionSignup.activitySessionId = mNewsfeed.clientActivityId;
        sessionSignup.activityId = mNewsfeed.newsfeedId;
        sessionSignup.partySize = partySize;
        sessionSignup.attendees = mParty;
        if (formResponseId != null) {
            sessionSignup.formResponseId = formResponseId;
        }
        mActivityService.signupSession(Common.getMemberID(this), mNewsfeed.clientActivityId, mNewsfeed.newsfeedId, sessionSignup).
                enqueue(new Callback<SignupResponse>() {
                    @Override
                    public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                        endProgress();
                        // On SUCCESS the dialog offers OK, which continues to
                        // reservationSuccessful, and Share, which first fetches a share message.
                        if (response.body() != null && response.body().status.equals("SUCCESS")) {
                            Common.showAlertDialog(NewsfeedDetailActivity.this,
                                    getString(R.string.prompt_success_header),
                                    getResponseMessage(true),
                                    getString(R.string.ok),
                                    getString(R.string.share),
                                    () -> reservationSuccessful(),
                                    () -> {
                                        // Fetch the share message and open the share chooser
                                        startProgress(getString(R.string.loading));
                                        MemberService mMemberService = Common.getRetrofit(NewsfeedDetailActivity.this).create(MemberService.class);

                                        // The share request identifies the reservation by the
                                        // sign-up response id, with the newsfeed ID as
                                        // secondaryId.
                                        Map<String, String> params = new HashMap<>();
                                        params.put("module", "newsfeed");
                                        params.put("id", response.body().id);
                                        params.put("secondaryId", String.valueOf(mNewsfeed.newsfeedId));
                                        mMemberService.shareReservation(Common.getMemberID(NewsfeedDetailActivity.this), params).
                                                enqueue(new Callback<ShareReservationResponse>() {
                                                    @Override
                                                    public void onResponse(Call<ShareReservationResponse> call, Response<ShareReservationResponse> response) {
                                                        endProgress();
                                                        // With a message, a text/plain share chooser opens
                                                        // and its return resumes reservationSuccessful
                                                        // through onActivityResult. Without a message, or on
                                                        // failure, an error dialog is shown whose buttons
                                                        // both still call reservationSuccessful, so the
                                                        // reservation flow completes either way.
                                                        if (response != null
                                                                && response.body() != null
                                                                && Common.isStringValid(response.body().message)) {
                                                            endProgress();
                                                            Intent sendIntent = new Intent();
                                                            sendIntent.setAction(Intent.ACTION_SEND);
                                                            sendIntent.putExtra(Intent.EXTRA_TEXT, response.body().message);
                                                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, response.body().emailSubject);
                                                            sendIntent.setType("text/plain");
                                                            Intent shareIntent = Intent.createChooser(sendIntent, null);
                                                            startActivityForResult(shareIntent, SHARE_RESERVATION);
                                                        } else {
                                                            Common.showAlertDialog(NewsfeedDetailActivity.this,
                                                                    getString(R.string.prompt_error_header),
                                                                    getString(R.string.request_error_message),
                                                                    getString(R.string.ok),
                                                                    () -> reservationSuccessful(),
                                                                    () -> reservationSuccessful());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ShareReservationResponse> call, Throwable t) {
                                                        endProgress();
                                                        Common.showAlertDialog(NewsfeedDetailActivity.this,
                                                                getString(R.string.prompt_error_header),
                                                                getString(R.string.request_error_message),
                                                                getString(R.string.ok),
                                                                () -> reservationSuccessful(),
                                                                () -> reservationSuccessful());
                                                    }
                                                });
                                    }, null);

                        } else if(response.body() != null && response.body().status.equals("PAYMENT_ERROR")) {
                            Common.showAlertDialog(NewsfeedDetailActivity.this,
                                    getString(R.string.prompt_error_header),
                                    getString(R.string.payment_processing_error_message),
                                    getString(R.string.ok), null, null);
                        } else {

                            // Any other outcome shows the server's error body with quotes
                            // stripped. When reading it throws, for example on a body with an
                            // unknown status where Retrofit gives no error body, a lottery- or
                            // reservation-specific fallback message is shown.
                            try {
                                String responseString = response.errorBody().string();
                                showErrorMessage(StringUtil.stripQuotes(responseString));
                            } catch (Exception e) {
                                int messageSuffix = mNewsfeed.isLotteryActive() ? R.string.newsfeed_entry_not_processed_message :
                                        R.string.newsfeed_reservation_not_processed_message;
                                showErrorMessage(getString(messageSuffix));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SignupResponse> call, Throwable t) {
                        endProgress();
                        int messageSuffix = mNewsfeed.isLotteryActive() ? R.string.newsfeed_entry_not_processed_message :
                                R.string.newsfeed_reservation_not_processed_message;

                        Common.showAlertDialog(NewsfeedDetailActivity.this,
                                getString(R.string.prompt_error_header),
                                getString(messageSuffix),
                                getString(R.string.ok), null, null);
                    }
                });
    }

    private void showErrorMessage(String message) {
        Common.showAlertDialog(NewsfeedDetailActivity.this,
                getString(R.string.prompt_error_header),
                message,
                getString(R.string.ok), null, null);

    }

    /**
     * Posts a waitlist join with the party and the form response ID, sending 0 when there is none.
     * On success, OK sets the caller's result and finishes without any calendar step.
     */
    private void joinWaitlist(Integer formResponseId, int partySize) {
        startProgress(getString(R.string.newsfeed_joining_waitlist_message));

        SessionSignup sessionSignup = new SessionSignup();
        sessionSignup.formResponseId = (formResponseId != null) ? formResponseId : 0;
        sessionSignup.partySize = partySize;
        sessionSignup.attendees = mParty;
        mActivityService.signupWaitlist(Common.getMemberID(this), mNewsfeed.clientActivityId, mNewsfeed.newsfeedId, sessionSignup).
                enqueue(new Callback<SignupResponse>() {
                    @Override
                    public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                        endProgress();
                        // Any response without a SUCCESS body, and any network failure, shows the
                        // same waitlist-not-processed error.
                        if (response.body() != null && response.body().status.equals("SUCCESS")) {
                            Common.showAlertDialog(NewsfeedDetailActivity.this,
                                    getString(R.string.prompt_success_header),
                                    getString(R.string.newsfeed_waitlist_joined_message),
                                    getString(R.string.ok), () -> {
                                        //Dismiss the activity
                                        if(getCallingActivity() != null) {
                                            Intent intent = new Intent();
                                            intent.putExtra(NEWSFEED_DETAILS, mNewsfeed);
                                            setResult(RESERVATION_SUCCESSFUL, intent);
                                        }
                                        NewsfeedDetailActivity.this.finish();
                                    }, null);
                        } else {
                            Common.showAlertDialog(NewsfeedDetailActivity.this,
                                    getString(R.string.prompt_error_header),
                                    getString(R.string.newsfeed_waitlist_not_processed_message),
                                    getString(R.string.ok), null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignupResponse> call, Throwable t) {
                        endProgress();
                        Common.showAlertDialog(NewsfeedDetailActivity.this,
                                getString(R.string.prompt_error_header),
                                getString(R.string.newsfeed_waitlist_not_processed_message),
                                getString(R.string.ok), null, null);
                    }
                });
    }

    /**
     * Removes the member from the waitlist. Only HTTP 200 counts as success, so any other code,
     * including other 2xx codes, shows the not-left error.
     */
    private void leaveWaitlist() {
        startProgress(getString(R.string.newsfeed_leaving_waitlist_message));
        mActivityService.cancelWaitlist(Common.getMemberID(this), mNewsfeed.clientActivityId, mNewsfeed.newsfeedId).
                enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        endProgress();
                        if (response.code() == 200) {
                            Common.showAlertDialog(NewsfeedDetailActivity.this,
                                    getString(R.string.prompt_success_header),
                                    getString(R.string.newsfeed_waitlist_left_message),
                                    getString(R.string.ok), () -> {
                                        //Dismiss the activity
                                        if(getCallingActivity() != null) {
                                            Intent intent = new Intent();
                                            intent.putExtra(NEWSFEED_DETAILS, mNewsfeed);
                                            setResult(RESERVATION_SUCCESSFUL, intent);
                                        }
                                        NewsfeedDetailActivity.this.finish();
                                    }, null);
                        } else {
                            Common.showAlertDialog(NewsfeedDetailActivity.this,
                                    getString(R.string.prompt_error_header),
                                    getString(R.string.newsfeed_waitlist_not_left_message),
                                    getString(R.string.ok), null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        endProgress();
                        Common.showAlertDialog(NewsfeedDetailActivity.this,
                                getString(R.string.prompt_error_header),
                                getString(R.string.newsfeed_waitlist_not_left_message),
                                getString(R.string.ok), null, null);
                    }
                });
    }

    /**
     * Cancels the member's reservation. Only HTTP 200 counts as success; then OK returns the item
     * to the caller and finishes, and every other outcome shows a lottery- or reservation-specific
     * error.
     */
    private void cancelReservation() {
        startProgress(getString(R.string.newsfeed_cancelling_reservation_message));
        mActivityService.cancelSessionSignup(Common.getMemberID(this), mNewsfeed.clientActivityId, mNewsfeed.newsfeedId).
                enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        endProgress();
                        if (response.code() == 200) {
                            Common.showAlertDialog(NewsfeedDetailActivity.this,
                                    getString(R.string.prompt_success_header),
                                    getResponseMessage(false),
                                    getString(R.string.ok), () -> {
                                        //Dismiss the activity
                                        if(getCallingActivity() != null) {
                                            Intent intent = new Intent();
                                            intent.putExtra(NEWSFEED_DETAILS, mNewsfeed);
                                            setResult(RESERVATION_SUCCESSFUL, intent);
                                        }
                                        NewsfeedDetailActivity.this.finish();
                                    }, null);
                        } else {
                            int messageSuffix = mNewsfeed.isLotteryActive() ? R.string.newsfeed_entry_not_cancelled_message :
                                    R.string.newsfeed_reservation_not_cancelled_message;

                            Common.showAlertDialog(NewsfeedDetailActivity.this,
                                    getString(R.string.prompt_error_header),
                                    getString(messageSuffix),
                                    getString(R.string.ok), null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        endProgress();
                        int messageSuffix = mNewsfeed.isLotteryActive() ? R.string.newsfeed_entry_not_cancelled_message :
                                R.string.newsfeed_reservation_not_cancelled_message;

                        Common.showAlertDialog(NewsfeedDetailActivity.this,
                                getString(R.string.prompt_error_header),
                                getString(messageSuffix),
                                getString(R.string.ok), null, null);
                    }
                });
    }

    /**
     * Picks the success text for a reservation (true) or a cancellation (false), each in a lottery
     * or regular wording.
     */
    private String getResponseMessage(boolean reserving) {

        int messageSuffix;
        if (reserving) {
            messageSuffix = mNewsfeed.isLotteryActive() ? R.string.newsfeed_lottery_entry_processed_message :
                    R.string.newsfeed_reservation_processed_message;
        } else {
            messageSuffix = mNewsfeed.isLotteryActive() ? R.string.newsfeed_reservation_lottery_cancelled_message :
                    R.string.newsfeed_reservation_cancelled_message;
        }
        return getString(messageSuffix);
    }

    /**
     * Asks for a party size from 1 to maxPartySize and hands the chosen number to the callback.
     * Any maximum of 1 or less, including 0 or negative values, skips the dialog and reports 1 at
     * once.
     */
    public void collectPartySize(int maxPartySize, OnPartySizeCollected onPartySizeCollected) {
        if(maxPartySize > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            //Setup Title
            CustomTextView alertTitleText = new CustomTextView(this);
            String defaultTitle = getString(R.string.party_size_selection_message);
            alertTitleText.setText(Common.isStringValid(mNewsfeed.partySizeSelectionDetail) ?
                    mNewsfeed.partySizeSelectionDetail : defaultTitle);
            alertTitleText.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18.0f);
            alertTitleText.setGravity(Gravity.CENTER);

            alertTitleText.setPadding(20, 20, 20, 0);
            alertTitleText.setTextColor(Color.BLACK);
            builder.setCustomTitle(alertTitleText);

            // With a maximum of 3, the items are "1 " plus the singular label, then "2 " and "3 "
            // plus the plural label; choice index 2 is reported as 3.
            CharSequence[] items = new CharSequence[maxPartySize];
            for (int partySize = 0; partySize < maxPartySize; partySize++) {
                items[partySize] = String.format("%d %s", partySize + 1, partySize == 0 ? singularGuestText : pluralGuestText);
            }

            // Picking an item dismisses the dialog and continues the flow. Closing the dialog
            // without picking never calls the callback, so the reservation flow simply stops.
            builder.setSingleChoiceItems(items, 0, (dialog, which) -> {
                dialog.dismiss();
                onPartySizeCollected.onCollected(which + 1);
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            onPartySizeCollected.onCollected(1);
        }
    }

    /**
     * Opens the attendee picker over the page for exactly partySize − 1 attendees, so a party of 3
     * picks 2, limited to the item's allowed groups and member/guest types.
     */
    private void selectPartyGuest(int partySize) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AttendeesInviteFragment fragment = AttendeesInviteFragment.newInstance(new AttendeeInviteConfig.Builder()
                .setMin(partySize - 1)
                .setMax(partySize - 1)
                .setTitle(singularGuestText)
                .setInviteType(AttendeesInviteFragment.AttendeesInviteType.UPDATE)
                .setAllowedGroupId(mNewsfeed.limitedRegistrationGroups)
                .setEnableTypes(mNewsfeed.enableMemberSelection, mNewsfeed.enableGuestSelection)
                .build(), (count, attendees) -> {
            // On completion the fragment is popped off the back stack, and the attendees are
            // stored in mParty before payment or sign-up continues.
            getSupportFragmentManager().popBackStack();
            mParty = attendees;
            partySetUpCompleted(partySize);
        });
        // Added to the back stack so that pressing back closes the picker and returns to the
        // details.
        transaction.replace(mFragmentContainer.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void call() {
        LauncherFactory.CreateLauncher(this, null, false,
                null, null, "call",
                PhoneNumberUtil.trim(mNewsfeed.phoneNumber)).run();
    }

    private void email() {
        LauncherFactory.CreateLauncher(this, null, false,
                null, null, "email",
                mNewsfeed.emailAddress).run();
    }

    /**
     * Runs the action with its argument list converted to a String array and the given title. A
     * null action does nothing.
     */
    private void launchLinkedFeature(ExecutableAction linkedFeatureAction, String title) {
        if (linkedFeatureAction != null) {
            LauncherFactory.CreateLauncher(this,
                    null,
                    false,
                    title,
                    null,
                    linkedFeatureAction.getAction(),
                    (String[]) linkedFeatureAction.getArgs().toArray(new String[0])).run();
        }
    }

    @Override
    public void onClick(View v) {
        // Button clicks follow the same launchAction switch that setupReserveButton used to choose
        // the title and visibility.
        if (v.getId() == R.id.newsfeed_detail_reserve_button) {
            switch (mNewsfeed.launchAction) {
                case SIMPLE_RESERVATION:
                case REGISTRATION_FORM:
                    startReservationProcess();
                    break;
                case PHONE_NUMBER:
                    call();
                    break;
                case EMAIL_ADDRESS:
                    email();
                    break;
                case LINKED_FEATURE:
                    // For linked features the button's current text is passed as the launched
                    // feature's title.
                    launchLinkedFeature(mNewsfeed.linkedFeatureAction(), mReserveButton.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch tests the result code, not the request code, so any returning activity that
        // reports RESERVATION_SUCCESSFUL with data resumes the sign-up. Missing extras become 0,
        // and a 0 form response ID is passed on as a non-null Integer.
        if (resultCode == RESERVATION_SUCCESSFUL) {
            //Process newsfeed signup
            if (data != null) {
                int formResponseId = data.getIntExtra("form_response_id", 0);
                int partySize = data.getIntExtra("preselected_party_size", 0);
                signUp(formResponseId, partySize);
            }


        } else if (requestCode == CALENDAR_REQUEST) {
            //Calendar request completed
            prepareFinish();
        } else if (requestCode == SHARE_RESERVATION){
            // Coming back from the share chooser resumes the normal post-reservation path: the
            // calendar insert or finish.
            reservationSuccessful();
        }
    }

    /**
     * Callback from collectPartySize with the chosen size, always 1 or more.
     */
    interface OnPartySizeCollected {
        void onCollected(int partySize);
    }

    /**
     * Click action for a link row in addEventDetail, supplied as a lambda or method reference.
     */
    private interface EventDetailLinkCallbacks {
        void onClick();
    }
}
