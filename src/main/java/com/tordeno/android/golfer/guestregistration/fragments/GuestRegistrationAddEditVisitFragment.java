/*
 * Form for adding or editing one visit of a guest. newInstance packs the guest, visit, mode and
 * launcher config into the arguments; onCreate unpacks them and makes a blank guest or a visit for
 * today when either is missing. onViewCreated binds the models, wires the controls to edit the
 * visit directly, and then requests the club's "visit" settings, which show the pass switches and
 * turn on end dates when they arrive. save checks the dates and, when needed, the email, posts the
 * visit, and calls the listener only on a successful response. The binding is nulled in
 * onDestroyView, and the settings callback checks for that before touching views.
 */
package com.tordeno.android.golfer.guestregistration.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditVisitBinding;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationLauncherConfig;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationService;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigs;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

import java.util.Calendar;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for adding or editing a guest's visit: its dates (today, tomorrow or picked), the guest
 * pass with charging, email and phone, and a preview of the guest's card. Saves to the server and
 * then tells the listener.
 */
public class GuestRegistrationAddEditVisitFragment extends ProgressDialogFragment implements ToolbarView.ToolbarViewListener {

    /**
     * Sent in the arguments as a Serializable and handed to the layout through setMode.
     */
    public enum GuestRegistrationAddEditVisitMode {
        ADD, EDIT
    }

    /**
     * Set through setListener, not the arguments, so a recreated fragment has no listener until
     * setListener is called again.
     */
    public interface GuestRegistrationAddEditVisitListener {
        void onVisitSaved();
    }

    private static final String GUEST_KEY = "guest_key";
    private static final String VISIT_KEY = "visit_key";
    private static final String MODE_KEY = "mode_key";
    private static final String LAUNCHER_CONFIG_KEY = "guest_registration_launcher_config";

    private FragmentGuestRegistrationAddEditVisitBinding binding;
    private GuestRegistrationAddEditVisitListener listener;
    private GuestRegistrationGuest guest;
    private GuestRegistrationGuestVisits.GuestVisit visit;
    /**
     * Used when there are no arguments at all.
     */
    private GuestRegistrationAddEditVisitMode mode = GuestRegistrationAddEditVisitMode.ADD;
    /**
     * Kept when the arguments hold no config, so getPreviewBackgroundImage always has an object to
     * read.
     */
    private GuestRegistrationLauncherConfig launcherConfig = new GuestRegistrationLauncherConfig();
    /**
     * Null until the settings request succeeds; pickDate and save treat null as end dates off and
     * email not required.
     */
    private GuestRegistrationConfigs configs;

