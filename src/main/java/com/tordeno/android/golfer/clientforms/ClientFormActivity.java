/*
 * Downloads a form definition by its code, builds one input view per form element inside a
 * scrolling layout, shows or hides elements according to conditions on other elements' values,
 * validates the answers and posts them, with any photos, as one multipart request. Control runs
 * from onCreate through getForm's network callback into receivedForm, which calls buildForm and
 * then updateConditionalViews. Views are found again by ids computed from each element's list
 * index, and mElementIdToViewIdMap links element ids to those ids. The fields
 * mCurrentActiveMembersSelectView, mCurrentPhotoSelectView and mCurrentPhotoFile record which view
 * is waiting for the result of a screen this activity launched.
 */
package com.tordeno.android.golfer.clientforms;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.clientforms.enums.ClientFormElementConditionType;
import com.tordeno.android.golfer.clientforms.enums.ClientFormElementType;
import com.tordeno.android.golfer.clientforms.models.ClientForm;
import com.tordeno.android.golfer.clientforms.models.ClientFormElement;
import com.tordeno.android.golfer.clientforms.models.ClientFormElementCondition;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.MediaUtil;
import com.tordeno.android.util.PermissionUtilKt;
import com.tordeno.android.util.Util;
import com.tordeno.android.widget.CustomSpinnerTimePickerDialog;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.MembersSelectView;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientFormActivity extends ProgressDialogActivity {

    /**
     * Intent extra keys. UNAVAILABLE_MESSAGE is the alert text shown when the server marks the
     * form unavailable, and SUBJECT replaces the form name as the title.
     */
    public static final String UNAVAILABLE_MESSAGE = "unavailable_message";
    public static final String FORM_CODE = "form_code";
    public static final String PROVIDED_VALUES = "provided_values";
    public static final String FORM_RESPONSE_ID = "form_response_id";
    public static final String SUBJECT = "subject";
    public static final String PRESELECTED_PARTY_SIZE = "preselected_party_size";
    /**
     * Passed to setResult as the result code after a successful submit, in place of RESULT_OK, so
     * callers must compare against this value.
     */
    public static final int FORM_SUBMITTED = 101;
    private static final String TAG = ClientFormActivity.class.getName();
    /**
     * Output patterns for chosen dates. The second one adds the weekday name in front and is used
     * when the element's extra info asks to show the day of week.
     */
    private static final String DATE_FORMAT = "MMMM d, yyyy";
    private static final String DATE_FORMAT_WITH_DOW = "EEEE, MMMM d, yyyy";
    private static final String TIME_FORMAT = "h:mm a";
    /**
     * Request code for the camera capture. onActivityResult matches on it to attach
     * mCurrentPhotoFile.
     */
    private static final int CAMERA_REQUEST_CODE = 902;
    /**
     * An element at list index i gets entry view id TEXT_ENTRY_ID_BASE + i, and its wrapping
     * container gets FULL_ELEMENT_VIEW_ID_BASE + i. For example, index 3 gives entry 545349 and
     * container 645349, and subtracting a base recovers the index.
     */
    private final static int TEXT_ENTRY_ID_BASE = 545346;
    private final static int FULL_ELEMENT_VIEW_ID_BASE = 645346;
    /**
     * Read once when the activity is constructed. Every use checks it for null first, so views
     * keep their default font when no custom font is set.
     */
    Typeface mCustomTypeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
    private ClientForm mForm;
    private ScrollView mScrollView;
    private ImageView mHeaderImageView;
    private TextView mTitleTextView;
    private TextView mDetailTextView;
    private LinearLayout mMasterLinearLayout;
    private LinearLayout mTitleDetailContainerView;
    Resources mResources;
    /**
     * Maps element id to the value supplied through PROVIDED_VALUES. It stays null until the first
     * field is prefilled, which is why hasPrefilledValue checks for null.
     */
    private HashMap<Integer, String> mPrefilledValueMap;
    /**
     * Maps element id to container view id. Only elements that got a view are present, so elements
     * with no view (such as DETAIL) resolve to null in viewForElementId.
     */
    private HashMap<Integer, Integer> mElementIdToViewIdMap;
    /**
     * Set when a members field opens the member list, then used and cleared once the list returns
     * its selection in onActivityResult.
     */
    private MembersSelectView mCurrentActiveMembersSelectView;
    /**
     * The photo field that last asked for the camera, the picker or a preview. Picker results and
     * camera files are added to this view.
     */
    private PhotoSelectView mCurrentPhotoSelectView;
    /**
     * Created lazily, so it stays null on forms without photo elements. Each view's tag holds its
     * element index, and submitForm uses the tag to pair a view with its element.
     */
    private ArrayList<PhotoSelectView> mPhotoSelectViews;
    /**
     * Taken from the launching intent and returned unchanged in the result intent after a
     * successful submit.
     */
    private int mPreselectedPartySize;

    private ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher;
    private ActivityResultLauncher<String> cameraPermissionLauncher;
    /**
     * The file handed to the camera. It is added to mCurrentPhotoSelectView only when the capture
     * returns RESULT_OK.
     */
    private File mCurrentPhotoFile;

    /**
     * Shows a loading indicator right away. No layout is set here: the content view is set only in
     * receivedForm once the form arrives, so no form views exist before then.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        startProgress(getString(R.string.client_form_loading_message));

        mResources = getResources();
        mElementIdToViewIdMap = new HashMap<>();
        // A missing action bar or any other exception here is only logged, and screen setup
        // continues.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        // Launchers are set up during onCreate, before any photo field can use them.
        setLaunchers();
        getForm();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a "Client Form" screen view each time the activity comes to the foreground.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Client Form", null);
    }

    private void setLaunchers() {
        // Chosen photo URIs go to whichever photo field last requested the picker. A null or empty
        // selection, or no requesting field, changes nothing.
        photoPickerLauncher = MediaUtil.createPhotoPickerLauncher(this, null, selectedPhotoList -> {
            if (mCurrentPhotoSelectView != null && selectedPhotoList != null && selectedPhotoList.size() > 0) {
                mCurrentPhotoSelectView.addPhotoUris(selectedPhotoList);
            }
        });

        // The permission callback ignores its result. The launcher is only handed to
        // MediaUtil.launchCamera.
        cameraPermissionLauncher = PermissionUtilKt.registerPermissionLauncher(this, hasPermission -> {});
    }

    /**
     * Reads the launch parameters and fetches the form asynchronously. The launching intent must
     * carry extras, because getExtras() is dereferenced directly for every key.
     */
    private void getForm() {
        String formCode = getIntent().getExtras().getString(FORM_CODE);
        String unavailableMessage = getIntent().getExtras().getString(UNAVAILABLE_MESSAGE);
        mPreselectedPartySize = getIntent().getExtras().getInt(PRESELECTED_PARTY_SIZE, 0);

        // Retrofit delivers both callbacks on the main thread, so they can touch views and show
        // dialogs directly.
        Common.getRetrofit(this).create(ClientFormService.class).get(Common.getClientID(this), formCode).enqueue(new Callback<ClientForm>() {
            @Override
            public void onResponse(Call<ClientForm> call, Response<ClientForm> response) {
                // An empty body, for example from an error status, shows the loading-error alert.
                // Dismissing it finishes the activity.
                if(response.body() == null) {
                    endProgress();
                    Common.showAlertDialog(ClientFormActivity.this, getString(R.string.client_form_error_loading_header), getString(R.string.client_form_error_loading_message), getString(R.string.ok), () -> {
                        finish();
                    }, null);
                    return;
                }
                mForm = response.body();
                if (mForm != null) {
                    // Caches are set up before any other use of the form, including the
                    // formElementsMap lookups in updateConditionalViewsAtIndex.
                    mForm.setupCaches();

                    // An unavailable form shows an alert instead of fields and finishes on OK.
                    // When nextAvailable is non-empty, it is appended after a blank line to the
                    // caller's message.
                    if (!mForm.getAvailable()) {
                        endProgress();

                        String message = unavailableMessage;
                        if (mForm.nextAvailable != null && mForm.nextAvailable.length() > 0) {
                            message += "\r\n\r\n" + mForm.nextAvailable;
                        }

                        Common.showAlertDialog(ClientFormActivity.this, getString(R.string.client_form_unavailable_header), message, getString(R.string.ok), () -> {
                            finish();
                        }, null);
                        return;
                    }

                    // Get pre-filled values
                    String providedValues = getIntent().getExtras().getString(PROVIDED_VALUES, "");
                    // Values are matched to elements by list position. For example, "a&&c" gives
                    // ["a", "", "c"], so element 1 is not prefilled. String.split drops trailing
                    // empty strings, and an empty extra yields a single empty entry, so no field
                    // is filled.
                    mForm.providedValues = providedValues.split("&");

                    receivedForm();
                } else {
                    Common.showAlertDialog(ClientFormActivity.this, getString(R.string.client_form_error_loading_header), getString(R.string.client_form_error_loading_message), getString(R.string.ok), () -> {
                        finish();
                    }, null);
                }
            }

            @Override
            public void onFailure(Call<ClientForm> call, Throwable t) {
                endProgress();
                Common.showAlertDialog(ClientFormActivity.this, getString(R.string.client_form_error_loading_header), getString(R.string.client_form_error_loading_message), getString(R.string.ok), () -> {
                    finish();
                }, null);
            }
        });
    }

    /**
     * Sets the layout and builds the screen. It must run only after mForm is set and its caches
     * are set up.
     */
    private void receivedForm() {
        setContentView(R.layout.activity_client_form);
        mScrollView = findViewById(R.id.scrollView);
        mHeaderImageView = findViewById(R.id.imageView);
        mTitleDetailContainerView = findViewById(R.id.titleDetailLinearLayout);
        mTitleTextView = findViewById(R.id.titleTextView);
        mDetailTextView = findViewById(R.id.detailTextView);
        mMasterLinearLayout = findViewById(R.id.masterLinearLayout);

        // Header image
        if (mForm.header != null && !mForm.header.isEmpty()) {

            // A header containing "http" is loaded as a URL with Picasso. Any other value is
            // treated as a drawable resource name, and getIdentifier returns 0 when no such
            // drawable exists, leaving the image view unchanged.
            if(mForm.header.contains("http")) {
                Picasso.get()
                        .load(mForm.header)
                        .into(mHeaderImageView);
            } else {
                int headerResId = mResources.getIdentifier(mForm.header, "drawable", getPackageName());
                Log.d(TAG, "header res: " + headerResId);
                if(headerResId != 0) {
                    mHeaderImageView.setImageResource(headerResId);
                }
            }
        }

        // Title
        String customName = getIntent().getExtras().getString(SUBJECT);
        // A non-empty SUBJECT extra takes priority over the form's own name for the title.
        if(customName != null && customName.length() > 0) {
            mTitleTextView.setText(customName);
        } else {
            mTitleTextView.setText(mForm.name);
        }

        if(mCustomTypeface != null) {
            mTitleTextView.setTypeface(mCustomTypeface);
        }

        // Only the value 1 centers the title. Any other value left-aligns it.
        mTitleTextView.setGravity(mForm.centerFormName == 1 ? Gravity.CENTER : Gravity.LEFT);

        // The first DETAIL element is shown as a subtitle, as "title: content" when it has content
        // and as the title alone otherwise. Without one, the subtitle view is hidden.
        ClientFormElement detailElement = findDetailElement();
        if (detailElement != null) {
            if (detailElement.getExtraInfo().getContent() != null && detailElement.getExtraInfo().getContent().length() > 0) {
                mDetailTextView.setText(String.format("%s: %s", detailElement.getTitle(), detailElement.getExtraInfo().getContent()));
            } else {
                mDetailTextView.setText(detailElement.getTitle());
            }
            if (mCustomTypeface != null) {
                mDetailTextView.setTypeface(mCustomTypeface);
            }
        } else {
            mDetailTextView.setVisibility(View.GONE);
        }

        // Responses
        Button button = findViewById(R.id.linkedFeatureButton);
        ExecutableAction linkedFeatureAction = mForm.getLinkedFeatureAction();
        // The linked-feature button appears only when the form defines an action. Otherwise it is
        // removed from the layout.
        if(linkedFeatureAction != null) {
            button.setVisibility(View.VISIBLE);
            button.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            button.setText(linkedFeatureAction.getTitle());
            button.setTextColor(ApplicationPS.getInstance().getMenuSectionColor());

            button.setOnClickListener(v -> onLinkedFeatureButtonClicked());

            //Change border color of the button background
            GradientDrawable shape = (GradientDrawable) button.
                    getBackground().
                    mutate();
            shape.setStroke(3, ApplicationPS.sharedInstance.getMenuSectionColor());
        } else {
            button.setVisibility(View.GONE);
        }

        // The order matters: buildForm creates the views and fills mElementIdToViewIdMap, and the
        // condition pass then looks views up through that map.
        buildForm();
        updateConditionalViews();

        // As the form scrolls, the title block's side margins shrink from full to zero.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = mScrollView.getScrollY();
                        int margin = Util.pxFromDp(30, mResources);
                        // Clamps margin - scrollY to the range 0 to margin. With margin 60:
                        // scrollY 25 gives 35, scrollY 80 gives 0, and a negative overscroll such
                        // as -10 gives 60. The clamped value is then passed through pxFromDp again
                        // and divided by 3.
                        int new_margin = margin - scrollY <= margin ? (margin - scrollY >= 0 ? margin - scrollY : 0) : margin ;
                        new_margin = Util.pxFromDp(new_margin, mResources) / 3;

                        if (mTitleDetailContainerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) mTitleDetailContainerView.getLayoutParams()).setMargins(
                                    new_margin,0,new_margin,0
                            );
                            mTitleDetailContainerView.requestLayout();
                        }
                    }
                });
    }

    /**
     * Re-reads the action on each click. The action's argument list is converted to an array for
     * the launcher.
     */
    private void onLinkedFeatureButtonClicked() {
        ExecutableAction action = mForm.getLinkedFeatureAction();
        if(action == null) {
            return;
        }

        LauncherFactory
                .CreateLauncher(this, null, false, action.getTitle(), action.getSubtitle(), action.getAction(), action.getArgs().toArray(new String[0]))
                .run();
    }

    /**
     * Builds one vertical container per element, holding an optional header label and the entry
     * view, and appends a submit button at the end. Element types with no case in the switch, such
     * as DETAIL, get no view and no id mapping. With an empty element list, no submit button is
     * added, but the progress indicator is still ended.
     */
    private void buildForm() {

        if (mForm.formElements.size() > 0) {
            int lateralMargin = Util.pxFromDp(15, mResources);
            int bottomViewMargin = Util.pxFromDp(12, mResources);

            for (int i = 0; i < mForm.formElements.size(); i++) {
                ClientFormElement formElement = mForm.formElements.get(i);
                View entryView = null;

                switch (formElement.getType()) {
                    case EDIT_TEXT_SHORT:
                    case EDIT_TEXT_LONG:
                    case PICKER:
                    case DATE_PICKER:
                    case TIME_PICKER:
                        entryView = editTextForFormElement(formElement, i);
                        break;
                    case MEMBERS:
                        // Members fields show their own title, with " *" appended when the field
                        // is required, so no separate header is added for them below.
                        String title = formElement.getTitle() != null ? formElement.getTitle() : "";
                        title += formElement.getRequired() ? " *" : "";
                        MembersSelectView selectView = new MembersSelectView(this, title, formElement.getExtraInfo().getMaxMembers());
                        // Remembers which members field opened the list, so the selection returned
                        // to onActivityResult goes to the right view.
                        selectView.setMembersSelectViewListener(() -> {
                            mCurrentActiveMembersSelectView = selectView;
                            openMembersList(selectView, formElement.getExtraInfo().getMemberGroupId());
                        });
                        entryView = selectView;
                        break;
                    case PHOTO:
                    case PHOTO_PICKER:
                        if(mPhotoSelectViews == null) {
                            mPhotoSelectViews = new ArrayList<>();
                        }
                        // The view is given the element's maximum and minimum photo counts.
                        PhotoSelectView photoSelectView = new PhotoSelectView(this, formElement.getExtraInfo().getMaximumPhotos(), formElement.getExtraInfo().getMinimumPhotos());
                        // The tag is the element's list index. submitForm compares it with its
                        // loop index to find this view again.
                        photoSelectView.setTag(i);
                        photoSelectView.setListener(new PhotoSelectView.PhotoSelectViewListener() {
                            @Override
                            public void viewRequestedTakePhoto(PhotoSelectView view) {
                                // State is recorded only when launchCamera returns a file. A null
                                // return, for example while permission is pending, leaves the
                                // earlier target unchanged.
                                File photoFile = MediaUtil.launchCamera(ClientFormActivity.this, cameraPermissionLauncher, CAMERA_REQUEST_CODE);
                                if(photoFile != null) {
                                    mCurrentPhotoSelectView = view;
                                    mCurrentPhotoFile = photoFile;
                                }
                            }

                            @Override
                            public void viewRequestedSelectPhoto(PhotoSelectView view) {
                                // Records the requesting view before the picker opens, because the
                                // picker result arrives later in the launcher callback.
                                mCurrentPhotoSelectView = view;
                                MediaUtil.launchPhotoPicker(photoPickerLauncher);
                            }

                            @Override
                            public void photoSelected(PhotoSelectView view, Uri photoUri) {
                                // Tapping a selected photo opens a preview of it.
                                mCurrentPhotoSelectView = view;
                                MediaUtil.previewPhoto(ClientFormActivity.this, photoUri);
                            }

                            @Override
                            public void photoRemoved(PhotoSelectView view) {

                            }
                        });
                        mPhotoSelectViews.add(photoSelectView);
                        entryView = photoSelectView;
                        break;
                    case CONFIRMATION:
                        entryView = confirmationViewForFormElement(formElement, i);
                        break;
                }

                if (entryView != null) {
                    // The entry view id encodes the index, and getStringValueForIndex,
                    // getBooleanValueForIndex and focusFieldAfterIndex read values back through
                    // this id.
                    int entryViewId = TEXT_ENTRY_ID_BASE + i;
                    entryView.setId(entryViewId);

                    LinearLayout containerLayout = new LinearLayout(this);
                    containerLayout.setOrientation(LinearLayout.VERTICAL);

                    int viewId = FULL_ELEMENT_VIEW_ID_BASE + i;
                    containerLayout.setId(viewId);
                    // The container, not the entry view, is what conditions show or hide, so the
                    // map points at the container id.
                    mElementIdToViewIdMap.put(formElement.getId(), viewId);

                    // Members and confirmation views render their own title, so they get no header
                    // label here.
                    if (formElement.getType() != ClientFormElementType.MEMBERS && formElement.getType() != ClientFormElementType.CONFIRMATION) {
                        TextView headerTextView = new TextView(this);

                        String labelText = formElement.getTitle() != null ? formElement.getTitle() : "";
                        // If the photo picker cell, add the photo count requirements to the label
                        if(formElement.getType() == ClientFormElementType.PHOTO || formElement.getType() == ClientFormElementType.PHOTO_PICKER) {
                            // An untitled photo field falls back to a generic hint, and the
                            // photo-count requirement is appended to the label.
                            if(labelText.length() == 0) {
                                labelText = getString(R.string.client_form_select_image_hint);
                            }
                            int minPhotos = formElement.getExtraInfo().getMinimumPhotos();
                            int maxPhotos = formElement.getExtraInfo().getMaximumPhotos();
                            if(maxPhotos > 0 || minPhotos > 0) {
                                // For example, min 2 and max 2 append the "exactly/at least 2"
                                // hint, while min 1 and max 3 append the range hint with both
                                // numbers. When both are 0, no count is added.
                                if(maxPhotos == minPhotos) {
                                    labelText += getString(R.string.client_form_photo_count_min_required_hint, maxPhotos);
                                } else {
                                    labelText += getString(R.string.client_form_photo_count_min_max_hint, minPhotos, maxPhotos);
                                }
                            }
                        }
                        labelText += formElement.getRequired() ? " *" : "";

                        headerTextView.setText(labelText);

                        // Only PHOTO labels are centered. PHOTO_PICKER and text labels are
                        // left-aligned.
                        headerTextView.setGravity(formElement.getType() == ClientFormElementType.PHOTO ? Gravity.CENTER : Gravity.LEFT);

                        if (mCustomTypeface != null) {
                            headerTextView.setTypeface(mCustomTypeface);
                        }

                        headerTextView.setTextSize(17);
                        headerTextView.setTextColor(Color.BLACK);

                        LinearLayout.LayoutParams headerTextViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        headerTextViewLayoutParams.setMargins(0, 0, 0, bottomViewMargin);
                        headerTextView.setLayoutParams(headerTextViewLayoutParams);

                        containerLayout.addView(headerTextView);
                    }

                    entryView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    containerLayout.addView(entryView);

                    LinearLayout.LayoutParams layoutPrams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutPrams.setMargins(lateralMargin, 0, lateralMargin, bottomViewMargin);
                    mMasterLinearLayout.addView(containerLayout, layoutPrams);

                    // Set pre-filled value and hide the field
                    if(entryView instanceof EditText && mForm.providedValues != null && mForm.providedValues.length > i && mForm.providedValues[i] != null && mForm.providedValues[i].length() > 0) {
                        EditText editText = (EditText)entryView;
                        editText.setText(mForm.providedValues[i]);
                        containerLayout.setVisibility(View.GONE);

                        // Save the field Id for submitting...as if it had been set some other way
                        if(mPrefilledValueMap == null) {
                            mPrefilledValueMap = new HashMap<>();
                        }
                        mPrefilledValueMap.put(formElement.getId(),mForm.providedValues[i]);
                    }
                }
            }

            // Submit button
            Button button = new Button(this);
            button.setText(getString(R.string.submit));
            button.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
            button.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
            button.setTextSize(18);
            LinearLayout.LayoutParams buttonLayoutPrams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.pxFromDp(50, mResources));
            buttonLayoutPrams.setMargins(lateralMargin, 0, lateralMargin, 0);
            button.setLayoutParams(buttonLayoutPrams);
            if (mCustomTypeface != null) {
                button.setTypeface(mCustomTypeface);
            }
            button.setOnClickListener(v -> submitForm());
            mMasterLinearLayout.addView(button);
        }

        endProgress();
    }

    /**
     * Evaluates every element once after building, so initial visibilities match the current
     * values, including prefilled ones.
     */
    private void updateConditionalViews() {
        for (int i = 0; i < mForm.formElements.size(); i++) {
            updateConditionalViewsAtIndex(i);
        }
    }

    /**
     * Re-applies the conditions of every element that depends on the element at index. The
     * controlling value is "1" or "0" for a switch and the field text otherwise. After each
     * dependent view changes, it recurses on that dependent's index, so chains cascade: when A
     * hides B, the recursive call at B hides C because B is now GONE. Conditions must not form a
     * cycle, because the recursion has no visited set.
     */
    private void updateConditionalViewsAtIndex(int index) {
        if (index < 0 || index >= mForm.formElements.size()) {
            return;
        }
        ClientFormElement formElement = mForm.formElements.get(index);

        // If no other form elements depend on this one then return.
        if (formElement.getConditionalElementIds().size() == 0) {
            // Elements that no condition refers to end the recursion here.
            return;
        }

        // Show or hide each dependent view based on this element's value.
        View formElementView = viewForElementId(formElement.getId());
        if (formElementView== null) {
            return;
        }

        String controllingValue;
        if(formElement.getType() == ClientFormElementType.CONFIRMATION) {
            controllingValue = getBooleanValueForIndex(index) ? "1" : "0";
        } else {
            controllingValue = getStringValueForIndex(index);
        }

        for (Integer conditionedFormElementId : formElement.getConditionalElementIds()) {
            // The dependent element is looked up by id in the form's map. Its conditions may refer
            // to several controlling elements, and only those naming the current one are applied.
            ClientFormElement conditionedFormElement = mForm.formElementsMap.get(conditionedFormElementId);

            // Find the condition for this form element
            for (ClientFormElementCondition condition : conditionedFormElement.getConditions()) {
                if (condition.getConditionedElementId() != formElement.getId()) {
                    continue;
                }

                // Update the conditioned view.
                View fullViewtoConditionallyUpdate = viewForElementId(conditionedFormElementId);
                if (fullViewtoConditionallyUpdate == null) {
                    continue;
                }

                // If the controlling view is hidden (due to its conditions) then hide all conditioned fields as well
                if(formElementView.getVisibility() == View.GONE) {
                    fullViewtoConditionallyUpdate.setVisibility(View.GONE);
                }
                // If set to show, i.e. value equals condition, show
                else if (condition.getType() == ClientFormElementConditionType.SHOULD_EQUAL) {
                    // Matching ignores case, so a condition "yes" matches the text "Yes". For a
                    // switch, the condition is compared with "1" or "0".
                    fullViewtoConditionallyUpdate.setVisibility(controllingValue.equalsIgnoreCase(condition.getCondition()) ? View.VISIBLE : View.GONE);
                } else if (condition.getType() == ClientFormElementConditionType.SHOULD_NOT_EQUAL) {
                    fullViewtoConditionallyUpdate.setVisibility(!controllingValue.equalsIgnoreCase(condition.getCondition()) ? View.VISIBLE : View.GONE);
                }

                // Updates to the view may have affected views following it, so loop through subsequent views and update them.
                int touchedIndex = fullViewtoConditionallyUpdate.getId() - FULL_ELEMENT_VIEW_ID_BASE;
                updateConditionalViewsAtIndex(touchedIndex);
            }
        }
    }

    /**
     * Returns the element's container. 0 stands for "no view", since every generated id is far
     * above 0. When no view was built, the result is null.
     */
    private View viewForElementId(Integer id) {
        Integer viewId = mElementIdToViewIdMap.getOrDefault(id, 0);
        View view = viewId == 0 ? null : mMasterLinearLayout.findViewById(viewId);

        return view;
    }

    // Return true if a value was provided for this element when the form was opened
    private boolean hasPrefilledValue(int elementId) {
        return mPrefilledValueMap != null && mPrefilledValueMap.containsKey(elementId);
    }

    /**
     * Walks the elements in order, validates each visible field, and gathers display/key/value
     * entries plus a plain-text message. The first failing field ends progress, shows an alert
     * naming that field and returns without sending anything.
     */
    private void submitForm() {

        startProgress(getString(R.string.submitting));

        ArrayList<Map<String, String>> formValues = new ArrayList<>();
        String emailMessage = "";
        boolean shouldCancel = false;
        for (int i = 0; i < mForm.formElements.size(); i++) {
            ClientFormElement formElement = mForm.formElements.get(i);
            View sourceView = viewForElementId(formElement.getId());

            // Hidden fields are skipped unless they hold a prefilled value. Prefilled fields are
            // hidden on purpose but must still be sent.
            if (sourceView == null || (sourceView.getVisibility() == View.GONE && !hasPrefilledValue(formElement.getId()))) {
                continue;
            }
            // Photo fields are only validated here. Their images are sent as multipart parts, not
            // as form values.
            boolean isViewUnstructured = formElement.getType() == ClientFormElementType.PHOTO || formElement.getType() == ClientFormElementType.PHOTO_PICKER;
            // If unstructured, i.e. photo views, then check the number of selected photos
            if (isViewUnstructured) {
                for (PhotoSelectView photoSelectView : mPhotoSelectViews) {
                    if (((int) photoSelectView.getTag()) == i) {
                        // A required field needs a valid number of selected photos
                        if(formElement.getType() == ClientFormElementType.PHOTO_PICKER) {
                            // A required PHOTO_PICKER needs a count within min to max. For
                            // example, min 1 and max 3 reject 0 or 4 photos. A required PHOTO
                            // needs at least one photo.
                            if (formElement.getRequired() &&
                                    (photoSelectView.getPhotoUris() == null ||
                                            photoSelectView.getPhotoUris().size() < formElement.getExtraInfo().getMinimumPhotos() ||
                                            photoSelectView.getPhotoUris().size() > formElement.getExtraInfo().getMaximumPhotos())) {
                                shouldCancel = true;
                            }
                        } else {
                            if (formElement.getRequired() && (photoSelectView.getPhotoUris() == null || photoSelectView.getPhotoUris().size() == 0)) {
                                shouldCancel = true;
                            }
                        }
                        // Only one photo view carries this index, so the search stops once it is
                        // found.
                        break;
                    }
                }
            } else if(formElement.getType() == ClientFormElementType.CONFIRMATION) {
                if(formElement.getRequired() && !getBooleanValueForIndex(i)) {
                    shouldCancel = true;
                }
            } else if(formElement.getType() != ClientFormElementType.DETAIL) {
                String formInputValue = getStringValueForIndex(i);
                if(formElement.getType() == ClientFormElementType.MEMBERS) {
                    // Plain assignment works here because any earlier failure has already
                    // returned, so shouldCancel is always false when a later element is reached.
                    shouldCancel = memberSelectionViewMissingRequirements(i, formElement);
                } else if (formElement.getRequired() && (formInputValue == null || formInputValue.length() == 0)) {
                    shouldCancel = true;
                }
            }

            if(shouldCancel) {
                String fieldTitle = formElement.getTitle();
                // An untitled field is named in the alert by a generic photo or field title.
                if(fieldTitle == null || fieldTitle.length() == 0) {
                    fieldTitle = formElement.getType() == ClientFormElementType.PHOTO ? getString(R.string.client_form_photo_title) : getString(R.string.client_form_field_title);
                }

                endProgress();

                String message = "";
                if(formElement.getType() == ClientFormElementType.MEMBERS) {
                    // The alert shows at least 1 as the required member count, even when no
                    // minimum is configured.
                    int minMembers = formElement.getExtraInfo().getMinMembers() > 0 ? formElement.getExtraInfo().getMinMembers() : 1;
                    message = getString(R.string.client_form_member_requirement_message, minMembers, fieldTitle);
                } else if(formElement.getType() == ClientFormElementType.CONFIRMATION) {
                    message = getString(R.string.client_form_response_requirement_message, formElement.getTitle());
                } else if(formElement.getType() == ClientFormElementType.PHOTO_PICKER) {
                    String countMessage = "";
                    // Shows a range when the minimum and maximum differ, and a single count when
                    // they are equal.
                    if(formElement.getExtraInfo().getMinimumPhotos() != formElement.getExtraInfo().getMaximumPhotos()) {
                        countMessage = getString(R.string.client_form_photo_count_range_detail, formElement.getExtraInfo().getMinimumPhotos(), formElement.getExtraInfo().getMaximumPhotos());
                    } else {
                        countMessage = getString(R.string.client_form_photo_count_min_detail, formElement.getExtraInfo().getMinimumPhotos());
                    }
                    message = getString(R.string.client_form_photos_requirement_message, fieldTitle, countMessage);
                } else {
                    message = getString(R.string.client_form_other_requirement_message, fieldTitle);
                }

                Common.showAlertDialog(ClientFormActivity.this, getString(R.string.client_form_field_required_header), message, getString(R.string.ok), null, null);
                return;
            }

            // DETAIL and photo elements add nothing to formValues or the message text.
            if(formElement.getType() == ClientFormElementType.DETAIL || formElement.getType() == ClientFormElementType.PHOTO || formElement.getType() == ClientFormElementType.PHOTO_PICKER) {
                continue;
            }

            String value = "";
            // A switch is sent as the localized yes/no string, a prefilled field as the value
            // stored at build time, and anything else as its current text.
            if(formElement.getType() == ClientFormElementType.CONFIRMATION) {
                value = getString(getBooleanValueForIndex(i) ? R.string.yes : R.string.no);
            } else if(hasPrefilledValue(formElement.getId())) {
                value = mPrefilledValueMap.get(formElement.getId());
            } else {
                value = getStringValueForIndex(i);
            }

            // Each answer becomes a map with the element title under "display", its key form under
            // "key" and the answer under "value".
            Map<String, String> map = new HashMap<>();
            map.put("display", formElement.getTitle());
            map.put("key", formElement.titleAsKey());
            map.put("value", value);
            formValues.add(map);
            // Each answer becomes a "Title: value" line followed by a blank line.
            emailMessage += String.format("%s: %s \r\n\r\n", formElement.getTitle(), value);
        }

        if(shouldCancel) {
            return;
        }

        ClientFormService service = Common.getRetrofit(this, false).create(ClientFormService.class);
        Map<String, Object> map = new HashMap<>();
        // The data part is JSON shaped as {"form_code": ..., "form": [answers]}.
        map.put("form_code", getIntent().getExtras().getString(FORM_CODE));
        map.put("form", formValues);
        Gson gson = new Gson();
        String postData = gson.toJson(map);
        // All text parts use a plain "text" media type. The subject is the form name with " - New
        // Member Response" appended.
        RequestBody subject = RequestBody.create(MediaType.parse("text"), mForm.name + " - New Member Response");
        RequestBody message = RequestBody.create(MediaType.parse("text"), emailMessage);
        RequestBody data = RequestBody.create(MediaType.parse("text"), postData);
        // An empty recipient is sent when the form has no notify address.
        RequestBody recipient = RequestBody.create(MediaType.parse("text"), mForm.notify != null ? mForm.notify : "");

        ClientFormActivity mContext = this;

        // Stays null on forms without photo fields. Otherwise, parts are gathered from every photo
        // view under the field name "picture", whether or not its element is currently shown.
        ArrayList<MultipartBody.Part> photoParts = null;
        if(mPhotoSelectViews != null && mPhotoSelectViews.size() > 0) {
            photoParts = new ArrayList<>();
            for (PhotoSelectView photoSelectView : mPhotoSelectViews) {
                photoParts.addAll(photoSelectView.getPhotoUploadParts(this, "picture"));
            }
        }

        service.postWithImage(Common.getClientID(this), subject, recipient, message, data, photoParts).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                endProgress();

                // A non-2xx response shows an error alert and leaves the user on the form with the
                // answers intact.
                if(!response.isSuccessful()) {
                    Common.showAlertDialog(mContext, getString(R.string.prompt_error_header), getString(R.string.client_form_not_submitted_message), getString(R.string.ok), null, null);
                    return;
                }

                if(response.body() != null && response.body().action != null) {
                    // The "refresh_groups" action asks the application to reload the user's groups
                    // context.
                    if(response.body().action.equalsIgnoreCase("refresh_groups")) {
                        ApplicationPS.getInstance().fetchAppContext(AppContext.Request.Type.USER_GROUPS_UPDATED);
                    }
                }

                // After the thank-you alert is dismissed, a caller that started this activity for
                // a result receives the response id and party size. A redirect is then launched
                // from the current activity, and without a redirect the form closes.
                Common.showAlertDialog(mContext, getString(R.string.thank_you), mForm.getConfirm(), getString(R.string.ok), () -> {
                    if(getCallingActivity() != null && response.body() != null) {
                        Intent result = new Intent();
                        result.putExtra(FORM_RESPONSE_ID, response.body().id);
                        result.putExtra(PRESELECTED_PARTY_SIZE, mPreselectedPartySize);
                        setResult(FORM_SUBMITTED, result);
                    }

                    if(response.body() != null && response.body().redirectConfig != null) {
                        // A redirect type of "external" maps to the "externalurl" action, and any
                        // other type to "url".
                        String actionType = response.body().redirectConfig.getOrDefault("type","").equals("external") ? "externalurl" : "url"; 
                        String action = response.body().redirectConfig.getOrDefault("url","");
                        LauncherFactory
                                .CreateLauncher(ApplicationPS.getInstance().getCurrentActivity(), null, true, "", "", actionType, action)
                                .run();
                    } else {
                        finish();
                    }
                }, null);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                endProgress();
                Common.showAlertDialog(mContext, getString(R.string.prompt_error_header), getString(R.string.client_form_not_submitted_message), getString(R.string.ok), null, null);
            }
        });
    }

    /**
     * Builds the EditText for text and picker elements. The content hint set first is replaced by
     * each type's own hint below.
     */
    private EditText editTextForFormElement(ClientFormElement formElement, int index) {

        EditText editText = new EditText(this);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setHint(formElement.getExtraInfo().getContent());
        editText.setBackground(mResources.getDrawable(R.drawable.shape_edit_text_border));
        if (mCustomTypeface != null) {
            editText.setTypeface(mCustomTypeface);
        }

        int paddingHorizontal = Util.pxFromDp(10, mResources);
        int paddingVertical = Util.pxFromDp(15, mResources);
        editText.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        switch (formElement.getType()) {
            case EDIT_TEXT_SHORT:
                // A short field is limited to one line.
                editText.setMaxLines(1);
                editText.setLines(1);
                editText.setSingleLine(true);
                editText.setHint(formElement.getExtraInfo().getPlaceholder());
                break;
            case EDIT_TEXT_LONG:
                // A long field wraps and shows at most 10 lines.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setHorizontallyScrolling(false);
                editText.setMaxLines(10);
                editText.setHint(formElement.getExtraInfo().getPlaceholder());
                break;
            case PICKER:
            case DATE_PICKER:
            case TIME_PICKER:
                // Picker fields stay focusable but never show the soft keyboard. Both a tap and
                // gaining focus open the dialog, so focus moved in by focusFieldAfterIndex opens
                // the next picker automatically.
                editText.setClickable(true);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.setCursorVisible(false);

                editText.setShowSoftInputOnFocus(false);
                int accentColor = ApplicationPS.sharedInstance.getMenuSectionColor();
                int fontColor = ApplicationPS.sharedInstance.getMenuSectionFontColor();
                if (formElement.getType() == ClientFormElementType.DATE_PICKER) {
                    editText.setHint(formElement.getExtraInfo().getSubtitle());

                    // The chosen date is formatted with DATE_FORMAT (month name, day, year) or
                    // with the weekday form, and focus then moves to the next visible field.
                    DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat(formElement.getExtraInfo().getShowDayOfWeek() ? DATE_FORMAT_WITH_DOW : DATE_FORMAT);
                        String dateValue = sdf.format(calendar.getTime());
                        editText.setText(dateValue);

                        focusFieldAfterIndex(index);
                    };

                    editText.setOnClickListener(view -> showDatePickerForElement(formElement, onDateSetListener, accentColor, fontColor));
                    editText.setOnFocusChangeListener((view, hasFocus) -> {
                        if (hasFocus) {
                            showDatePickerForElement(formElement, onDateSetListener, accentColor, fontColor);
                        }
                    });
                } else if (formElement.getType() == ClientFormElementType.TIME_PICKER) {
                    editText.setHint(formElement.getExtraInfo().getSubtitle());

                    // Only hour and minute are set on today's calendar. For example, hour 14 and
                    // minute 5 format as "2:05 PM" in an English locale.
                    TimePickerDialog.OnTimeSetListener onTimeSetListener = (view, hourOfDay, minute) -> {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
                        String dateValue = sdf.format(calendar.getTime());
                        editText.setText(dateValue);

                        // Focus moves on, but unlike PICKER selections, date and time choices do
                        // not call updateConditionalViewsAtIndex.
                        focusFieldAfterIndex(index);
                    };

                    editText.setOnClickListener(view -> showTimePickerForElement(formElement, onTimeSetListener, accentColor, fontColor));
                    editText.setOnFocusChangeListener((view, hasFocus) -> {
                        if (hasFocus) {
                            showTimePickerForElement(formElement, onTimeSetListener, accentColor, fontColor);
                        }
                    });
                } else if (formElement.getType() == ClientFormElementType.PICKER) {
                    editText.setHint(formElement.getExtraInfo().getPlaceholder());
                    editText.setOnClickListener(view -> showPickerForElement(formElement, editText, index));
                    editText.setOnFocusChangeListener((view, hasFocus) -> {
                        if (hasFocus) {
                            showPickerForElement(formElement, editText, index);
                        }
                    });
                }

                // The chevron is drawn at twice the horizontal padding in both width and height,
                // at the field's end.
                Drawable dropDownArrow = mResources.getDrawable(R.drawable.chevron_down);
                int arrowSize = paddingHorizontal * 2;
                dropDownArrow.setBounds(0, 0, arrowSize, arrowSize);

                editText.setCompoundDrawables(null, null, dropDownArrow, null);
                break;
        }

        // Update conditional views as the text changes
        if (formElement.getConditionalElementIds().size() > 0 && (formElement.getType() == ClientFormElementType.EDIT_TEXT_SHORT || formElement.getType() == ClientFormElementType.EDIT_TEXT_LONG)) {
            editText.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            updateConditionalViewsAtIndex(index);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }
            );
        }

        return editText;
    }

    /**
     * Builds a horizontal row with a label, which takes the spare width, and a switch.
     * getBooleanValueForIndex depends on the switch being the second of exactly two children.
     */
    private LinearLayout confirmationViewForFormElement(ClientFormElement formElement, int index) {
        CustomTextView label = new CustomTextView(this);
        label.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
        label.setTextSize(17);
        label.setTextColor(ContextCompat.getColor(this, R.color.black));

        // A required confirmation shows " *" after its title.
        String titleText = String.format("%s%s", formElement.getTitle(), formElement.getRequired() ? " *" : "");

        label.setText(titleText);

        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.setMargins(0, 0, Common.getDPFromInt(10, this), 0);
        labelLayoutParams.weight = 1f;
        label.setLayoutParams(labelLayoutParams);
        
        SwitchCompat switchView = new SwitchCompat(this);

        // Set track tinting
        switchView.setTrackTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        ContextCompat.getColor(this, R.color.mdtp_light_gray),
                        Common.getColorWithAlpha(ApplicationPS.getInstance().getMenuSectionColor(),0.85f)
                }
        ));

        // Set thumb tinting
        switchView.setThumbTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        ContextCompat.getColor(this, R.color.white),
                        ApplicationPS.getInstance().getMenuSectionColor()
                }
        ));
        // Each toggle re-applies the conditions of the fields that depend on this switch.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateConditionalViewsAtIndex(index);
            }
        });

        LinearLayout.LayoutParams switchLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchLayoutParams.weight = 0f;
        switchView.setLayoutParams(switchLayoutParams);
        
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(label);
        linearLayout.addView(switchView);
        
        return linearLayout;
    }

    /**
     * Starting at the next index, skips containers that are GONE. The search stops at the first
     * index with no container, such as the end of the list or an element with no view. Focus is
     * moved only if that index's entry is exactly an EditText. For example, after index 2 with
     * containers 3 and 4 hidden, it focuses entry 545351.
     */
    private void focusFieldAfterIndex(int afterIndex) {
        int nextIndex = afterIndex + 1;
        View nextView = findViewById(nextIndex + FULL_ELEMENT_VIEW_ID_BASE);
        while(nextView != null && nextView.getVisibility() == View.GONE) {
            nextIndex++;
            nextView = findViewById(nextIndex + FULL_ELEMENT_VIEW_ID_BASE);
        }
        View textField = findViewById(nextIndex + TEXT_ENTRY_ID_BASE);
        if(textField != null && textField.getClass() == EditText.class) {
            textField.requestFocus();
        }
    }

    /**
     * Hides any open keyboard before a dialog is shown, using the window token of the content
     * root.
     */
    private void forceHideKeyboard() {
        // Force hide keyboard
        View view = findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens on today. The allowed range runs from today plus minLeadDays to today plus
     * maxLeadDays, because the second add applies only the difference. For example, lead days 2
     * and 30 give today+2 through today+30, and the title shows both bounds in DATE_FORMAT.
     */
    private void showDatePickerForElement(ClientFormElement formElement, DatePickerDialog.OnDateSetListener dateListener, int accentColor, int fontColor) {
        // Get first date before lead days
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog picker = DatePickerDialog.newInstance(dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        picker.setAccentColor(accentColor);
        picker.setCancelColor(fontColor);
        picker.setOkColor(fontColor);

        // Set the limits for the form
        calendar.add(Calendar.DAY_OF_MONTH, formElement.getExtraInfo().getMinLeadDays());
        picker.setMinDate(calendar);

        // The calendar already holds the minimum date, so adding max minus min lands on today plus
        // maxLeadDays.
        calendar.add(Calendar.DAY_OF_MONTH, formElement.getExtraInfo().getMaxLeadDays() - formElement.getExtraInfo().getMinLeadDays());
        picker.setMaxDate(calendar);

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        picker.setTitle(String.format("%s - %s", sdf.format(picker.getMinDate().getTime()), sdf.format(picker.getMaxDate().getTime())));

        picker.setVersion(DatePickerDialog.Version.VERSION_2);
        forceHideKeyboard();

        picker.show(getSupportFragmentManager(), TAG);
    }

    /**
     * The spinner starts at the element's start time and is bounded by its start and end times, in
     * steps of the element's minute interval. The title shows both bounds in TIME_FORMAT.
     */
    private void showTimePickerForElement(ClientFormElement formElement, TimePickerDialog.OnTimeSetListener timeListener, int accentColor, int fontColor) {
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTime(formElement.getExtraInfo().getStartTime());

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTime(formElement.getExtraInfo().getEndTime());

        CustomSpinnerTimePickerDialog picker = new CustomSpinnerTimePickerDialog(ClientFormActivity.this, timeListener, minCalendar.get(Calendar.HOUR_OF_DAY), minCalendar.get(Calendar.MINUTE), false);

        picker.setMinuteInterval(formElement.getExtraInfo().getInterval());
        picker.setMinimumTime(minCalendar.get(Calendar.HOUR_OF_DAY), minCalendar.get(Calendar.MINUTE));
        picker.setMaximumTime(maxCalendar.get(Calendar.HOUR_OF_DAY), maxCalendar.get(Calendar.MINUTE));

        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);

        picker.setTitle(getString(R.string.client_form_select_time_message, sdf.format(formElement.getExtraInfo().getStartTime()), sdf.format(formElement.getExtraInfo().getEndTime())));
        picker.setTitle(getString(R.string.client_form_select_time_message, sdf.format(formElement.getExtraInfo().getStartTime()), sdf.format(formElement.getExtraInfo().getEndTime())));

        forceHideKeyboard();

        picker.show();
    }

    /**
     * Lists the element's options. A choice writes the option text into the field, re-applies
     * dependent conditions and moves focus to the next visible field, using the index recovered
     * from the field's id.
     */
    private void showPickerForElement(ClientFormElement formElement, EditText editText, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(formElement.getTitle());
        builder.setItems(formElement.getExtraInfo().getOptions(), (dialog, which) -> {
            editText.setText(formElement.getExtraInfo().getOptions()[which]);
            editText.requestFocus(View.FOCUS_DOWN);
            updateConditionalViewsAtIndex(index);
            focusFieldAfterIndex(editText.getId() - TEXT_ENTRY_ID_BASE);
        });

        forceHideKeyboard();

        builder.show();
    }

    /**
     * A non-zero "member_group_id" extra on the launching intent overrides the field's own group.
     * Without the extra, getIntExtra returns the field's group, so both paths then open the same
     * group.
     */
    private void openMembersList(MembersSelectView sourceView, int fieldMemberGroupId) {
        int memberGroupId = getIntent().getIntExtra("member_group_id", fieldMemberGroupId);
        if (memberGroupId != 0) {
            MemberListActivity.openWithSelectedMembers(ClientFormActivity.this, sourceView.getSelectedMembers(), null, MemberListMode.ClIENT_FORM, sourceView.getSelectionLimit(), memberGroupId);
        } else {
            MemberListActivity.openWithSelectedMembers(ClientFormActivity.this, sourceView.getSelectedMembers(), null, MemberListMode.ClIENT_FORM, sourceView.getSelectionLimit(), fieldMemberGroupId);
        }
    }

    /**
     * Routes results from the member list and the camera back to the field that launched them.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Result of the member list screen
        if (requestCode == MemberListActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<LightMember> selectedMembers = data.getParcelableArrayListExtra("selected_members");

                // The selection is applied only while a members field is still recorded, and the
                // reference is cleared afterwards, so a later result cannot reach a stale view.
                if (selectedMembers != null && mCurrentActiveMembersSelectView != null) {
                    mCurrentActiveMembersSelectView.updateSelectedMembers(selectedMembers);
                    mCurrentActiveMembersSelectView = null;
                }
            }
        } else if(requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if(mCurrentPhotoFile != null && mCurrentPhotoSelectView != null) {
                mCurrentPhotoSelectView.addPhotoFile(mCurrentPhotoFile);
            }
        }
    }

    /**
     * Returns the first DETAIL element in list order, or null when there is none or the list is
     * empty.
     */
    private ClientFormElement findDetailElement() {
        if (mForm != null && mForm.formElements != null && mForm.formElements.size() > 0) {
            for (ClientFormElement element : mForm.formElements) {
                if (element.getType() == ClientFormElementType.DETAIL) {
                    return element;
                }
            }
        }

        return null;
    }

    /**
     * Reads a confirmation switch by index. It returns false unless the entry is exactly a
     * LinearLayout with two children whose second is exactly a SwitchCompat, so indexes without a
     * switch read as unchecked.
     */
    private boolean getBooleanValueForIndex(int index) {
        View view = findViewById(index + TEXT_ENTRY_ID_BASE);
        if (view != null && view.getClass() == LinearLayout.class) {
            LinearLayout viewLayout = (LinearLayout)view;
            if(viewLayout.getChildCount() == 2) {
                View switchView = viewLayout.getChildAt(1);
                if(switchView != null && switchView.getClass() == SwitchCompat.class) {
                    SwitchCompat switchCompat = (SwitchCompat)switchView;
                    return switchCompat.isChecked();
                }
            }
        }

        return false;
    }

    /**
     * Returns the EditText's text, or the selected members joined with ", \n", with each name
     * prefixed by "number - " when the member number is valid. For example, a member with number
     * 12 followed by one without a number gives "12 - " + first name + ", \n" + second name. Any
     * other view, or none at all, gives null.
     */
    private String getStringValueForIndex(int index) {
        View view = findViewById(index + TEXT_ENTRY_ID_BASE);

        if (view != null && view.getClass() == EditText.class) {
            EditText editText = (EditText) view;
            return editText.getText().toString();
        } else if (view != null && view.getClass() == MembersSelectView.class) {
            MembersSelectView selectView = (MembersSelectView) view;
            ArrayList<LightMember> members = selectView.getSelectedMembers();
            StringBuilder memberString = new StringBuilder();

            for (int i = 0; i < selectView.getSelectedMembers().size(); i++) {
                LightMember member = members.get(i);
                memberString.append(Common.isStringValid(member.memberNumber) ? (member.memberNumber + " - ") : "")
                            .append(member.fullName());

                if(i < members.size() - 1) {
                    memberString.append(", \n");
                }
            }

            return memberString.toString();
        }

        return null;
    }

    /**
     * When a minimum member count is set, it applies even to optional fields. For example, min 2
     * with 1 selected fails. Without a minimum, only a required field with no members fails. Any
     * other view type passes.
     */
    private boolean memberSelectionViewMissingRequirements(int index, ClientFormElement formElement) {
        View view = findViewById(index + TEXT_ENTRY_ID_BASE);

        if (view != null && view.getClass() == MembersSelectView.class) {
            MembersSelectView selectView = (MembersSelectView) view;

            if(formElement.getExtraInfo().getMinMembers() > 0) {
                return selectView.getSelectedMembers().size() < formElement.getExtraInfo().getMinMembers();
            } else if (formElement.getRequired() && selectView.getSelectedMembers().size() == 0) {
                return true;
            }
        }

        return false;
    }

}
