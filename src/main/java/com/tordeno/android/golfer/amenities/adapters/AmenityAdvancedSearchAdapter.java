/*
 * Shows advanced amenity search results in a RecyclerView, one row per result with its date range
 * and available count. The ViewHolder styles the row's text and select icon once, when it is
 * created. onBindViewHolder then fills the text from the item at the bound position. Taps on the
 * row and on its select icon both run the same onClick, which passes the holder's adapter position
 * to the listener.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.amenities.models.AmenityAdvancedSearchResponse;
import com.tordeno.android.golfer.databinding.AmenityAdvancedSearchItemBinding;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;

public class AmenityAdvancedSearchAdapter extends RecyclerView.Adapter<AmenityAdvancedSearchAdapter.ViewHolder> {
    /**
     * The list is held by reference, not copied. getItemCount and onBindViewHolder read it
     * directly, so changes made through another reference show only after the adapter is notified.
     */
    private ArrayList<AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem> items;
    public AmenityAdvancedSearchAdapterListener listener;

    public AmenityAdvancedSearchAdapter(ArrayList<AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem> items, AmenityAdvancedSearchAdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public interface AmenityAdvancedSearchAdapterListener {
        public void itemSelected(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final AmenityAdvancedSearchItemBinding binding;

        public ViewHolder(AmenityAdvancedSearchItemBinding binding){
            super(binding.getRoot());
            this.binding = binding;
            // The whole row and the select icon both use this holder as their click handler, so
            // either tap reports the same position.
            itemView.setOnClickListener(this);
            this.binding.amenityAdvancedSearchDateTv.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            this.binding.amenityAdvancedSearchNumberOfComponentsTv.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
            this.binding.advancedSearchSelectIconImageView.setBackgroundTintList(Common.getCustomBackgroundTintList());
            this.binding.advancedSearchSelectIconImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The listener gets the position at the moment of the tap, not the position the
                // row was first bound at.
                listener.itemSelected(getAdapterPosition());
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AmenityAdvancedSearchItemBinding binding = AmenityAdvancedSearchItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem item = items.get(position);
        // The formats depend on whether start and end fall on the same calendar day. A same-day
        // range shows the full date with the start time, then only the end time. A multi-day range
        // shows both full dates with no times.
        boolean areDatesSameDay = Common.getIsSameDay(DateUtil.convertTimestampToDate(item.startTime), DateUtil.convertTimestampToDate(item.endTime));
        String startDateFormat = areDatesSameDay ? "EEEE, MMM dd, yyyy h:mm a" : "EEEE, MMM dd, yyyy";
        String endDateFormat = areDatesSameDay ? "h:mm a" : "EEEE MMM dd, yyyy";
        String startDateString = DateUtil.convertTimestampToString(item.startTime, startDateFormat, null);
        String endDateString = DateUtil.convertTimestampToString(item.endTime, endDateFormat,null);

        holder.binding.amenityAdvancedSearchDateTv.setText(String.format("%s - %s", startDateString, endDateString));
        // componentCount is formatted with %d, so it must be an integral value; for example, 3
        // shows as "3 Available".
        holder.binding.amenityAdvancedSearchNumberOfComponentsTv.setText(String.format("%d Available",item.componentCount));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
