package com.tordeno.android.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe handling for list rows: hands each swiped row to the listener; rows don't move by drag.
 */
public class SwipeItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    public interface SwipeItemTouchCallbackListener {
        void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction);
    }

    private final SwipeItemTouchCallbackListener listener;

    public SwipeItemTouchCallback(int dragDirs, int swipeDirs, Context context, SwipeItemTouchCallbackListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    /** Only rows of the adapter's first view type (its item rows, not its add or footer rows) swipe. */
    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getItemViewType() == 0 ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The row springs back; the listener decides whether it goes.
        RecyclerView.Adapter<?> adapter = viewHolder.getBindingAdapter();
        if (adapter != null) adapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
        listener.onSwiped(viewHolder, direction);
    }
}
