/*
 * Shows one button per entry of the gratuities array and keeps one of them selected. Rows 0 and 1
 * are the fixed no-tip and custom buttons. From row 2 on, the array value is a fraction, shown as
 * a percent together with the amount it makes of the current subtotal. The delivery adapter's row
 * layout and view holder are reused. A tap selects the row, redraws, and passes the index to the
 * listener; updateSelectedIndex sets the selection from outside.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * The tip buttons: no tip, custom, then each percentage (a fraction of the subtotal) with the
 * amount it comes to.
 */
public class FNBCheckoutGratuityAdapter extends RecyclerView.Adapter<FNBCheckoutDeliveryAdapter.ViewHolder> {

    public interface FNBGratuityClickListener {
        void onGratuityOptionClicked(int pos);
    }

    private final Context mContext;
    private final BigDecimal[] mGratuities;
    private final FNBGratuityClickListener mListener;
    private final NumberFormat mFormat;
    private BigDecimal mSubtotal;
    /**
     * Index of the selected row. Unlike the delivery row there is no unpick: a tap always selects.
     */
    private int mSelected;

    public FNBCheckoutGratuityAdapter(Context context, BigDecimal subtotal, BigDecimal[] gratuities, FNBGratuityClickListener listener,
                                      NumberFormat format, int selectedIndex) {
        mContext = context;
        mSubtotal = subtotal;
        mGratuities = gratuities;
        mListener = listener;
        mFormat = format;
        mSelected = selectedIndex;
    }

    /**
     * Nothing is redrawn here; the new amounts appear only when rows are next bound, for example
     * after updateSelectedIndex.
     */
    public void updateSubtotal(BigDecimal subtotal) {
        mSubtotal = subtotal;
    }

    public void updateSelectedIndex(int index) {
        mSelected = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FNBCheckoutDeliveryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FNBCheckoutDeliveryAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fnb_checkout_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FNBCheckoutDeliveryAdapter.ViewHolder holder, int position) {
        if (position == 0) {
            holder.option.setText(R.string.fnb_no_tip);
        } else if (position == 1) {
            holder.option.setText(R.string.fnb_custom_tip);
        } else {
            // Entries 0 and 1 of mGratuities are never read as percentages, but they still count
            // toward the row count, so the array must include them.
            BigDecimal percentage = mGratuities[position];
            // Example: 0.15 on a subtotal of 42.50 shows "15" (point moved two places, trailing
            // zeros stripped), and 6.375 rounds half-up to 6.38 before mFormat formats it.
            holder.option.setText(mContext.getString(R.string.fnb_tip_percentage,
                    percentage.movePointRight(2).stripTrailingZeros().toPlainString(),
                    mFormat.format(mSubtotal.multiply(percentage).setScale(2, RoundingMode.HALF_UP))));
        }
        holder.option.setSelected(position == mSelected);
        holder.option.setOnClickListener(v -> {
            mSelected = holder.getAdapterPosition();
            notifyDataSetChanged();
            mListener.onGratuityOptionClicked(mSelected);
        });
    }

    @Override
    public int getItemCount() {
        return mGratuities.length;
    }
}
