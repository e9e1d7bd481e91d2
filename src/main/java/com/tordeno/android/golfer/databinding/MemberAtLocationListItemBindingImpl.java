/*
 * Shows a member's full name in the row. setMember stores the member, sets dirty bit 0x1 and
 * requests a rebind. When bit 0x1 or the full-rebind bit 0x2 is set, executeBindings writes the
 * first and last name, joined by one space, into the name view.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.entities.MemberAtLocation;

/**
 * Binding for member_at_location_list_item. Dirty bits: 0x1 member, 0x2 full rebind.
 */
public class MemberAtLocationListItemBindingImpl extends MemberAtLocationListItemBinding {

    private long mDirtyFlags = 0xffffffffffffffffL;

    public MemberAtLocationListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two binding slots: 0 is the root and 1 is the name TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private MemberAtLocationListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.memberAtLocationNameTv.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit, so the first pass sets the text even before setMember
        // is called; with no member that text is null.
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
        // Only the member id is known; any other id returns false and leaves the binding
        // unchanged.
        if (BR.member == variableId) {
            setMember((MemberAtLocation) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setMember(@Nullable MemberAtLocation Member) {
        this.mMember = Member;
        // The bit is set under the lock after the field is written, so the next pass sees the new
        // member.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.member);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared together, so a setMember call during this pass leads
            // to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // 0x3 is the member bit or the full-rebind bit. For example, firstName "Ann" and lastName
        // "Lee" give "Ann Lee", and a null member sets null text, which empties the view.
        if ((dirtyFlags & 0x3L) != 0) {
            // read member.firstName + " " + member.lastName
            this.memberAtLocationNameTv.setText(mMember != null ? mMember.firstName + " " + mMember.lastName : null);
        }
    }
}
