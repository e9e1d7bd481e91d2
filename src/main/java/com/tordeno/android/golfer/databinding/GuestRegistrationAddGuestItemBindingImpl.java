/*
 * Binds one "add guest" card in the guest registration list: the card's text comes from the click
 * listener's invite text, and a tap on the card reports the current guest to that listener.
 * Setters store a variable, set its bit in mDirtyFlags and request a rebind; executeBindings later
 * takes a snapshot of the bits, clears them and updates only the views whose inputs changed. The
 * guest is also observed through updateRegistration, so its change events flow through
 * onFieldChange back into the same dirty bits. Clicks go through a shared callback object to
 * _internalCallbackOnClick, which reads the listener and guest as they are at click time.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.generated.callback.OnClickListener;

public class GuestRegistrationAddGuestItemBindingImpl extends GuestRegistrationAddGuestItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The icon is the only view located by id; the other views are found through their binding
        // tags. Its entry places it in slot 2 of the array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gr_add_icon_image_view, 2);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final com.tordeno.android.widget.CustomTextView mboundView1;
    // listeners
    private final View.OnClickListener mCallback24;

    public GuestRegistrationAddGuestItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: slot 0 is the root card, slot 1 the text view and slot 2 the
        // icon image, which is passed on to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GuestRegistrationAddGuestItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; the guest is the only one and is registered
        // under local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clearing the tags after mapping leaves the views free of binding markers; setRootTag
        // then ties the root view to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.tordeno.android.widget.CustomTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces every pending bit, including the all-ones starting value,
                // with the bit for constant bindings; because executeBindings tests 0x6, this bit
                // also refreshes the text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids leave everything unchanged and return false, so a caller can tell
        // that this layout has no such variable.
        if (BR.clickListener == variableId) {
            setClickListener((com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener) variable);
        }
        else if (BR.guest == variableId) {
            setGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 marks the listener; in executeBindings it only affects the invite text,
            // because clicks read mClickListener directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setGuest(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest) {
        // Registering under local field id 0 routes the guest's property change events into
        // onFieldChange; passing a new guest replaces the previous registration.
        updateRegistration(0, Guest);
        this.mGuest = Guest;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.guest);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGuest(com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest, int fieldId) {
        // Only an all-properties change marks the guest dirty and returns true to schedule a
        // rebind; any single property change returns false and causes no update.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits under the lock means a setter that runs during binding
            // marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener = mClickListener;
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;
        java.lang.String clickListenerInviteGuestText = null;

        // 0x6 combines the listener bit 0x2 and the full-refresh bit 0x4; for example, a change to
        // the guest alone (0x1) skips this and leaves the text as it is.
        if ((dirtyFlags & 0x6L) != 0) {

                if (clickListener != null) {
                    // read clickListener.inviteGuestText
                    clickListenerInviteGuestText = clickListener.getInviteGuestText();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback24);
            // The typeface and the card's click listener are set only on a full refresh, since
            // neither depends on a variable.
            this.mboundView1.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null listener leaves the text null, so the card then shows no invite text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, clickListenerInviteGuestText);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener = mClickListener;
        // guest
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // A tap with no listener set does nothing; with a listener set, the guest is passed as is,
        // even when it is null.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {

            clickListener.onGuestClicked(guest);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): guest
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
