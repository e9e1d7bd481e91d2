/*
 * Lists the member's guests from a filtered server query, and opens add, edit and visit forms as
 * fragments. onCreate first reads the extras, because the filter's hint and the forms use the
 * launcher config. It then builds the list and the filter views and starts the first load. Every
 * name edit and every spinner change writes to the shared filter and reloads, and each load
 * cancels the previous call, so a slower, outdated reply can't overwrite a newer one. Forms open
 * in a fragment container on the back stack; after a save or a visit, the screen pops back and
 * reloads.
 */
package com.tordeno.android.golfer.guestregistration;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.GuestRegistrationFilterViewBinding;
import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistration;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's registered guests, filtered by name, access and status. The "Invite a Guest" card
 * adds a guest; a guest's row offers editing the guest or registering a visit. In view-only mode
 * the list just shows.
 */
public class GuestRegistrationActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener,
        GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener,
        GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener {

    /**
     * Optional toolbar title; a missing or invalid value falls back to gr_title.
     */
    public static final String TOP_TITLE_EXTRA_KEY = "guest_registration_top_title";
    /**
     * Parcelable GuestRegistrationLauncherConfig; without it the default instance below is kept.
     */
    public static final String GUEST_REGISTRATION_LAUNCHER_CONFIG_KEY = "guest_registration_launcher_config";
    /**
     * When true, guest taps do nothing.
     */
    public static final String VIEW_ONLY_EXTRA_KEY = "guest_registration_view_only";

    private GuestRegistrationLauncherConfig launcherConfig = new GuestRegistrationLauncherConfig();
    private boolean viewOnly;
    /**
     * Written by the name watcher and both spinners, and read by every loadGuests call.
     */
    private final GuestRegistrationFilter filter = new GuestRegistrationFilter();
    private GuestRegistrationGuestsAdapter adapter;
    private TextView emptyTextView;
    /**
     * The newest list request, kept so the next load can cancel it.
     */
    private Call<GuestRegistration> guestsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_registration);

        Bundle extras = getIntent().getExtras();
        String title = null;
        if (extras != null) {
            title = extras.getString(TOP_TITLE_EXTRA_KEY);
            viewOnly = extras.getBoolean(VIEW_ONLY_EXTRA_KEY, false);
            GuestRegistrationLauncherConfig config = extras.getParcelable(GUEST_REGISTRATION_LAUNCHER_CONFIG_KEY);
            if (config != null) {
                launcherConfig = config;
            }
        }

        ToolbarView toolbarView = findViewById(R.id.gr_toolbar_view);
        toolbarView.setToolbarViewListener(this);
        toolbarView.setToolbarTitle(Common.isStringValid(title) ? title : getString(R.string.gr_title));

        emptyTextView = findViewById(R.id.gr_empty_text_view);
        // The second argument is true unless the screen is view-only.
        adapter = new GuestRegistrationGuestsAdapter(this, !viewOnly);
        RecyclerView recyclerView = findViewById(R.id.gr_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The first load runs here; the spinners' initial selection does not start a second one
        // (see setupSpinner).
        setupFilter();
        loadGuests();
    }

    private void setupFilter() {
        // The filter layout is attached into gr_filter_container.
        GuestRegistrationFilterViewBinding filterBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.guest_registration_filter_view, findViewById(R.id.gr_filter_container), true);
        View root = filterBinding.getRoot();
        EditTextField nameField = root.findViewById(R.id.gr_filter_name_edittext);
        nameField.setHint(launcherConfig.getSearchGuestsText());
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke reloads, and each reload cancels the request before it.
                filter.guestName = s.toString();
                loadGuests();
            }
        });
        // Spinner positions are used as enum ordinals, so each string array must list its options
        // in the same order as its enum.
        setupSpinner(root.findViewById(R.id.gr_filter_access_spinner), R.array.gr_filter_access_options,
                position -> filter.filterAccess = GuestRegistrationFilter.GuestRegistrationFilterAccess.values()[position]);
        setupSpinner(root.findViewById(R.id.gr_filter_status_spinner), R.array.gr_filter_status_options,
                position -> filter.filterStatus = GuestRegistrationFilter.GuestRegistrationFilterStatus.values()[position]);
    }

    private interface PositionSelected {
        void onSelected(int position);
    }

    private void setupSpinner(Spinner spinner, int options, PositionSelected selected) {
        spinner.setAdapter(ArrayAdapter.createFromResource(this, options, android.R.layout.simple_spinner_dropdown_item));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag holds the last selected position, and null counts as 0. Example: the
                // spinner's first callback for position 0 gives before 0, so there is no reload.
                // Picking position 2 reloads and stores 2. Picking 2 again does not reload.
                int before = spinner.getTag() == null ? 0 : (int) spinner.getTag();
                spinner.setTag(position);
                // The filter is written before loadGuests reads it.
                selected.onSelected(position);
                if (before != position) {
                    loadGuests();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Loads the guests that match the filter; a newer load replaces one still on its way. */
    private void loadGuests() {
        // A cancelled call reports to onFailure as canceled, which is ignored below.
        if (guestsCall != null) {
            guestsCall.cancel();
        }
        // The access and status filters are sent as the enum constants' names.
        guestsCall = Common.getRetrofit(this).create(GuestRegistrationService.class).getGuestRegistrationsWithFilters(
                Common.getClientID(this), Common.getMemberID(this), filter.guestName,
                filter.filterAccess.name(), filter.filterStatus.name(), null, null);
        guestsCall.enqueue(new Callback<GuestRegistration>() {
            @Override
            public void onResponse(Call<GuestRegistration> call, Response<GuestRegistration> response) {
                // A non-2xx reply or an empty body shows an error and leaves the current list as
                // it is.
                if (!response.isSuccessful() || response.body() == null) {
                    showLoadError();
                    return;
                }
                adapter.refresh(response.body().guests);
                // A null guest list is treated the same as an empty one for the empty-state text.
                boolean empty = response.body().guests == null || response.body().guests.isEmpty();
                emptyTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<GuestRegistration> call, Throwable t) {
                // Cancelled calls are skipped, because a newer load replaced them and will report
                // for itself.
                if (!call.isCanceled()) {
                    showLoadError();
                }
            }
        });
    }

    private void showLoadError() {
        Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.gr_guests_not_loaded_message), getString(R.string.ok), null, null);
    }

    @Override
    public void onGuestClicked(GuestRegistrationGuest guest) {
        if (viewOnly) return;
        // A null guest opens the add form, with no guest passed in.
        if (guest == null) {
            navigateToFragment(GuestRegistrationAddEditFragment.newInstance(null, GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode.ADD, launcherConfig));
            return;
        }
        // The order matters: which 0 is edit, and any other value registers a visit.
        String[] options = {getString(R.string.gr_guest_options_edit), getString(R.string.gr_guest_options_visit)};
        new AlertDialog.Builder(this)
                .setTitle(guest.getGuestName())
                .setItems(options, (dialog, which) -> {
                    if (which == 0) {
                        // The edit form gets a new GuestRegistrationGuest built from the tapped
                        // one; the visit form below gets the tapped object itself.
                        navigateToFragment(GuestRegistrationAddEditFragment.newInstance(new GuestRegistrationGuest(guest),
                                GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode.EDIT, launcherConfig));
                    } else {
                        GuestRegistrationAddEditVisitFragment fragment = GuestRegistrationAddEditVisitFragment.newInstance(guest, null,
                                GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.ADD, launcherConfig);
                        // When the visit form finishes, its fragment is popped and the list is
                        // reloaded to show the change.
                        fragment.setListener(() -> {
                            onBackPressed();
                            loadGuests();
                        });
                        navigateToFragment(fragment);
                    }
                })
                .show();
    }

    @Override
    public String getInviteGuestText() {
        return launcherConfig.getInviteGuestText();
    }

    @Override
    public void saveGuest(GuestRegistrationGuest guest, GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mode) {
        // A non-null result names what is missing and is put into the message.
        String missingConfig = guest.validateConfigs();
        // && binds tighter than ||. A company needs a company name, a person needs both names, and
        // any missing config fails too. Example: a person with first name "Ann" and an empty last
        // name fails.
        if (guest.isCompany && !Common.isStringValid(guest.companyName) || !guest.isCompany && (!Common.isStringValid(guest.firstName) || !Common.isStringValid(guest.lastName))
                || missingConfig != null) {
            Common.showAlertDialog(this, getString(R.string.guest_invite_missing_fields_header),
                    missingConfig == null ? getString(R.string.guest_invite_missing_fields_message) : getString(R.string.gr_missing_config_message, missingConfig),
                    getString(R.string.ok), null, null);
            return;
        }
        // The progress dialog stays up until one of the two callbacks ends it.
        startProgress(getString(R.string.saving));
        Common.getRetrofit(this).create(GuestRegistrationService.class)
                .saveGuest(Common.getClientID(this), Common.getMemberID(this), guest.guestId, guest)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Progress ends first on both paths, so any error dialog isn't covered by
                        // it.
                        endProgress();
                        if (!response.isSuccessful()) {
                            showSaveError();
                            return;
                        }
                        // Pops the form off the back stack, then reloads so the saved guest shows
                        // in the list.
                        onBackPressed();
                        loadGuests();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        endProgress();
                        showSaveError();
                    }
                });
    }

    private void showSaveError() {
        Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.guest_invite_not_saved_message), getString(R.string.ok), null, null);
    }

    private void navigateToFragment(Fragment fragment) {
        // The four animations are enter, exit, pop-enter and pop-exit. The back-stack entry lets
        // onBackPressed pop the form rather than close the screen.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_left_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_out_right)
                .replace(R.id.gr_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void leftOptionClicked() {
        // Pops an open form if there is one; otherwise back closes the screen.
        onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
    }
}
