/*
 * Binds a reservation's attendees to a RecyclerView, one row per attendee showing that attendee's
 * full name. The list given to the constructor or to refresh is held by reference and read again
 * on each bind, so the caller keeps owning it; refresh swaps in a new list and redraws every row.
 */
package com.tordeno.android.golfer.myreservations.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

/** The party of a reservation row: one name chip per attendee. */
public class MyReservationPartyAdapter extends RecyclerView.Adapter<MyReservationPartyAdapter.ViewHolder> {

    private ArrayList<Attendee> attendees;

    public MyReservationPartyAdapter(ArrayList<Attendee> attendees) {
        this.attendees = attendees;
    }

    /**
     * Replaces the whole list and rebinds every row through notifyDataSetChanged, since no
     * per-item diff is computed.
     */
    public void refresh(ArrayList<Attendee> attendees) {
        this.attendees = attendees;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_reservation_party_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameTextView.setText(attendees.get(position).getFullName());
    }

    @Override
    public int getItemCount() {
        // The list must not be null: the count is read straight from it, and a null list would
        // throw on the first layout pass.
        return attendees.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CustomTextView nameTextView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.mrl_party_item_name_text_view);
        }
    }
}