    public static GuestRegistrationAddEditVisitFragment newInstance(GuestRegistrationGuest guest, GuestRegistrationGuestVisits.GuestVisit visit,
                                                                    GuestRegistrationAddEditVisitMode mode, GuestRegistrationLauncherConfig launcherConfig) {
        GuestRegistrationAddEditVisitFragment fragment = new GuestRegistrationAddEditVisitFragment();
        Bundle args = new Bundle();
        args.putParcelable(GUEST_KEY, guest);
        args.putParcelable(VISIT_KEY, visit);
        args.putSerializable(MODE_KEY, mode);
        args.putParcelable(LAUNCHER_CONFIG_KEY, launcherConfig);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(GuestRegistrationAddEditVisitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            guest = getArguments().getParcelable(GUEST_KEY);
            visit = getArguments().getParcelable(VISIT_KEY);
            mode = (GuestRegistrationAddEditVisitMode) getArguments().getSerializable(MODE_KEY);
            GuestRegistrationLauncherConfig config = getArguments().getParcelable(LAUNCHER_CONFIG_KEY);
            if (config != null) {
                launcherConfig = config;
            }
        }
        // An empty guest keeps later reads of guestId from failing when no guest was passed.
        if (guest == null) {
            guest = new GuestRegistrationGuest();
        }
        // A new visit takes the guest's id and the same day range that the Today button sets.
        if (visit == null) {
            visit = new GuestRegistrationGuestVisits.GuestVisit();
            visit.guestId = guest.guestId;
            visit.setDateRange(Common.getDayTimestamp(true, true), Common.getDayTimestamp(true, false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guest_registration_add_edit_visit, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setGuest(guest);
        binding.setVisit(visit);
        binding.setMode(mode);
        binding.setPreviewBackgroundImagePath(launcherConfig.getPreviewBackgroundImage());
        // Hidden by default; the settings response shows them only when the club enables passes or
        // charging.
        binding.grAeVisitPassSwitch.setVisibility(View.GONE);
        binding.grAeVisitPassChargeSwitch.setVisibility(View.GONE);

        binding.grAeVisitVisitToolbarView.setToolbarViewListener(this);
        binding.grAeVisitTodayButton.setOnClickListener(v -> setDay(true));
        binding.grAeVisitTommButton.setOnClickListener(v -> setDay(false));
        binding.grAeVisitStartEdittext.setOnClickListener(v -> pickDate(true));
        binding.grAeVisitEndEdittext.setOnClickListener(v -> pickDate(false));
        // Switch changes write straight into the visit, so save needs no extra step to pick them
        // up.
        binding.grAeVisitPassSwitch.setOnCheckedChangeListener((b, checked) -> visit.setEnablePass(checked));
        binding.grAeVisitPassChargeSwitch.setOnCheckedChangeListener((b, checked) -> visit.setEnableCharging(checked));
        // Removing the pass clears its id and turns the pass off.
        binding.grAeVisitRemovePassButtom.setOnClickListener(v -> {
            visit.passId = 0;
            visit.setEnablePass(false);
        });
        binding.grAeVisitSaveButton.setOnClickListener(v -> save());

        // The club's settings decide whether a visit has an end date and whether a pass can be had.
        GuestRegistrationService service = Common.getRetrofit(requireContext()).create(GuestRegistrationService.class);
        // Requested once per view creation; a destroyed and recreated view asks again.
        service.getGuestRegistrationConfigs(Common.getClientID(requireContext()), Common.getMemberID(requireContext()), "visit")
                .enqueue(new Callback<GuestRegistrationConfigs>() {
                    @Override
                    public void onResponse(Call<GuestRegistrationConfigs> call, Response<GuestRegistrationConfigs> response) {
                        // A response arriving after onDestroyView finds a null binding and is
                        // dropped; a failed or empty response leaves the defaults in place.
                        if (binding == null || !response.isSuccessful() || response.body() == null) return;
                        configs = response.body();
                        binding.setEndDateEnabled(configs.endDateEnabled);
                        binding.grAeVisitPassSwitch.setVisibility(configs.guestPassEnabled ? View.VISIBLE : View.GONE);
                        binding.grAeVisitPassChargeSwitch.setVisibility(configs.guestPassEnableCharging ? View.VISIBLE : View.GONE);
                        binding.grAeVisitPassDescription.setText(configs.guestPassDescription);
                    }

                    // A failure changes nothing: the pass switches stay hidden and configs stays
                    // null.
                    @Override
                    public void onFailure(Call<GuestRegistrationConfigs> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views and tells late callbacks that the view is gone.
        binding = null;
    }

    /**
     * The Today button passes true and the Tomorrow button false.
     */
    private void setDay(boolean today) {
        visit.setDateRange(Common.getDayTimestamp(today, true), Common.getDayTimestamp(today, false));
    }

    /**
     * The picker opens on the day of the current start or end.
     */
    private void pickDate(boolean start) {
        Calendar calendar = start ? visit.getStartsAtCalendar() : visit.getEndsAtCalendar();
        new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // A picked start becomes 00:00:00 of that day and a picked end 23:59:59.
            picked.set(year, month, day, start ? 0 : 23, start ? 0 : 59, start ? 0 : 59);
            // Whole seconds since the epoch, cut to an int to match the visit's timestamp fields.
            int timestamp = (int) (picked.getTimeInMillis() / 1000L);
            // With end dates on, the end is kept unless it lies before the new start; picking a
            // start two days after the current end moves the end to that start's midnight. With
            // end dates off the end becomes the start plus 86399 seconds, which is 23:59:59 of the
            // same day.
            if (start) {
                // Without an end date a visit lasts the one day.
                visit.setDateRange(timestamp, configs != null && configs.endDateEnabled ? Math.max(timestamp, visit.visitEndsAt) : timestamp + 86399);
            } else {
                // Only the end changes here; an end before the start is left as is and save
                // rejects it.
                visit.setVisitEndsAt(timestamp);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        // Email and phone are read from the fields only at save time, not while typing.
        visit.guestEmail = binding.grAeVisitPassEmailEdittext.getText() == null ? null : binding.grAeVisitPassEmailEdittext.getText().toString();
        visit.guestPhone = binding.grAeVisitPassPhoneEdittext.getText() == null ? null : binding.grAeVisitPassPhoneEdittext.getText().toString();
        String error = null;
        // An end equal to the start passes.
        if (visit.visitEndsAt < visit.visitStartsAt) {
            error = getString(R.string.gr_visit_dates_message);
        } else if (visit.enablePass && configs != null && configs.guestPassRequireEmail && !Common.isStringValid(visit.guestEmail)) {
            error = getString(R.string.gr_visit_email_message);
        }
        if (error != null) {
            Common.showAlertDialog(requireContext(), getString(R.string.guest_invite_missing_fields_header), error, getString(R.string.ok), null, null);
            return;
        }

        // The progress dialog stays up until one of the two callbacks ends it.
        startProgress(getString(R.string.saving));
        GuestRegistrationService service = Common.getRetrofit(requireContext()).create(GuestRegistrationService.class);
        // The visit's own id goes in the path, and per the service, id 0 adds a new visit.
        service.saveVisit(Common.getClientID(requireContext()), Common.getMemberID(requireContext()), guest.guestId, visit.id, visit)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        endProgress();
                        if (!response.isSuccessful()) {
                            showSaveError();
                        } else if (listener != null) {
                            listener.onVisitSaved();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        endProgress();
                        showSaveError();
                    }
                });
    }

    private void showSaveError() {
        // Once the fragment is detached there is no context, and the error alert is skipped.
        if (getContext() != null) {
            Common.showAlertDialog(getContext(), getString(R.string.prompt_error_header), getString(R.string.gr_visit_not_saved_message), getString(R.string.ok), null, null);
        }
    }

    /**
     * The left toolbar option acts as back.
     */
    @Override
    public void leftOptionClicked() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The right toolbar option saves, the same as the save button.
     */
    @Override
    public void rightOptionClicked() {
        save();
    }
}
