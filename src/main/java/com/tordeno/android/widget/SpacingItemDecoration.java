package com.tordeno.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around a list's items: top, left and right of each, and a gap between neighbours (below
 * an item, or after it in a horizontal list), none after the last.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int top;
    private final int left;
    private final int right;
    private final int between;
    private final boolean horizontal;

    public SpacingItemDecoration(int spacing) {
        this(spacing, spacing, spacing, spacing);
    }

    public SpacingItemDecoration(int top, int left, int right, int between) {
        this(top, left, right, between, false);
    }

    public SpacingItemDecoration(int top, int left, int right, int between, boolean horizontal) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.between = between;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int gap = position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1 ? between : 0;
        outRect.set(left, top, right + (horizontal ? gap : 0), horizontal ? 0 : gap);
    }
}
