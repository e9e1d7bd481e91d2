/*
 * Paints a one-dp light-grey line after each laid-out child but the last, along the list's inner
 * span between its padding. It only draws and reserves no item offsets, so rows keep their spacing
 * and the line sits on the next child's leading edge.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin grey line between the rows of a list (or between its columns when horizontal).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final int thickness;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // One dp in pixels, rounded and at least one pixel: a density of 2.75 gives 3 px.
        this.thickness = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Stopping before the last child leaves no line after the list's end; the children are the
        // views laid out now, not every adapter item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + thickness, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + thickness,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
