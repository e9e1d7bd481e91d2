/*
 * Binds a list of option strings to selectable text rows. mSelected tracks at most one picked
 * position and holds NO_POSITION when nothing is picked. A tap toggles that position and redraws
 * every row. It then passes the tapped position and the adapter itself to the listener, so one
 * listener can serve several such rows. Replacing the options or calling resetSelections clears
 * the pick.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;

import java.util.ArrayList;

/**
 * A row of choices at checkout (delivery options, days, times, dates) of which one can be picked;
 * tapping the picked one again unpicks it.
 */
public class FNBCheckoutDeliveryAdapter extends RecyclerView.Adapter<FNBCheckoutDeliveryAdapter.ViewHolder> {

    public interface DeliveryOptionClickListener {
        void onOptionClicked(FNBCheckoutDeliveryAdapter adapter, int pos);
    }

    private final LayoutInflater mInflater;
    private final DeliveryOptionClickListener mListener;
    private ArrayList<String> mOptions;
    /**
     * NO_POSITION means nothing is picked; it never equals a real row index.
     */
    private int mSelected = RecyclerView.NO_POSITION;

    public FNBCheckoutDeliveryAdapter(Context context, ArrayList<String> options, DeliveryOptionClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mOptions = options;
        mListener = listener;
    }

    public void updateOptions(ArrayList<String> options) {
        mOptions = options;
        // The old index could point to a different option, or to none, after the swap, so the pick
        // is dropped.
        mSelected = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public void resetSelections() {
        mSelected = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.fnb_checkout_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.option.setText(mOptions.get(position));
        holder.option.setSelected(position == mSelected);
        holder.option.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Example: with row 2 picked, tapping row 2 sets NO_POSITION and tapping row 3 sets 3.
            // The listener receives pos in both cases, so it is also told about an unpick.
            mSelected = pos == mSelected ? RecyclerView.NO_POSITION : pos;
            notifyDataSetChanged();
            mListener.onOptionClicked(this, pos);
        });
    }

    @Override
    public int getItemCount() {
        // A null option list shows no rows instead of failing.
        return mOptions == null ? 0 : mOptions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView option;

        ViewHolder(View itemView) {
            super(itemView);
            option = (TextView) itemView;
        }
    }
}
