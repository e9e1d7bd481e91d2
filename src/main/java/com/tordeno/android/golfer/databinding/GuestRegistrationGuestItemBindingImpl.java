/*
 * Binds one guest card in the guest registration list: the guest's name, its configuration text, a
 * date graphic and status attributes, plus a card tap that reports the guest to a listener. Each
 * setter records its variable, sets its own bit in mDirtyFlags and requests a rebind. The observed
 * guest turns property events into narrower bits through onChangeGuest. executeBindings takes a
 * snapshot of the bits and tests masks built from them, so each view is touched only when one of
 * its inputs changed. It also derives two extra bits, 0x400 and 0x800, from whether
 * startsAtTimestamp is positive. Those bits exist only in the local snapshot and decide whether
 * the date graphic is shown.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.generated.callback.OnClickListener;

public class GuestRegistrationGuestItemBindingImpl extends GuestRegistrationGuestItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the info container is located by id, in slot 6; the remaining views are found
        // through their binding tags.
        sViewsWithIds.put(R.id.gr_guest_info_container, 6);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    private final View.OnClickListener mCallback23;

    public GuestRegistrationGuestItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root card, 1 the name, 2 the configuration text, 3 the date
        // graphic, 4 the status container, 5 the status icon and 6 the info container, in the
        // order the base constructor takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GuestRegistrationGuestItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (com.tordeno.android.widget.DateGraphicView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        this.grGuestConfig.setTag(null);
        this.grGuestDateBackground.setTag(null);
        this.grGuestName.setTag(null);
        this.grGuestStatusContainer.setTag(null);
        this.grGuestStatusIcon.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings includes 0x200, so this single bit makes
                // the next pass rebuild every view.
                mDirtyFlags = 0x200L;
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
        if (BR.endsAtCalendar == variableId) {
            setEndsAtCalendar((java.util.Calendar) variable);
        }
        else if (BR.startsAtTimestamp == variableId) {
            // The Integer is unboxed for the int setter, so passing null for this variable throws
            // a NullPointerException; the Boolean case below behaves the same way.
            setStartsAtTimestamp((java.lang.Integer) variable);
        }
        else if (BR.endDateEnabled == variableId) {
            setEndDateEnabled((java.lang.Boolean) variable);
        }
        else if (BR.startsAtCalendar == variableId) {
            setStartsAtCalendar((java.util.Calendar) variable);
        }
        else if (BR.clickListener == variableId) {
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
    public void setEndsAtCalendar(@Nullable java.util.Calendar EndsAtCalendar) {
        this.mEndsAtCalendar = EndsAtCalendar;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.endsAtCalendar);
        super.requestRebind();
    }
    @Override
    public void setStartsAtTimestamp(int StartsAtTimestamp) {
        this.mStartsAtTimestamp = StartsAtTimestamp;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.startsAtTimestamp);
        super.requestRebind();
    }
    @Override
    public void setEndDateEnabled(boolean EndDateEnabled) {
        this.mEndDateEnabled = EndDateEnabled;
    }
    @Override
    public void setStartsAtCalendar(@Nullable java.util.Calendar StartsAtCalendar) {
        this.mStartsAtCalendar = StartsAtCalendar;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.startsAtCalendar);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setGuest(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest) {
        // Registration under local field id 0 makes the guest's property changes arrive in
        // onFieldChange with that id.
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
        // Property changes map to their own bits: all properties 0x1, guestName 0x40, configName
        // 0x80 and permanent 0x100; any other property returns false and schedules no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        else if (fieldId == BR.guestName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                return true;
            }
        }
        else if (fieldId == BR.configName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                return true;
            }
        }
        else if (fieldId == BR.permanent) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared under the lock, so changes made during this pass
            // are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.Calendar endsAtCalendar = mEndsAtCalendar;
        int startsAtTimestamp = mStartsAtTimestamp;
        java.util.Calendar startsAtCalendar = mStartsAtCalendar;
        com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener = mClickListener;
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;

        boolean guestPermanent = false;
        java.util.TimeZone guestTimeZone = null;
        java.util.ArrayList guestConfigs = null;
        java.lang.String guestConfigName = null;
        java.lang.String guestGuestName = null;
        boolean guestConfigNameValid = false;
        boolean guestGuestNameValid = false;
        boolean startsAtTimestampPositive = false;
        boolean dateBackgroundVisible = false;

        // 0x305 covers the guest, startsAtTimestamp, permanent and full refresh. The result picks
        // bit 0x800 for a positive timestamp or 0x400 otherwise; a timestamp of 0, for example,
        // sets 0x400, and the date stays hidden.
        if ((dirtyFlags & 0x305L) != 0) {
            // read startsAtTimestamp > 0
            startsAtTimestampPositive = startsAtTimestamp > 0;
            if(startsAtTimestampPositive) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }

        // 0x3d7 joins every input bit except clickListener (0x20); a listener change alone updates
        // no view, because clicks read the current listener when they happen.
        if ((dirtyFlags & 0x3d7L) != 0) {

                // 0x313 covers the guest, both calendars, permanent and full refresh; these are
                // the inputs of the status attributes.
                if ((dirtyFlags & 0x313L) != 0) {
                    if (guest != null) {
                        // read guest.permanent
                        guestPermanent = guest.isPermanent();
                    }
                }
                if ((dirtyFlags & 0x205L) != 0) {
                    if (guest != null) {
                        // read guest.timeZone
                        guestTimeZone = guest.getTimeZone();
                    }
                }
                // configs is read as a field and has no change bit of its own, so only a new guest
                // or a full refresh updates the configuration text.
                if ((dirtyFlags & 0x201L) != 0) {
                    if (guest != null) {
                        // read guest.configs
                        guestConfigs = guest.configs;
                    }
                }
                if ((dirtyFlags & 0x281L) != 0) {
                    if (guest != null) {
                        // read guest.configName
                        guestConfigName = guest.getConfigName();
                    }
                    // The validity check runs even when guest is null, and then tests a null name.
                    guestConfigNameValid = com.tordeno.android.util.Common.isStringValid(guestConfigName);
                }
                if ((dirtyFlags & 0x241L) != 0) {
                    if (guest != null) {
                        // read guest.guestName
                        guestGuestName = guest.getGuestName();
                    }
                    guestGuestNameValid = com.tordeno.android.util.Common.isStringValid(guestGuestName);
                }
        }
        // Permanent is read again here because the 0x313 block may have been skipped; with only
        // startsAtTimestamp dirty at a value of 5, for example, 0x800 is set while 0x313 does not
        // match, so this read is the only one.
        if ((dirtyFlags & 0x800L) != 0) {

                if (guest != null) {
                    // read guest.permanent
                    guestPermanent = guest.isPermanent();
                }
                dateBackgroundVisible = !guestPermanent;
        }
        // the date is only shown for a positive start timestamp
        if ((dirtyFlags & 0x305L) == 0 || !startsAtTimestampPositive) {
            dateBackgroundVisible = false;
        }

        if ((dirtyFlags & 0x200L) != 0) {

            // Typefaces and the card's click listener do not depend on any variable, so they are
            // set only on a full refresh.
            this.grGuestConfig.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.grGuestName.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.mboundView0.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            // The text comes from the configs list, while its visibility below comes from whether
            // configName is valid, so the two can be refreshed by different changes.
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.setGuestConfigString(this.grGuestConfig, guestConfigs);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.visible(this.grGuestConfig, guestConfigNameValid);
        }
        if ((dirtyFlags & 0x305L) != 0) {

            // Visibility uses the flag computed above: shown only for a positive timestamp and a
            // guest that is not permanent.
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.grGuestDateBackground, dateBackgroundVisible);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            // The timestamp is passed even when it is not positive; whether the graphic is shown
            // is decided separately above.
            com.tordeno.android.util.CommonBindingAdapter.setDateGraphicTimeStamp(this.grGuestDateBackground, startsAtTimestamp, guestTimeZone);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.guestName(this.grGuestName, guestGuestName);
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.visible(this.grGuestName, guestGuestNameValid);
        }
        if ((dirtyFlags & 0x313L) != 0) {

            // The container and the icon receive the same start, end and permanent values, so they
            // always refresh together.
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.setStatusAttributes(this.grGuestStatusContainer, startsAtCalendar, endsAtCalendar, guestPermanent);
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.setStatusAttributes(this.grGuestStatusIcon, startsAtCalendar, endsAtCalendar, guestPermanent);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener = mClickListener;
        // guest
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // A tap with no listener does nothing; otherwise the guest as it is at click time is
        // passed, including null.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {

            clickListener.onGuestClicked(guest);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): guest
        flag 1 (0x2L): endsAtCalendar
        flag 2 (0x4L): startsAtTimestamp
        flag 4 (0x10L): startsAtCalendar
        flag 5 (0x20L): clickListener
        flag 6 (0x40L): guest.guestName
        flag 7 (0x80L): guest.configName
        flag 8 (0x100L): guest.permanent
        flag 9 (0x200L): null
        flag 10 (0x400L): startsAtTimestamp > 0 is false
        flag 11 (0x800L): startsAtTimestamp > 0 is true
    flag mapping end*/
}
