/*
 * Loads the member's guests from the server into a selectable list and reports the chosen set to a
 * listener. The already selected attendees and the maximum count come from the arguments set in
 * newInstance and are handed to the adapter, which tracks selection and calls back on every
 * change. That callback shows or hides the invite button and sets its count. The toolbar's right
 * option stacks an AttendeeAddEditFragment inside this screen, and a guest it creates is passed up
 * to this fragment's own listener.
 */
package com.tordeno.android.golfer.attendees.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.adapters.AttendeeGuestListAdapter;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.services.AttendeesServices;
import com.tordeno.android.golfer.databinding.FragmentGuestsListBinding;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.DividerItemDecoration;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeeGuestListFragment extends ProgressDialogFragment implements AttendeeGuestListAdapter.Listener, AttendeeAddEditFragment.Listener {

    private static final String SELECTED_ATTENDEES_KEY = "selected_attendees_key";
    private static final String MAX_ATTENDEES_KEY = "max_attendees_key";

    private FragmentGuestsListBinding binding;
    private Listener listener;

    private AttendeeGuestListAdapter adapter;
    private HashMap<Integer, Attendee> selectedAttendees;
    private int maxAttendees;

    /**
     * The selection map travels as a Serializable and the limit as an int, read back in onCreate.
     */
    public static AttendeeGuestListFragment newInstance(int maxAttendees, HashMap<Integer, Attendee> selectedAttendees) {
        AttendeeGuestListFragment fragment = new AttendeeGuestListFragment();

        Bundle args = new Bundle();
        args.putSerializable(SELECTED_ATTENDEES_KEY, selectedAttendees);
        args.putInt(MAX_ATTENDEES_KEY, maxAttendees);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, selectedAttendees stays null and maxAttendees 0, and both reach the
        // adapter unchanged.
        if (getArguments() != null) {
            selectedAttendees = (HashMap<Integer, Attendee>)getArguments().getSerializable(SELECTED_ATTENDEES_KEY);
            maxAttendees = getArguments().getInt(MAX_ATTENDEES_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGuestsListBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.guestListToolbar.setToolbarTitle(getString(R.string.guests));

        binding.guestListToolbar.setToolbarViewListener(new ToolbarView.ToolbarViewListener() {
            @Override
            public void leftOptionClicked() {
                goBack();
            }

            @Override
            public void rightOptionClicked() {

                // The child manager places the form inside this layout's container. add keeps the
                // list underneath, and the back stack entry lets back remove the form with the
                // slide-down pop animation.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                transaction.setCustomAnimations(R.anim.slide_up_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_down_anim);

                // The new form's onAttach picks this fragment as its listener through
                // getParentFragment, unless the host activity implements that Listener first.
                transaction.add(binding.guestListFragmentContainer.getId(), new AttendeeAddEditFragment());

                transaction.addToBackStack(null);

                transaction.commit();
            }
        });

        // The adapter starts empty with the preselected map and limit, and is filled only when the
        // request below returns.
        adapter = new AttendeeGuestListAdapter(new ArrayList<>(), selectedAttendees, maxAttendees, this);

        binding.guestListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.guestListRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
        binding.guestListRecyclerView.setAdapter(adapter);

        if (getContext() != null) {
            startProgress(null);
            Common.getRetrofit()
                    .create(AttendeesServices.class)
                    .getAttendeeGuests(Common.getClientID(getContext()), Common.getMemberID(getContext()), false)
                    .enqueue(new Callback<ArrayList<Attendee>>() {
                        @Override
                        public void onResponse(Call<ArrayList<Attendee>> call, Response<ArrayList<Attendee>> response) {

                            endProgress();

                            if (response.isSuccessful() && response.body() != null) {
                                // refresh fills the adapter with the fetched guests; on an error
                                // reply or a failure the list stays empty with no message.
                                adapter.refresh(response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<ArrayList<Attendee>> call, Throwable t) {
                            endProgress();
                        }
                    });
        }


        binding.guestListInviteButton.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the adapter's current selection map, not the map received in the
                // arguments.
                listener.attendeeGuestsAdded(adapter.getSelectedAttendeeGuests());
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        if (context instanceof Listener) {
            // The host activity takes priority over the parent fragment; with neither, both the
            // invite button and created-guest events are dropped.
            this.listener = (Listener)context;
        }
        else if (getParentFragment() != null && getParentFragment() instanceof Listener) {
            this.listener = (Listener)getParentFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
        listener = null;
    }


    // Region - AttendeeGuestListAdapter.Listener Implementation

    @Override
    public void attendeeGuestSelectionsUpdated(HashMap<Integer, Attendee> selectedAttendees) {

        // For 3 selected guests the button reads the invite string, " 3 ", then the guests string;
        // with none it is removed from the layout.
        if (selectedAttendees.size() > 0) {
            binding.guestListInviteButton.setVisibility(View.VISIBLE);
            binding.guestListInviteButton.setText(getString(R.string.assu_invite) + " " + selectedAttendees.size() + " " + getString(R.string.guests));
        }
        else {
            binding.guestListInviteButton.setVisibility(View.GONE);
        }
    }


    // Region - AttendeeAddEditFragment.Listener Implementation

    @Override
    public void guestAdded(Attendee guest) {

        // The new guest is only forwarded; it is not added to this fragment's adapter list.
        if (listener != null) {
            listener.attendeeGuestCreated(guest);
        }
    }


    public interface Listener {

        void attendeeGuestsAdded(HashMap<Integer, Attendee> selectedAttendees);

        void attendeeGuestCreated(Attendee attendee);
    }
}
