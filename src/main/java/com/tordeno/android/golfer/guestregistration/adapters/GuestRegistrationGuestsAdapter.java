/*
 * Shows guests as RecyclerView rows, optionally after an "add guest" card. With showAddGuest set,
 * position 0 is the card and guest i sits at position i + 1; getItemViewType, getItemCount and
 * onBindViewHolder all apply this same offset, so they have to change together. Guests arrive only
 * through refresh, which copies them into the adapter's own list and redraws every row. Both row
 * types receive the listener, and their layouts call it on click.
 */
package com.tordeno.android.golfer.guestregistration.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.GuestRegistrationAddGuestItemBinding;
import com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBinding;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;

import java.util.ArrayList;

/**
 * The guest list's rows (guest_registration_guest_item, guest_registration_add_guest_item) and
 * what they tell the screen that lists them. The "add guest" card comes first unless the list is
 * only for viewing; it reports a null guest when clicked.
 */
public class GuestRegistrationGuestsAdapter extends RecyclerView.Adapter<GuestRegistrationGuestsAdapter.ViewHolder> {
    /**
     * Implemented by the screen that shows the list; the "add guest" row uses it for both its
     * click and its label.
     */
    public interface GuestRegistrationGuestsAdapterListener {
        void onGuestClicked(GuestRegistrationGuest guest);

        /** The label of the "add guest" row. */
        String getInviteGuestText();
    }

    private static final int ADD_GUEST_TYPE = 0;
    private static final int GUEST_TYPE = 1;

    /**
     * The adapter's own copy; changes to the caller's list are not seen until refresh is called
     * again.
     */
    private final ArrayList<GuestRegistrationGuest> guests = new ArrayList<>();
    private final GuestRegistrationGuestsAdapterListener listener;
    /**
     * Fixed at construction; it decides both the row count and the index offset.
     */
    private final boolean showAddGuest;

    public GuestRegistrationGuestsAdapter(GuestRegistrationGuestsAdapterListener listener, boolean showAddGuest) {
        this.listener = listener;
        this.showAddGuest = showAddGuest;
    }

    /**
     * A null list clears the rows, leaving only the "add guest" card when it is shown.
     */
    public void refresh(ArrayList<GuestRegistrationGuest> guests) {
        this.guests.clear();
        if (guests != null) {
            this.guests.addAll(guests);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With the card shown and three guests, positions 0 to 3 exist and only position 0 is the
        // card.
        return showAddGuest && position == 0 ? ADD_GUEST_TYPE : GUEST_TYPE;
    }

    @Override
    public int getItemCount() {
        // Three guests with the card give 4 rows, without it 3.
        return guests.size() + (showAddGuest ? 1 : 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == ADD_GUEST_TYPE ? R.layout.guest_registration_add_guest_item : R.layout.guest_registration_guest_item;
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row kind is read from the binding's class, which follows from the layout chosen for
        // the view type in onCreateViewHolder.
        if (holder.binding instanceof GuestRegistrationAddGuestItemBinding) {
            ((GuestRegistrationAddGuestItemBinding) holder.binding).setClickListener(listener);
        } else {
            // Removes the card offset: with the card shown, position 2 binds guests.get(1).
            GuestRegistrationGuest guest = guests.get(position - (showAddGuest ? 1 : 0));
            GuestRegistrationGuestItemBinding binding = (GuestRegistrationGuestItemBinding) holder.binding;
            binding.setGuest(guest);
            // The layout gets the raw start timestamp as well as start and end calendars, so it
            // can format the date and colour the status from the same guest.
            binding.setStartsAtTimestamp(guest.startsAt);
            binding.setStartsAtCalendar(guest.getStartsAtCalendar());
            binding.setEndsAtCalendar(guest.getEndsAtCalendar());
            binding.setClickListener(listener);
        }
        // Applies the bindings now, so a recycled row is drawn with the new guest instead of its
        // previous one.
        holder.binding.executePendingBindings();
    }

    /**
     * Keeps the generic binding; onBindViewHolder casts it to the row's binding type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
