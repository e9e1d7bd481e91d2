/*
 * Lists the member's guests as check boxes and keeps a map, by guest id, of those newly checked
 * here. It reports the whole map to the listener on each change. Guests in alreadyInParty show
 * checked and disabled and never enter that map. Once the map holds maxAttendees guests, every
 * unchecked box is disabled, and each change rebinds every row so the enabled states follow.
 */
package com.tordeno.android.golfer.attendees.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.model.Attendee;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The member's guests, each with a check box. Guests already in the party come in checked and
 * aren't counted again; no more than maxAttendees new guests can be checked.
 */
public class AttendeeGuestListAdapter extends RecyclerView.Adapter<AttendeeGuestListAdapter.ViewHolder> {

    public interface Listener {
        void attendeeGuestSelectionsUpdated(HashMap<Integer, Attendee> selectedAttendees);
    }

    private ArrayList<Attendee> guests;
    private final HashMap<Integer, Attendee> alreadyInParty;
    /**
     * Only guests checked on this screen; its size is what maxAttendees limits.
     */
    private final HashMap<Integer, Attendee> selected = new HashMap<>();
    private final int maxAttendees;
    private final Listener listener;

    public AttendeeGuestListAdapter(ArrayList<Attendee> guests, HashMap<Integer, Attendee> alreadyInParty,
                                    int maxAttendees, Listener listener) {
        this.guests = guests;
        // A null party map is treated as empty, so every guest starts unchecked.
        this.alreadyInParty = alreadyInParty == null ? new HashMap<>() : alreadyInParty;
        this.maxAttendees = maxAttendees;
        this.listener = listener;
    }

    public void refresh(ArrayList<Attendee> guests) {
        this.guests = guests;
        notifyDataSetChanged();
    }

    /** The guests checked here, by guest id. */
    public HashMap<Integer, Attendee> getSelectedAttendeeGuests() {
        return selected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attendee_guest_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Attendee guest = guests.get(position);
        boolean inParty = alreadyInParty.containsKey(guest.id);
        // Cleared before setChecked, so binding a recycled row doesn't fire the previous guest's
        // listener and change the selection.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(guest.getFullName());
        holder.check.setChecked(inParty || selected.containsKey(guest.id));
        // Example: with maxAttendees 2 and guests 5 and 7 selected, their boxes stay enabled so
        // they can be unchecked, while guest 9's box is disabled until one is cleared.
        holder.check.setEnabled(!inParty && (selected.containsKey(guest.id) || selected.size() < maxAttendees));
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) selected.put(guest.id, guest);
            else selected.remove(guest.id);
            // Rebinds every row because one change can enable or disable all the others.
            notifyDataSetChanged();
            // The listener receives the adapter's own map rather than a copy, so it also sees
            // later changes.
            listener.attendeeGuestSelectionsUpdated(selected);
        });
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.attendee_guest_checkbox);
        }
    }
}
