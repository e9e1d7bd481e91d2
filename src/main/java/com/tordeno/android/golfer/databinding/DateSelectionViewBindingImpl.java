/*
 * Keeps the title text view in step with the title variable and only looks up the picker and
 * button. setTitle stores the value, sets its bit, notifies observers and schedules a rebind.
 * executeBindings copies mTitle into the text view whenever either bit is set.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;

/**
 * Binding for date_selection_view. Dirty bits: 0x1 title, 0x2 full rebind.
 */
public class DateSelectionViewBindingImpl extends DateSelectionViewBinding {

    /**
     * The picker and button carry no binding tags, so their ids are mapped to slots 2 and 3 for
     * mapBindings to fill.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date_selection_date_picker, 2);
        sViewsWithIds.put(R.id.date_selection_select_button, 3);
    }
    /**
     * All bits start set; the constructor's invalidateAll then narrows the value to 0x2 until the
     * first pass clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DateSelectionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DateSelectionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.DatePicker) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        // Only index 0 and the title view are cleared, because the picker and button were found
        // through their ids rather than tags.
        this.dateSelectionTitleTextview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Any id other than BR.title returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.title == variableId) {
            setTitle((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 covers the title bit and the full-rebind bit, so either setTitle or
        // invalidateAll rewrites the text, and a null title shows empty text.
        if ((dirtyFlags & 0x3L) != 0) {
            this.dateSelectionTitleTextview.setText(mTitle);
        }
    }
}
