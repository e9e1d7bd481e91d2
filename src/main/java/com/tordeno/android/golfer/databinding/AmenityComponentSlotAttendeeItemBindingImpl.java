/*
 * Binds one attendee row to its data: each setter stores its value, sets a bit in a dirty mask and
 * asks for a rebind, and executeBindings later reads and clears the mask and updates only the
 * views whose inputs changed. Whether an attendee is present drives the avatar and name views on
 * one side and the book button on the other; the button is tinted grey when booking is closed or
 * already made and takes the brand section colour otherwise. The button's click goes through a
 * shared callback that reports the row index to the listener.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;

public class AmenityComponentSlotAttendeeItemBindingImpl extends AmenityComponentSlotAttendeeItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts and no id lookup table, so every bound view is found through its binding
     * tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mBookingClickCallback;

    /**
     * Maps the four tagged views of the row (root at index 0, then avatar, name and button) before
     * the private constructor stores them.
     */
    public AmenityComponentSlotAttendeeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AmenityComponentSlotAttendeeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (com.tordeno.android.widget.PSButton) bindings[3]
            );
        // Binding tags are only needed to locate the views, so they are cleared once each view is
        // held in a field.
        this.amenityComponentSlotAttendeeImageView.setTag(null);
        this.amenityComponentSlotAttendeeName.setTag(null);
        this.amenityComponentSlotBookButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be retrieved from the view later.
        setRootTag(root);
        // listeners
        mBookingClickCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
        // Forces a first full pass, which also applies the typeface and click listener that are
        // set only on such a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the mask: 0x80 alone stands for everything, and every
                // mask tested in executeBindings includes it.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Only this row's own mask counts; there are no nested bindings to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its setter and returns false for an id this layout does not declare,
     * leaving state untouched; a null index, bookingClosed or booked value throws
     * NullPointerException when unboxed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.defaultParticipantUrl == variableId) {
            setDefaultParticipantUrl((java.lang.String) variable);
        }
        else if (BR.attendee == variableId) {
            setAttendee((com.tordeno.android.golfer.amenities.models.AmenityAttendee) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener) variable);
        }
        else if (BR.index == variableId) {
            setIndex((int) variable);
        }
        else if (BR.bookingClosedTitle == variableId) {
            setBookingClosedTitle((java.lang.String) variable);
        }
        else if (BR.bookingClosed == variableId) {
            setBookingClosed((boolean) variable);
        }
        else if (BR.booked == variableId) {
            setBooked((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows one pattern: store the value, set its bit under the lock (0x1 URL, 0x2
     * attendee, 0x4 listener, 0x8 index, 0x10 closed title, 0x20 closed, 0x40 booked), notify
     * observers of the property and schedule a rebind.
     */
    @Override
    public void setDefaultParticipantUrl(@Nullable java.lang.String DefaultParticipantUrl) {
        this.mDefaultParticipantUrl = DefaultParticipantUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.defaultParticipantUrl);
        super.requestRebind();
    }
    @Override
    public void setAttendee(@Nullable com.tordeno.android.golfer.amenities.models.AmenityAttendee Attendee) {
        this.mAttendee = Attendee;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.attendee);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setIndex(int Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    @Override
    public void setBookingClosedTitle(@Nullable java.lang.String BookingClosedTitle) {
        this.mBookingClosedTitle = BookingClosedTitle;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.bookingClosedTitle);
        super.requestRebind();
    }
    @Override
    public void setBookingClosed(boolean BookingClosed) {
        this.mBookingClosed = BookingClosed;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.bookingClosed);
        super.requestRebind();
    }
    @Override
    public void setBooked(boolean Booked) {
        this.mBooked = Booked;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.booked);
        super.requestRebind();
    }

    /**
     * Bits 0x100 to 0x2000 only record which side of each condition was taken. Listener and index
     * bits match no mask here, so changing them updates no view; they are read at click time
     * instead.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask under the lock means a setter called during this pass marks
        // a fresh change for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String defaultParticipantUrl = mDefaultParticipantUrl;
        com.tordeno.android.golfer.amenities.models.AmenityAttendee attendee = mAttendee;
        com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener listener = mListener;
        int index = mIndex;
        java.lang.String bookingClosedTitle = mBookingClosedTitle;
        boolean bookingClosed = mBookingClosed;
        boolean booked = mBooked;

        java.lang.String attendeeName = null;
        int userProfileIcon = 0;
        boolean attendeeAssigned = false;
        boolean attendeeNotAssigned = false;
        java.lang.String attendeeAvatarPath = null;
        boolean attendeeAvatarAvailable = false;
        boolean bookingClosedOrBooked = false;
        int btnColor = 0;
        java.lang.String defaultParticipantUrl1 = null;

        // Runs when the attendee, the fallback URL or everything changed (0x1, 0x2 or 0x80).
        if ((dirtyFlags & 0x83L) != 0) {
            // placeholder and error image for the attendee avatar
            userProfileIcon = R.drawable.user_profile_icon;

            // Name and presence flags depend only on the attendee, so a URL-only change skips
            // them.
            if ((dirtyFlags & 0x82L) != 0) {
                    if (attendee != null) {
                        // read attendee.name
                        attendeeName = attendee.name;
                    }

                    // read attendee == null
                    attendeeNotAssigned = (attendee) == (null);
                    // read attendee != null
                    attendeeAssigned = (attendee) != (null);
            }

            if (attendee != null) {
                // read attendee.avatarPath
                attendeeAvatarPath = attendee.avatarPath;
            }

            // read Common.isStringValid(attendee.avatarPath)
            attendeeAvatarAvailable = com.tordeno.android.util.Common.isStringValid(attendeeAvatarPath);
            if((dirtyFlags & 0x83L) != 0) {
                if(attendeeAvatarAvailable) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // Runs for changes to booked, bookingClosed or everything; for example bookingClosed false
        // and booked true gives bookingClosedOrBooked true and a grey tint, while both false uses
        // the brand section colour.
        if ((dirtyFlags & 0xe0L) != 0) {
            if(bookingClosed) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }

                // read bookingClosed || booked
                bookingClosedOrBooked = (bookingClosed) || (booked);
            if(bookingClosedOrBooked) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }

                // read bookingClosed || booked ? @color/grey : BrandAttribute.brandSectionColor()
                btnColor = bookingClosedOrBooked ? (getColorFromResource(amenityComponentSlotBookButton, R.color.grey)) : (com.tordeno.android.util.BrandAttribute.brandSectionColor());
        }
        // Chooses the image to load: the attendee's avatar path when Common.isStringValid accepts
        // it, else the fallback URL.
        if ((dirtyFlags & 0x83L) != 0) {

            if (attendeeAvatarAvailable) {
                defaultParticipantUrl1 = attendeeAvatarPath;
            }
            else {
                defaultParticipantUrl1 = defaultParticipantUrl;
            }
        }
        // Typeface and click listener do not depend on the data, so they are applied only on a
        // full pass.
        if ((dirtyFlags & 0x80L) != 0) {

            this.amenityComponentSlotAttendeeName.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.amenityComponentSlotBookButton.setOnClickListener(mBookingClickCallback);
        }
        // Avatar and name are passed the attendee-present flag and the book button its opposite,
        // so the two sides always get opposite values.
        if ((dirtyFlags & 0x82L) != 0) {

            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentSlotAttendeeImageView, attendeeAssigned);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityComponentSlotAttendeeName, attendeeName);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentSlotAttendeeName, attendeeAssigned);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentSlotBookButton, attendeeNotAssigned);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // The user profile icon serves as both placeholder and error image.
            com.tordeno.android.util.CommonBindingAdapter.loadImage(this.amenityComponentSlotAttendeeImageView, defaultParticipantUrl1, userProfileIcon, userProfileIcon);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // setBackgroundTintList needs API 21, so on older builds the button keeps its default
            // background colour.
            if (getBuildSdkInt() >= 21) {
                this.amenityComponentSlotBookButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(btnColor));
            }
        }
        // Also reacts to a title change (0x10), since the title is handed to the button adapter
        // together with both flags.
        if ((dirtyFlags & 0xf0L) != 0) {

            com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.amenityBookingSlotButton(this.amenityComponentSlotBookButton, bookingClosed, booked, bookingClosedTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener listener = mListener;
        // index
        int index = mIndex;

        // The listener and index are read when the click happens, so the latest values apply
        // without waiting for a rebind; with no listener the click does nothing. sourceId is not
        // checked because this row has a single callback with id 1.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onBookingClicked(index);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
