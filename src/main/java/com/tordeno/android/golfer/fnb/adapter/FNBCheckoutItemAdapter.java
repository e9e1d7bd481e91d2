/*
 * Renders each cart item as one row: quantity, name, a detail line and a price. The detail line
 * joins the selected options of every modifier and then the comment. The price uses the menu's
 * currency formatter, and the menu also decides whether prices are hidden. The item list is kept
 * as passed in, so the caller must notify the adapter after it changes. A row tap hands the bound
 * item to the listener.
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
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBItemModifier;
import com.tordeno.android.golfer.fnb.models.FNBItemModifierOption;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.util.Common;

import java.util.ArrayList;

/**
 * The lines of the cart at checkout: quantity, name, the options picked and the comment, and the
 * line's price. Tapping a line hands it to the listener.
 */
public class FNBCheckoutItemAdapter extends RecyclerView.Adapter<FNBCheckoutItemAdapter.ViewHolder> {

    public interface FNBCheckoutItemAdapterListener {
        void onItemClicked(FNBItem item);
    }

    private final LayoutInflater mInflater;
    private final ArrayList<FNBItem> mItems;
    private final FNBMenu mMenu;
    private final FNBCheckoutItemAdapterListener mListener;

    public FNBCheckoutItemAdapter(Context context, ArrayList<FNBItem> items, FNBMenu menu, FNBCheckoutItemAdapterListener listener) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
        mMenu = menu;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.fnb_checkout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FNBItem item = mItems.get(position);
        holder.quantity.setText(String.valueOf(item.quantity));
        holder.name.setText(item.itemName);
        // Example: modifiers with "Rare" and "No onions" selected plus the comment "extra sauce"
        // give "Rare, No onions, extra sauce".
        ArrayList<String> details = new ArrayList<>();
        if (item.modifiers != null) {
            for (FNBItemModifier modifier : item.modifiers) {
                for (FNBItemModifierOption option : modifier.getSelectedModifierOptions()) {
                    details.add(option.optionName);
                }
            }
        }
        // A comment that fails Common.isStringValid is left out of the detail line.
        if (Common.isStringValid(item.comments)) {
            details.add(item.comments);
        }
        holder.details.setText(String.join(", ", details));
        // With no options and no comment the detail line is hidden, so the row does not keep an
        // empty line.
        holder.details.setVisibility(details.isEmpty() ? View.GONE : View.VISIBLE);
        // The line's price comes from item.getTotalPriceAdjustment. It is set even when the next
        // line hides it.
        holder.price.setText(mMenu.getCurrencyNumberFormatter().format(item.getTotalPriceAdjustment()));
        holder.price.setVisibility(mMenu.isHidePrices() ? View.GONE : View.VISIBLE);
        // The lambda captures the item bound now; rebinding the holder replaces it with the new
        // item's listener.
        holder.itemView.setOnClickListener(v -> mListener.onItemClicked(item));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView quantity, name, details, price;

        ViewHolder(View itemView) {
            super(itemView);
            quantity = itemView.findViewById(R.id.fnb_checkout_item_quantity);
            name = itemView.findViewById(R.id.fnb_checkout_item_name);
            details = itemView.findViewById(R.id.fnb_checkout_item_details);
            price = itemView.findViewById(R.id.fnb_checkout_item_price);
        }
    }
}
