/*
 * Fills one pager page from the activity's FNBViewModel. With a category argument it lists that
 * category's items from the menu once. With no category it observes the previous orders and
 * rebuilds its rows on every change. Rows live in one mixed list of FNBItem, FNBHistoricalOrder
 * and FNBHistoricalOrderItem, where each order is followed by its own items. A single row layout
 * shows whichever kind is bound. Clicks go to the host activity, which must implement
 * FNBMenuListener.
 */
package com.tordeno.android.golfer.fnb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a menu: the items of a category, or (without a category) the member's previous
 * orders on the menu, each with its items and a reorder button. Taps go to the activity, an
 * FNBMenuListener.
 */
public class FNBMenuFragment extends Fragment {

    public interface FNBMenuListener {
        void onMenuItemClicked(FNBItem item);

        void onPreviousItemClicked(FNBHistoricalOrder.FNBHistoricalOrderItem historicalOrderItem);

        void onReorderItemClicked(FNBHistoricalOrder previousOrder);
    }

    private static final String CATEGORY_KEY = "category";

    /**
     * Either menu items, or orders each followed by their items; the adapter tells them apart by
     * type.
     */
    private final List<Object> mRows = new ArrayList<>();
    private FNBMenuListener mListener;
    private FNBMenu mMenu;

    /** A page of the category's items; a null category gives the previous orders. */
    public static FNBMenuFragment newInstance(String category) {
        FNBMenuFragment fragment = new FNBMenuFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_KEY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fnb_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must implement FNBMenuListener, or this cast throws.
        mListener = (FNBMenuListener) requireActivity();
        // The model is scoped to the activity, so every page shares one FNBViewModel and one menu.
        FNBViewModel viewModel = new ViewModelProvider(requireActivity()).get(FNBViewModel.class);
        mMenu = viewModel.getMenu();

        RecyclerView list = view.findViewById(R.id.fnb_menu_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        RowAdapter adapter = new RowAdapter();
        list.setAdapter(adapter);
        TextView empty = view.findViewById(R.id.fnb_menu_empty);

        String category = requireArguments().getString(CATEGORY_KEY);
        if (category != null) {
            mRows.clear();
            for (FNBItem item : mMenu.items) {
                // Items match by exact category name, so an item with a null category never
                // matches.
                if (category.equals(item.categoryName)) {
                    mRows.add(item);
                }
            }
        } else {
            // Observing with the view's lifecycle stops updates once the view is destroyed and
            // delivers the current list when the view is re-created.
            viewModel.getPreviousOrders().observe(getViewLifecycleOwner(), orders -> {
                mRows.clear();
                for (FNBHistoricalOrder order : orders) {
                    // Example: order A with 2 items and order B with 1 item give the rows A, a1,
                    // a2, B, b1.
                    mRows.add(order);
                    mRows.addAll(order.items);
                }
                // The empty message shows only when there are no previous orders.
                empty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            });
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.fnb_menu_item, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = mRows.get(position);
            TextView name = holder.itemView.findViewById(R.id.fnb_menu_item_name);
            TextView detail = holder.itemView.findViewById(R.id.fnb_menu_item_detail);
            TextView price = holder.itemView.findViewById(R.id.fnb_menu_item_price);
            View reorder = holder.itemView.findViewById(R.id.fnb_menu_item_reorder);
            // Visibility is reset on every bind because one holder is reused across all three row
            // kinds.
            reorder.setVisibility(row instanceof FNBHistoricalOrder ? View.VISIBLE : View.GONE);
            // The price starts hidden and is shown only for menu items on a menu whose prices are
            // not hidden.
            price.setVisibility(View.GONE);
            if (row instanceof FNBItem) {
                FNBItem item = (FNBItem) row;
                name.setText(item.itemName);
                detail.setText(item.itemDescription);
                if (!mMenu.isHidePrices()) {
                    price.setText(mMenu.getCurrencyNumberFormatter().format(item.price));
                    price.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(v -> mListener.onMenuItemClicked(item));
            } else if (row instanceof FNBHistoricalOrder) {
                FNBHistoricalOrder order = (FNBHistoricalOrder) row;
                name.setText(getString(R.string.fnb_previous_order, order.orderId));
                detail.setText(order.placedAt);
                // An order row clears the row click so that a listener left by a recycled item row
                // cannot fire; only the reorder button acts.
                holder.itemView.setOnClickListener(null);
                reorder.setOnClickListener(v -> mListener.onReorderItemClicked(order));
            } else {
                FNBHistoricalOrder.FNBHistoricalOrderItem item = (FNBHistoricalOrder.FNBHistoricalOrderItem) row;
                name.setText(getString(R.string.fnb_previous_order_item, item.quantity, item.name));
                ArrayList<String> selections = new ArrayList<>();
                // Every selection of every modifier of the item goes into one comma-joined detail
                // line.
                for (FNBHistoricalOrder.FNBHistoricalOrderItemModifier option : item.options) {
                    selections.addAll(option.selections);
                }
                detail.setText(String.join(", ", selections));
                holder.itemView.setOnClickListener(v -> mListener.onPreviousItemClicked(item));
            }
            // The detail line is hidden when empty, for example for an item with no description or
            // an order item with no selections.
            detail.setVisibility(detail.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
