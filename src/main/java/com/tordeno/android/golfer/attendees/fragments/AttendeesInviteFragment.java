/*
 * Hosts the screen where a user assembles an attendee party, up to config.maxAttendees people,
 * from club members and guests, and returns the result through Listener.partySelected. The
 * AttendeeInviteConfig travels in the arguments bundle and is read in onCreate, which also fills
 * defaults and registers the member-picker launcher. Once the view exists, onViewCreated builds
 * the adapter from the config. Three sources feed the adapter: members chosen in
 * MemberListActivity, guests from a child AttendeeGuestListFragment, and swipe-to-remove on list
 * rows. After each change the continue controls are shown or hidden against config.minAttendees.
 */
package com.tordeno.android.golfer.attendees.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.adapters.AttendeesInviteAdapter;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.golfer.databinding.FragmentGuestsInviteBinding;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.SwipeItemTouchCallback;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendeesInviteFragment
        extends ProgressDialogFragment
        implements ToolbarView.ToolbarViewListener, AttendeesInviteAdapter.Listener, AttendeeGuestListFragment.Listener, SwipeItemTouchCallback.SwipeItemTouchCallbackListener {

    private static final String CONFIG_KEY = "attendees_invite_config";
    /**
     * Only set by the private constructor or setListener; it is not stored in the arguments, so a
     * fragment recreated by the system has no listener until setListener is called again.
     */
    private Listener listener;

    public interface Listener {
        /**
         * maxGuests receives config.maxAttendees, not the number of free slots left.
         */
        void partySelected(int maxGuests, ArrayList<Attendee> attendees);
    }

    private ActivityResultLauncher<Intent> launcher;

    private FragmentGuestsInviteBinding binding;

    /**
     * Read from the arguments and then changed in place (party, actionTitle), so the adapter and
     * toolbar see the filled defaults.
     */
    private AttendeeInviteConfig config;
    private AttendeesInviteAdapter adapter;

    private AttendeesInviteFragment(Listener listener) {
        this.listener = listener;
    }

    /**
     * Used by the system to recreate the fragment; the config comes from the saved arguments.
     */
    public AttendeesInviteFragment() {
    }

    /**
     * This is the only path that both stores the config in the arguments and attaches a listener;
     * the public no-arg constructor relies on the saved arguments alone.
     */
    public static AttendeesInviteFragment newInstance(AttendeeInviteConfig config, Listener listener) {
        AttendeesInviteFragment fragment = new AttendeesInviteFragment(listener);
        Bundle args = new Bundle();
        args.putParcelable(CONFIG_KEY, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            config = getArguments().getParcelable(CONFIG_KEY);
        }

        // Defaults an absent party to an empty list so the adapter always starts with a non-null
        // list.
        if (config.party == null) {
            config.party = new ArrayList<>();
        }

        // Falls back to the "next" string when the caller gave no usable action title; the same
        // text labels both the toolbar right option and the continue button.
        if (!Common.isStringValid(config.actionTitle)) {
            config.actionTitle = getString(R.string.next);
        }

        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is started; addMemberSelected later launches through this launcher.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if ((result.getResultCode() == Activity.RESULT_OK) && (result.getData() != null)) {
                        // The picker returns its selection under "selected_members"; refreshing
                        // visibility afterwards keeps the continue controls in step with the new
                        // count.
                        ArrayList members = result.getData().getParcelableArrayListExtra("selected_members");
                        adapter.addMembers(members);
                        updateNextButtonVisibility();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGuestsInviteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bound to the view lifecycle owner, so the callback is removed when the view is
        // destroyed; system back goes through the same confirmation as the toolbar's left option.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                leftOptionClicked();
            }
        });

        binding.guestsInviteToolbar.setToolbarTitle(getString(R.string.attendees_party_header));
        binding.guestsInviteToolbar.setToolbarViewListener(this);
        binding.guestsInviteToolbar.setRightOptionText(config.actionTitle);

        adapter = new AttendeesInviteAdapter(config.maxAttendees, config.title, config.party, config.enableType, this);
        binding.guestsInviteRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        binding.guestsInviteRecyclerView.addItemDecoration(new SpacingItemDecoration(30));
        binding.guestsInviteRecyclerView.setAdapter(adapter);
        // Swipes on list rows are reported to onSwiped of this fragment, which asks for
        // confirmation before removing anything.
        new ItemTouchHelper(new SwipeItemTouchCallback(0, ItemTouchHelper.LEFT, view.getContext(), this)).attachToRecyclerView(binding.guestsInviteRecyclerView);

        binding.guestsInviteContinueButton.setOnClickListener(v -> {
            rightOptionClicked();
        });
        binding.guestsInviteContinueButton.setText(config.actionTitle);
        // Sets the initial state, so a pre-filled party that already meets the minimum shows the
        // continue controls at once.
        updateNextButtonVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both references are cleared at destroy, so callbacks that arrive afterwards must not
        // touch binding or listener.
        binding = null;
        listener = null;
    }

    private void navigateBack() {
        goBack();
    }

    private void updateNextButtonVisibility() {
        // Hides both continue controls while the party is below the minimum; for example, with
        // minAttendees 2, one attendee gives GONE and two give VISIBLE.
        int visibility = adapter.getAttendees().size() < config.minAttendees ? View.GONE : View.VISIBLE;
        binding.guestsInviteToolbar.setRightOptionVisibility(visibility);
        binding.guestsInviteContinueButton.setVisibility(visibility);
    }

    private int getMaxGuest() {
        // Counts the free slots; for example, maxAttendees 4 with 1 attendee gives 3. It reaches 0
        // when the party is full.
        return config.maxAttendees - adapter.getAttendees().size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    //region ToolbarViewListener

    @Override
    public void leftOptionClicked() {
        // Leaves without asking when there is nothing to lose or no context to show a dialog;
        // otherwise the user must confirm, and navigateBack runs only from that dialog.
        if ((getContext() == null) || (adapter.getAttendees().size() <= 0)) {
            navigateBack();
        } else {
            // INVITE mentions the current count with a pluralized noun, for example "3 attendees";
            // UPDATE uses a fixed message.
            String message = (config.type == AttendeesInviteType.INVITE)
                    ? getContext().getString(R.string.attendees_invite_cancel_message,
                            adapter.getAttendees().size(),
                    Common.pluralize("attendee", adapter.getAttendees().size()))
                    : getContext().getString(R.string.attendees_update_cancel_message);
            Common.showAlertDialog(getContext(),
                    getContext().getString(R.string.prompt_confirm_header),
                    message,
                    getContext().getString(R.string.prompt_continue_button),
                    getContext().getString(R.string.prompt_back_button),
                    null,
                    this::navigateBack,
                    null);
        }
    }

    public void rightOptionClicked() {
        // Does nothing when no listener is attached, as after onDestroy or a recreation without
        // setListener.
        if (listener != null) {
            listener.partySelected(config.maxAttendees, adapter.getAttendees());
        }
    }

    //endregion

    //region AttendeesInviteAdapter.Listener

    public void addMemberSelected() {
        Intent intent = new Intent(getContext(), MemberListActivity.class);
        intent.putExtra("mode", MemberListMode.ATTENDEES);
        intent.putExtra("member_group_ids", config.allowedGolferGroupIds);
        // Golfer ids already in the party are sent as preselected, so the picker shows them as
        // chosen.
        ArrayList<Integer> attendeeGolferIds = new ArrayList<>(adapter.getAttendeeGolfers().keySet());
        intent.putIntegerArrayListExtra("selected_golfer_ids", attendeeGolferIds);
        // The limit counts the free slots plus the golfers already selected, because the picker's
        // selection replaces them; for example, max 4 with 3 attendees of which 2 are golfers
        // gives 1 + 2 = 3.
        intent.putExtra("limit", getMaxGuest() + attendeeGolferIds.size());
        launcher.launch(intent);
    }

    public void addGuestSelected() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_left_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_out_right);
        // The guest list opens over this screen in the child container with the free slot count
        // and current guests; the back stack entry lets it be popped when guests come back.
        transaction.add(binding.guestsInviteFragmentContainer.getId(), AttendeeGuestListFragment.newInstance(getMaxGuest(), adapter.getAttendeeGuests()), "guest_list_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void guestRemoved() {
        updateNextButtonVisibility();
    }

    //endregion

    //region AttendeeGuestListFragment.Listener

    @Override
    public void attendeeGuestCreated(Attendee guest) {
        adapter.addAttendeeGuests(guest);
        // A null name with POP_BACK_STACK_INCLUSIVE clears the whole child back stack, closing
        // every guest screen opened above this one.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        updateNextButtonVisibility();
    }

    @Override
    public void attendeeGuestsAdded(HashMap<Integer, Attendee> guests) {
        adapter.addAttendeeGuests(guests);
        // Pops only the top entry, unlike attendeeGuestCreated, which clears the whole stack.
        getChildFragmentManager().popBackStack();
        updateNextButtonVisibility();
    }

    //endregion

    //region SwipeItemTouchCallback.SwipeItemTouchCallbackListener

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is read again when the user confirms, so removal targets the row's
        // position at that moment rather than at swipe time.
        Common.showAlertDialog(viewHolder.itemView.getContext(),
                null,
                String.format("Remove %s?",
                        adapter.getAttendeeName(viewHolder.getAdapterPosition())),
                getString(R.string.ok),
                "Cancel",
                () -> adapter.removeAttendee(viewHolder.getAdapterPosition()),
                null,
                null);
    }

    //endregion

    public enum AttendeesInviteType {
        INVITE,
        UPDATE
    }

    /**
     * Passed unchanged to the adapter along with the rest of the config.
     */
    public enum AttendeesInviteEnableType {
        ALL,
        MEMBERS_ONLY,
        GUEST_ONLY,
        NONE
    }
}
