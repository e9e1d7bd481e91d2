/*
 * Backs a form that adds, edits or reinvites one guest, editing a GuestRegistrationGuest in place
 * through a data-binding layout. onCreate restores the guest, mode and launcher config from the
 * arguments. onViewCreated binds them, starts a Retrofit request for registration configs and
 * wires the widgets through setupUI. Text watchers, the radio group, the switch and contact import
 * all write into the same guest object. save then passes that object and the mode to the host
 * activity's listener. Contact picking goes through ContactsHandler, which calls contactSelected
 * to fill in the names.
 */
package com.tordeno.android.golfer.guestregistration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditBinding;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationLauncherConfig;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationService;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationUtil;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigs;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Contact;
import com.tordeno.android.util.ContactsHandler;
import com.tordeno.android.util.StringUtilKt;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestRegistrationAddEditFragment extends ProgressDialogFragment implements ToolbarView.ToolbarViewListener, ContactsHandler.ContactHandlerListener {

    public enum GuestRegistrationAddEditMode {
        ADD, EDIT, REINVITE
    }

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String GUEST_KEY = "guest_key";
    private static final String MODE_KEY = "mode_key";
    private static final String GUEST_REGISTRATION_LAUNCHER_CONFIG = "guest_registration_launcher_config";

    private FragmentGuestRegistrationAddEditBinding binding;
    private GuestRegistrationAddEditListener listener;
    /**
     * Server settings from the request started in onViewCreated; null until a successful response
     * arrives, and setupConfigViews treats null as having no config fields.
     */
    private GuestRegistrationConfigs configs;
    /**
     * The one guest edited in place: every widget listener and the contact import write into it,
     * and save hands this same instance to the listener.
     */
    private GuestRegistrationGuest guest;
    /**
     * Holds ADD only until onCreate reads arguments, which replaces it with whatever MODE_KEY
     * holds.
     */
    private GuestRegistrationAddEditMode mode = GuestRegistrationAddEditMode.ADD;
    /**
     * Replaced only by a non-null argument, so the title and image getters in onViewCreated always
     * have an object to read.
     */
    private GuestRegistrationLauncherConfig launcherConfig = new GuestRegistrationLauncherConfig();
    private ContactsHandler contactsHandler;

    /**
     * Packs the guest, mode and launcher config into the arguments Bundle, which the framework
     * keeps across fragment recreation and onCreate reads back.
     */
    public static GuestRegistrationAddEditFragment newInstance(GuestRegistrationGuest guest, GuestRegistrationAddEditMode mode, GuestRegistrationLauncherConfig launcherConfig) {
        GuestRegistrationAddEditFragment fragment = new GuestRegistrationAddEditFragment();
        Bundle args = new Bundle();
        args.putParcelable(GUEST_KEY, guest);
        args.putSerializable(MODE_KEY, mode);
        args.putParcelable(GUEST_REGISTRATION_LAUNCHER_CONFIG, launcherConfig);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host activity; onAttach picks it up only when the context implements this
     * interface.
     */
    public interface GuestRegistrationAddEditListener {
        void saveGuest(GuestRegistrationGuest guest, GuestRegistrationAddEditMode mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            guest = getArguments().getParcelable(GUEST_KEY);
            mode = (GuestRegistrationAddEditMode) getArguments().getSerializable(MODE_KEY);

            GuestRegistrationLauncherConfig config = getArguments().getParcelable(GUEST_REGISTRATION_LAUNCHER_CONFIG);
            if (config != null) {
                launcherConfig = config;
            }
        }

        // A missing guest argument yields a blank guest with guestId 0, which actionButtonTitle
        // turns into "Add".
        if (guest == null) {
            guest = new GuestRegistrationGuest();
        }

        // Created here and cleared in onDetach; importContact depends on it still being set.
        contactsHandler = new ContactsHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guest_registration_add_edit, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setFragment(this);
        binding.setGuest(guest);
        binding.setMode(mode);
        // listener already holds the activity here, because onAttach runs before onCreate and
        // onViewCreated.
        binding.setListener(listener);
        binding.setPreviewBackgroundImagePath(launcherConfig.getPreviewBackgroundImage());
        binding.setPersonTitle(launcherConfig.getAddGuestPersonTitle());
        binding.setCompanyTitle(launcherConfig.getAddGuestCompanyTitle());
        binding.setAddGuestTitle(launcherConfig.getAddGuestTitle());
        binding.setEditGuestTitle(launcherConfig.getEditGuestTitle());

        // Each callback path calls endProgress, so the dialog always closes. Config fields are
        // built only on a successful response with a body that arrives while the form is still
        // attached. On failure the form keeps its fixed fields.
        if (getContext() != null) {
            startProgress("Loading");
            GuestRegistrationService guestRegistrationService = Common.getRetrofit().create(GuestRegistrationService.class);
            Call<GuestRegistrationConfigs> call = guestRegistrationService.getGuestRegistrationConfigs(Common.getClientID(getContext()), Common.getMemberID(getContext()), "guest");
            call.enqueue(new Callback<GuestRegistrationConfigs>() {
                @Override
                public void onResponse(Call<GuestRegistrationConfigs> call, Response<GuestRegistrationConfigs> response) {
                    endProgress();
                    // requireContext inside setupConfigViews would throw on a detached fragment,
                    // so the isAdded check must stay before it.
                    if (isAdded() && response.isSuccessful() && response.body() != null) {
                        configs = response.body();
                        binding.setCompanyEnabled(configs.companyEnabled);
                        binding.setPermanentEnabled(configs.permanentEnabled);
                        binding.setEndDateEnabled(configs.endDateEnabled);
                        setupConfigViews();
                    }
                }

                @Override
                public void onFailure(Call<GuestRegistrationConfigs> call, Throwable t) {
                    endProgress();
                }
            });
        }
        // Runs at once, before any response; the config fields are added later by the callback.
        setupUI();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GuestRegistrationAddEditListener) {
            listener = (GuestRegistrationAddEditListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        contactsHandler = null;
    }

    /**
     * Pushes widget changes straight into guest, so the guest matches the form without a separate
     * read step; only config values wait for save.
     */
    private void setupUI() {
        binding.grAeToolbarView.setToolbarViewListener(this);
        // Any checked id other than the guest radio button marks a company, e.g. picking the guest
        // button sets isCompany false; a cleared group (id -1) also counts as company.
        binding.grAeRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> guest.setIsCompany(i != binding.grAeGuestRadioButton.getId()));
        binding.grAePermanentSwitch.setOnCheckedChangeListener((compoundButton, b) -> guest.setIsPermanent(b));
        setupTextWatcher(binding.grAeFirstNameEdittext);
        setupTextWatcher(binding.grAeLastNameEdittext);
        setupTextWatcher(binding.grAeCompanyNameEdittext);
        setupTextWatcher(binding.grAeNoteEdittext);
        // Set once; nothing in this fragment changes guestId, so the label stays correct.
        binding.grAeSaveButton.setText(actionButtonTitle());
    }

    public String actionButtonTitle() {
        // guestId 0 marks a guest not yet stored: a blank guest gives "Add", a guest with id 42
        // gives "Save".
        return guest.guestId == 0 ? "Add" : "Save";
    }

    private void setupConfigViews() {
        // Builds one view per server guest config inside the container, pre-filled from
        // guest.configs; a null or empty list hides the container instead.
        if (configs != null && configs.guestConfigs != null && configs.guestConfigs.size() != 0) {
            GuestRegistrationUtil.setupConfigFieldViews(requireContext(), configs.guestConfigs, guest.configs, binding.grAeConfigContainer);
        } else {
            binding.grAeConfigContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one watcher per field and skips a null field.
     */
    private void setupTextWatcher(final EditTextField textField) {
        if (textField == null) {
            return;
        }

        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Routes by identity against the binding's fields, so one watcher class serves all
                // four; the note goes through setNote, which notifies no bound views.
                if (textField == binding.grAeFirstNameEdittext) {
                    guest.setFirstName(s.toString());
                } else if (textField == binding.grAeLastNameEdittext) {
                    guest.setLastName(s.toString());
                } else if (textField == binding.grAeCompanyNameEdittext) {
                    guest.setCompanyName(s.toString());
                } else if (textField == binding.grAeNoteEdittext) {
                    guest.setNote(s.toString());
                }
            }
        });
    }

    /**
     * Null contact names become non-null strings, and the setters notify the bindings so the name
     * fields refresh; company name and note stay as they were.
     */
    private void importContactInfo(Contact contact) {
        guest.setFirstName(StringUtilKt.getNonNullString(contact.getFirstName()));
        guest.setLastName(StringUtilKt.getNonNullString(contact.getLastName()));
    }

    public void importContact() {
        // contactsHandler is null after onDetach, so call this only while attached; the chosen
        // contact comes back through contactSelected.
        contactsHandler.launchContacts(getActivity());
    }

    /**
     * Config values are read from the views only here, replacing guest.configs once the config
     * fields are built; until then the guest keeps the values it has. With no listener attached,
     * nothing is read or sent.
     */
    public void save() {
        if (listener != null) {
            if (binding.grAeConfigContainer.getChildCount() > 0) {
                guest.configs = GuestRegistrationUtil.getConfigRequestFromViews(binding.grAeConfigContainer);
            }
            listener.saveGuest(guest, mode);
        }
    }

    @Override
    public void leftOptionClicked() {
        if (getActivity() != null) {
            // Back navigation is left to the activity, which pops or finishes as it normally does.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void rightOptionClicked() {
        // The toolbar's right option uses the same save path, including the config read and the
        // listener check.
        save();
    }

    @Override
    public void contactSelected(Contact contact) {
        importContactInfo(contact);
    }
}
