/*
 * Feeds the horizontal list of attendee faces for one slot, or a single placeholder row. Each
 * holder gets the slot index, booking-closed state, closed title and listener once, when it is
 * created. onBindViewHolder sets the attendee and the default picture URL only when faces are
 * enabled. refresh swaps the attendee list and redraws all rows.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.amenities.models.AmenityAttendee;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotAttendeeItemBinding;

import java.util.ArrayList;

public class AmenityComponentSlotAttendeesAdapter extends RecyclerView.Adapter<AmenityComponentSlotAttendeesAdapter.ViewHolder> {
    public interface AmenityComponentSlotAttendeesAdapterListener {
        /**
         * The slots adapter implements this listener, so a booking click can be mapped back to one
         * of its slots.
         */
        void onBookingClicked(int index);
    }

    private ArrayList<AmenityAttendee> attendees;
    private boolean bookingClosed;
    private String bookingClosedTitle;
    private boolean facesEnabled;
    private String defaultParticipantUrl;
    private AmenityComponentSlotAttendeesAdapterListener listener;
    /**
     * The slot's position in the enclosing slots list. It is set on every row binding together
     * with the listener, and it is not an attendee position.
     */
    private int index;

    public AmenityComponentSlotAttendeesAdapter(
            ArrayList<AmenityAttendee> attendees,
            int index,
            boolean bookingClosed,
            boolean facesEnabled,
            String defaultParticipantUrl,
            AmenityComponentSlotAttendeesAdapterListener listener,
            String bookingClosedTitle) {
        this.attendees = attendees;
        this.index = index;
        this.bookingClosed = bookingClosed;
        this.facesEnabled = facesEnabled;
        this.defaultParticipantUrl = defaultParticipantUrl;
        this.listener = listener;
        this.bookingClosedTitle = bookingClosedTitle;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final AmenityComponentSlotAttendeeItemBinding binding;

        public ViewHolder(AmenityComponentSlotAttendeeItemBinding binding,
                          int index,
                          boolean bookingClosed,
                          boolean withParticipants,
                          AmenityComponentSlotAttendeesAdapterListener listener,
                          String bookingClosedTitle) {
            super(binding.getRoot());
            this.binding = binding;

            this.binding.setIndex(index);
            this.binding.setBookingClosed(bookingClosed);
            // The booked flag reflects whether the attendee list was non-empty when this holder
            // was created. Holders created earlier keep their value after refresh.
            this.binding.setBooked(withParticipants);
            this.binding.setListener(listener);
            this.binding.setBookingClosedTitle(bookingClosedTitle);
        }

        public void bind(AmenityAttendee attendee, String defaultParticipantUrl) {
            this.binding.setAttendee(attendee);
            this.binding.setDefaultParticipantUrl(defaultParticipantUrl);
            // executePendingBindings applies the new values at once rather than on the next frame,
            // so a reused row does not briefly show the previous attendee.
            this.binding.executePendingBindings();
        }
    }

    @NonNull
    @Override
    public AmenityComponentSlotAttendeesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AmenityComponentSlotAttendeeItemBinding binding = AmenityComponentSlotAttendeeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AmenityComponentSlotAttendeesAdapter.ViewHolder(binding, index, bookingClosed, attendees.size() > 0, listener, bookingClosedTitle);
    }

    @Override
    public void onBindViewHolder(@NonNull AmenityComponentSlotAttendeesAdapter.ViewHolder holder, int position) {
        // With faces disabled, nothing is bound per row, and the single row shows only what the
        // constructor set.
        if (facesEnabled) {
            // With faces enabled and no attendees, there is one row, and it is bound with a null
            // attendee.
            holder.bind(attendees.size() > 0 ? attendees.get(position) : null, defaultParticipantUrl);
        }
    }

    @Override
    public int getItemCount() {
        // For example, faces enabled with 3 attendees gives 3 rows; faces disabled, or an empty
        // list, gives 1 row.
        return facesEnabled && attendees.size() > 0 ? attendees.size() : 1;
    }

    public void refresh(ArrayList<AmenityAttendee> attendees) {
        // Replaces the list reference and rebinds every row; notifyDataSetChanged gives no
        // per-item animations.
        this.attendees = attendees;
        this.notifyDataSetChanged();
    }
}
