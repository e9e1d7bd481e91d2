/*
 * Keeps the two filter check boxes and the bound NewsfeedFilter in step both ways. setFilter marks
 * bit 0x1 and requests a rebind, and executeBindings copies the filter's two flags into the check
 * boxes. The check box listeners copy the user's choices back into the current filter. The tags
 * list and apply button are mapped by id only so they can be exposed as fields; nothing here binds
 * them.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.newsfeed.NewsfeedFilter;

/**
 * Binding for newsfeed_filter_view. Dirty bits: 0x1 filter, 0x2 full rebind. The check boxes
 * write their state back into the filter (two-way binding).
 */
public class NewsfeedFilterViewBindingImpl extends NewsfeedFilterViewBinding {

    /**
     * Maps the ids of views that carry no binding expressions to their slots in the bindings
     * array, 3 for the tags list and 4 for the apply button, so mapBindings can still find them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.newsfeed_filter_tags_recyclerview, 3);
        sViewsWithIds.put(R.id.newsfeed_filter_apply_button, 4);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public NewsfeedFilterViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 and 2 are the check boxes, and 3 and 4 are the id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private NewsfeedFilterViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        this.newsfeedFilterReservableCheckbox.setTag(null);
        this.newsfeedFilterGuestsCheckbox.setTag(null);
        setRootTag(root);
        // inverse bindings: the filter follows the check boxes
        this.newsfeedFilterReservableCheckbox.setOnCheckedChangeListener((button, checked) -> {
            // With no filter set, the user's changes are not recorded anywhere.
            if (mFilter != null) mFilter.onlyIncludeReservableEvents = checked;
        });
        this.newsfeedFilterGuestsCheckbox.setOnCheckedChangeListener((button, checked) -> {
            if (mFilter != null) mFilter.onlyIncludeGuestsAllowed = checked;
        });
        // Sets the full-rebind bit; with no filter yet, the first pass leaves the check boxes as
        // the layout defines them.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.filter == variableId) {
            setFilter((NewsfeedFilter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setFilter(@Nullable NewsfeedFilter Filter) {
        this.mFilter = Filter;
        // Replacing the filter marks it dirty, so the next pass shows the new object's flags.
        // Changing the flags of the same object directly is not shown until setFilter or
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 is the filter bit or the full-rebind bit, and both conditions must hold, so a null
        // filter leaves the check boxes as they were.
        if ((dirtyFlags & 0x3L) != 0 && mFilter != null) {
            this.newsfeedFilterReservableCheckbox.setChecked(mFilter.onlyIncludeReservableEvents);
            this.newsfeedFilterGuestsCheckbox.setChecked(mFilter.onlyIncludeGuestsAllowed);
        }
    }
}
