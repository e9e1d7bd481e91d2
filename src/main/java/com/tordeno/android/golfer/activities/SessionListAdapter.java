/*
 * Keeps its own copy of the rows it is given and binds each row to an item view with three
 * TextViews. A tap reports the row's current position to the Listener, which owns the data behind
 * the rows. refresh replaces all rows at once and redraws the whole list.
 */
package com.tordeno.android.golfer.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.tordeno.android.golfer.R;

/**
 * Rows of sessions (the activities list and the member's bookings): a name, a time and a status.
 */
public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.ViewHolder> {

    /**
     * Receives the adapter position of a tapped row; callers index their own list with it, so that
     * list must be in the same order as the rows passed to refresh.
     */
    public interface Listener {
        void sessionClicked(int position);
    }

    /** One row's three texts. */
    public static class Row {
        final String name;
        final String time;
        final String status;

        public Row(String name, String time, String status) {
            this.name = name;
            this.time = time;
            this.status = status;
        }
    }

    /**
     * Elements are copied in refresh, so later changes to the caller's list do not show until the
     * next refresh.
     */
    private final ArrayList<Row> rows = new ArrayList<>();
    private final Listener listener;

    public SessionListAdapter(Listener listener) {
        this.listener = listener;
    }

    public void refresh(ArrayList<Row> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.session_list_item, parent, false));
        // Set once per holder; the position is read at click time because a recycled holder is
        // later bound to other rows.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // NO_POSITION comes while the item is removed or its layout is pending; such taps are
            // dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.sessionClicked(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Row row = rows.get(position);
        holder.name.setText(row.name);
        holder.time.setText(row.time);
        holder.status.setText(row.status);
        // A null status hides the third line; visibility is set both ways because holders are
        // reused.
        holder.status.setVisibility(row.status == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.session_item_name_textview);
            time = itemView.findViewById(R.id.session_item_time_textview);
            status = itemView.findViewById(R.id.session_item_status_textview);
        }
    }
}
