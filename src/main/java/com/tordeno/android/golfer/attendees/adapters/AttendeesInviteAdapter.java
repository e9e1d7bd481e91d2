/*
 * Shows the party as attendee rows followed, while canAdd holds, by one add row with the remaining
 * count and buttons to add a member or a guest. The adapter edits the party list given to the
 * constructor in place, so that list and getAttendees are the same object. Members are replaced as
 * a whole from the member picker's result. Guests are added one at a time and skipped when their
 * id is already among the guests. removeAttendee drops any row by position. Every change rebinds
 * the whole list, which also makes the add row appear or vanish.
 */
package com.tordeno.android.golfer.attendees.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.enums.AttendeeType;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment.AttendeesInviteEnableType;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.entities.LightMember;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The party being built: one row per attendee (a left swipe removes it), then, while there is
 * room, a row to add a member and/or a guest as the config allows.
 */
public class AttendeesInviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void addMemberSelected();

        void addGuestSelected();

        void guestRemoved();
    }

    /**
     * View types: positions before attendees.size() are attendee rows, and the one after is the
     * add row.
     */
    private static final int ATTENDEE = 0;
    private static final int ADD = 1;

    private final int maxAttendees;
    private final String title;
    private final ArrayList<Attendee> attendees;
    private final AttendeesInviteEnableType enableType;
    private final Listener listener;

    public AttendeesInviteAdapter(int maxAttendees, String title, ArrayList<Attendee> party,
                                  AttendeesInviteEnableType enableType, Listener listener) {
        this.maxAttendees = maxAttendees;
        this.title = title;
        // Kept by reference; every add and remove here changes this list.
        this.attendees = party;
        this.enableType = enableType;
        this.listener = listener;
    }

    public ArrayList<Attendee> getAttendees() {
        return attendees;
    }

    /** The members in the party, by golfer id. */
    public HashMap<Integer, Attendee> getAttendeeGolfers() {
        return byType(AttendeeType.MEMBER);
    }

    /** The guests in the party, by guest id. */
    public HashMap<Integer, Attendee> getAttendeeGuests() {
        return byType(AttendeeType.GUEST);
    }

    /**
     * Collects attendees of one type by id; two of the same type with one id keep only the later
     * one.
     */
    private HashMap<Integer, Attendee> byType(AttendeeType type) {
        HashMap<Integer, Attendee> map = new HashMap<>();
        for (Attendee a : attendees) if (a.type == type) map.put(a.id, a);
        return map;
    }

    /** The member picker hands back every member picked, those already in the party too. */
    public void addMembers(ArrayList<LightMember> members) {
        // Dropping every member first makes the picker's list the complete member set, so a member
        // picked again isn't duplicated and one left unpicked is removed; guests keep their order
        // and the new members follow them.
        attendees.removeIf(a -> a.type == AttendeeType.MEMBER);
        // A null result leaves the party with no members.
        if (members != null) {
            for (LightMember m : members) {
                Attendee a = new Attendee();
                a.id = m.golferId;
                a.firstName = m.firstName;
                a.lastName = m.lastName;
                a.type = AttendeeType.MEMBER;
                attendees.add(a);
            }
        }
        notifyDataSetChanged();
    }

    public void addAttendeeGuests(Attendee guest) {
        // Only ids among the party's guests are checked, so a guest whose id matches a member's is
        // still added.
        if (!getAttendeeGuests().containsKey(guest.id)) attendees.add(guest);
        notifyDataSetChanged();
    }

    public void addAttendeeGuests(HashMap<Integer, Attendee> guests) {
        for (Attendee guest : guests.values()) addAttendeeGuests(guest);
    }

    public String getAttendeeName(int position) {
        return attendees.get(position).getFullName();
    }

    public void removeAttendee(int position) {
        attendees.remove(position);
        notifyDataSetChanged();
        // The listener is told through guestRemoved even when the removed row was a member.
        listener.guestRemoved();
    }

    private boolean canAdd() {
        // Example: maxAttendees 4 with 4 in the party, or enableType NONE, leaves no add row.
        return attendees.size() < maxAttendees && enableType != AttendeesInviteEnableType.NONE;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount adds at most one row past the attendees, so any position at or after size
        // is the add row.
        return position < attendees.size() ? ATTENDEE : ADD;
    }

    @Override
    public int getItemCount() {
        return attendees.size() + (canAdd() ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == ATTENDEE ? R.layout.attendees_invite_item : R.layout.attendees_invite_add_item, parent, false);
        // A bare holder; views are looked up by id on each bind.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        if (getItemViewType(position) == ATTENDEE) {
            Attendee a = attendees.get(position);
            ((TextView) v.findViewById(R.id.attendees_invite_item_name)).setText(a.getFullName());
            ((TextView) v.findViewById(R.id.attendees_invite_item_type)).setText(
                    a.type == AttendeeType.GUEST ? R.string.attendees_guest : R.string.attendees_member);
            // Below is the add row, which exists only while canAdd holds, so the remaining count,
            // maxAttendees minus party size, is at least 1, for example 4 − 1 = 3, formatted with
            // the title.
            return;
        }
        ((TextView) v.findViewById(R.id.attendees_invite_add_remaining)).setText(
                v.getContext().getString(R.string.attendees_remaining, maxAttendees - attendees.size(), title));
        Button member = v.findViewById(R.id.attendees_invite_add_member_button);
        Button guest = v.findViewById(R.id.attendees_invite_add_guest_button);
        // GUEST_ONLY hides the member button and MEMBERS_ONLY hides the guest button; ALL shows
        // both, and NONE never reaches here because canAdd is then false.
        member.setVisibility(enableType == AttendeesInviteEnableType.GUEST_ONLY ? View.GONE : View.VISIBLE);
        guest.setVisibility(enableType == AttendeesInviteEnableType.MEMBERS_ONLY ? View.GONE : View.VISIBLE);
        member.setOnClickListener(b -> listener.addMemberSelected());
        guest.setOnClickListener(b -> listener.addGuestSelected());
    }
}
