/*
 * Fills an event slot row from its slot, event, date format and listener. The slot, event and
 * date-format setters store the value, set bit 0x2, notify observers and ask for a rebind.
 * executeBindings then recomputes every view from the current fields on each pass and attaches the
 * two click listeners only on a full invalidation (bit 0x1). Button clicks return through
 * _internalCallbackOnClick, which picks the listener method by source id. Dirty flags are read and
 * cleared together under the instance lock, so a setter running after the read sets its bit again
 * for the next pass.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.util.CommonBindingAdapter;

/**
 * Binds an event slot: "start - end" in the date format, the event's title, and the book button,
 * hidden once the member is booked or the event has started.
 */
public class AmenityComponentEventSlotItemBindingImpl extends AmenityComponentEventSlotItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * mCallback1 carries source id 1 for the book button and this one id 2 for the linked-feature
     * button; both call back into _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback2;

    public AmenityComponentEventSlotItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 6 tagged views into an array; indices 1 to 5 hold the time, title,
        // attendee list, book button and linked-feature button as cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    /**
     * Zero local fields means no observable object is registered, so only the setters below can
     * trigger a rebind.
     */
    private AmenityComponentEventSlotItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared only after mapBindings has read them, and setRootTag then marks the
        // root with this binding.
        for (int i = 0; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        // listeners
        mCallback1 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 2);
        // This first invalidation sets bit 0x1, which is what makes the first pass attach the
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x2 bit, which is harmless because
                // executeBindings rebinds every view on each pass.
                mDirtyFlags = 0x1L;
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
     * An unknown id returns false and changes nothing, while a known id given a value of the wrong
     * type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.slot == variableId) {
            setSlot((AmenityComponent.Slot) variable);
        }
        else if (BR.event == variableId) {
            setEvent((AmenityComponent.Slot.Event) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((String) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setSlot(@Nullable AmenityComponent.Slot Slot) {
        this.mSlot = Slot;
        markDirty(BR.slot);
    }
    @Override
    public void setEvent(@Nullable AmenityComponent.Slot.Event Event) {
        this.mEvent = Event;
        markDirty(BR.event);
    }
    @Override
    public void setDateFormat(@Nullable String DateFormat) {
        this.mDateFormat = DateFormat;
        markDirty(BR.dateFormat);
    }
    /**
     * Stored without marking dirty because executeBindings never reads it; the click callback
     * picks up the latest value.
     */
    @Override
    public void setListener(@Nullable com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener Listener) {
        this.mListener = Listener;
    }

    /**
     * Shared by the slot, event and date-format setters, in the order flag, notify observers of
     * that property, then request a rebind.
     */
    private void markDirty(int variableId) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AmenityComponent.Slot slot = mSlot;
        AmenityComponent.Slot.Event event = mEvent;
        // Without a slot the time stays null and all three flags stay false, so the attendee list
        // is hidden and the book button is bound as not closed, not booked and not expired.
        String time = null;
        boolean bookingClosed = false;
        boolean booked = false;
        boolean expired = false;
        if (slot != null) {
            // A null date format falls back to "h:mm a", used for both the start and end times.
            String dateFormat = mDateFormat != null ? mDateFormat : "h:mm a";
            time = com.tordeno.android.util.DateUtil.convertTimestampToString(slot.startTime, dateFormat, null);
            // An endTime of 0 or less leaves only the start time, with no " - " and end part.
            if (slot.endTime > 0) {
                time += " - " + com.tordeno.android.util.DateUtil.convertTimestampToString(slot.endTime, dateFormat, null);
            }
            bookingClosed = slot.isBookingClosed();
            // A null or empty attendee list counts as not booked.
            booked = slot.attendees != null && slot.attendees.size() > 0;
            // startTime is compared with the current time in whole seconds; for example startTime
            // 1000 with currentTimeMillis 1000999 gives 1000 < 1000, false, so the slot counts as
            // expired only from the next second.
            expired = slot.startTime < System.currentTimeMillis() / 1000L;
        }
        // Listeners are set only on a full invalidation; passes started by a setter (0x2) leave
        // the ones already attached.
        if ((dirtyFlags & 0x1L) != 0) {
            this.amenityComponentEventSlotBookButton.setOnClickListener(mCallback1);
            this.amenityComponentEventSlotLinkedFeatureButton.setOnClickListener(mCallback2);
        }
        TextViewBindingAdapter.setText(this.amenityComponentEventSlotTime, time);
        // With no event the title text is cleared and the linked-feature adapter below receives
        // null.
        TextViewBindingAdapter.setText(this.amenityComponentEventSlotTitle, event != null ? event.title : null);
        CommonBindingAdapter.isVisible(this.amenityComponentSlotEventAttendeesRecyclerView, booked);
        // The three flags go to the adapter separately, and it decides the button's look from
        // their combination.
        AmenityBindingAdapter.amenityEventBookingSlotButton(this.amenityComponentEventSlotBookButton, bookingClosed, booked, expired);
        AmenityBindingAdapter.amenityLinkedFeatureButton(this.amenityComponentEventSlotLinkedFeatureButton, event != null ? event.getLinkedFeatureAction() : null);
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The listener is read at click time, so a null listener makes both buttons do nothing.
        com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener listener = mListener;
        if (listener == null) {
            return;
        }
        // Id 1 is the book button and selects the slot; any other id, 2 in practice, is the
        // linked-feature button. Both pass mSlot as it stands at the click, which may be null.
        if (sourceId == 1) {
            listener.timeSlotSelected(mSlot);
        } else {
            listener.onEventLinkedFeatureButtonClicked(mSlot);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag 1 (0x2L): slot, event or dateFormat
    flag mapping end*/
}
