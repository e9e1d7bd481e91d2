/*
 * Binds one amenity time-slot row to its views. The slot, listener and date-format setters store a
 * value, set a bit in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of
 * those bits and reads the slot's times, event, attendees and booking state, then sets visibility,
 * text, images, tint and fonts only for the groups whose bits are set. The book and linked-feature
 * buttons share one click entry point, which hands the current slot to the listener. The listener
 * is read only at click time and never during binding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.CommonBindingAdapter;

/**
 * Implements the callback listener interface so that both button click handlers built in the
 * constructor can route back into _internalCallbackOnClick with their own source id.
 */
public class AmenityComponentSlotItemBindingImpl extends AmenityComponentSlotItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expressions are placed at array indexes 11 to 13 by
        // mapBindings. The views tagged by expressions take indexes 0 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.amenity_component_slot_top_content, 11);
        sViewsWithIds.put(R.id.amenity_component_slots_guideline, 12);
        sViewsWithIds.put(R.id.amenity_component_slot_event_details, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView eventImage;
    @NonNull
    private final android.widget.LinearLayout eventContainer;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public AmenityComponentSlotItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 14 covers indexes 0 through 13, which is every view this binding
        // holds, including the three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AmenityComponentSlotItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields. It matches onFieldChange, which has no
        // cases.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Button) bindings[10]
            , (com.tordeno.android.widget.CustomTextView) bindings[5]
            , (com.tordeno.android.widget.CustomTextView) bindings[6]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            );
        // Clears the tags that mapBindings used to find each view, so the views carry no leftover
        // binding tag.
        this.amenityComponentSlotAttendeesRecyclerView.setTag(null);
        this.amenityComponentSlotEndTime.setTag(null);
        this.amenityComponentSlotEventBookButton.setTag(null);
        this.amenityComponentSlotEventButtons.setTag(null);
        this.amenityComponentSlotEventLinkedFeatureButton.setTag(null);
        this.amenityComponentSlotEventTitle.setTag(null);
        this.amenityComponentSlotEventType.setTag(null);
        this.amenityComponentSlotStartTime.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.eventImage = (de.hdodenhof.circleimageview.CircleImageView) bindings[3];
        this.eventImage.setTag(null);
        this.eventContainer = (android.widget.LinearLayout) bindings[4];
        this.eventContainer.setTag(null);
        // Links the root view to this binding so the binding can be found again from the root.
        setRootTag(root);
        // listeners
        mCallback2 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
        // Forces the first pass to run every block in executeBindings, including the one-time
        // styling block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced. This loses nothing,
                // because every check in executeBindings (masks 0xa, 0xe and 0x8) includes bit
                // 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind is pending. The field starts as all ones, but the
            // constructor's invalidateAll call sets it to 0x8.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener) variable);
        }
        else if (BR.slot == variableId) {
            setSlot((com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener Listener) {
        // Bit 0x1 is not part of any mask tested in executeBindings, so changing the listener
        // updates no view. The new listener takes effect on the next click.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setSlot(@Nullable com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot Slot) {
        // Bit 0x2 falls inside both the 0xa and 0xe masks, so a new slot refreshes every
        // slot-driven view and both formatted times.
        this.mSlot = Slot;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.slot);
        super.requestRebind();
    }
    @Override
    public void setDateFormat(@Nullable java.lang.String DateFormat) {
        // Bit 0x4 appears only in mask 0xe, so a new format re-reads the times and re-formats the
        // two time views without touching the rest of the row.
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dateFormat);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A setter that runs during binding
        // therefore sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<com.tordeno.android.golfer.amenities.models.AmenityAttendee> slotAttendees = null;
        java.lang.String slotTitle = null;
        int bookButtonTint = 0;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot.Event slotEvent = null;
        com.tordeno.android.golfer.entities.ExecutableAction eventLinkedFeatureAction = null;
        boolean isEventNull = false;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot slot = mSlot;
        boolean isEventNotNull = false;
        boolean hasAttendees = false;
        java.lang.String eventImageUrl = null;
        java.lang.String eventTitle = null;
        java.lang.String dateFormat = mDateFormat;
        boolean hasEventImage = false;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot.EventType slotEventType = null;
        int eventPlaceholder = 0;
        java.lang.String eventTypeString = null;
        int slotAttendeesSize = 0;
        boolean slotIsBookingClosed = false;
        boolean isBookButtonGrey = false;
        boolean isEndTimeVisible = false;
        int endTime = 0;
        int startTime = 0;

        // Mask 0xe covers a slot change, a format change or a full invalidation. With a null slot,
        // both times stay 0.
        if ((dirtyFlags & 0xeL) != 0) {

                if (slot != null) {
                    // read slot.endTime
                    endTime = slot.endTime;
                    // read slot.startTime
                    startTime = slot.startTime;
                }
            // Mask 0xa covers only a slot change or a full invalidation. Everything read below
            // comes from the slot.
            if ((dirtyFlags & 0xaL) != 0) {

                // read slot.endTime > 0
                isEndTimeVisible = endTime > 0;
                eventPlaceholder = R.drawable.event_placeholder;

                if (slot != null) {
                    // read slot.attendees
                    slotAttendees = slot.attendees;
                    // read slot.slotTitle
                    slotTitle = slot.getSlotTitle();
                    // read slot.event
                    slotEvent = slot.event;
                    // read slot.isBookingClosed
                    slotIsBookingClosed = slot.isBookingClosed();
                }

                // Records the booking-closed branch in the local copy of the bits only; the stored
                // mDirtyFlags field is not changed.
                if((dirtyFlags & 0xaL) != 0) {
                    if(slotIsBookingClosed) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // A null attendee list is treated like an empty one: the size stays 0 and
                // hasAttendees becomes false.
                if(slotAttendees != null) {
                    // read slot.attendees.size()
                    slotAttendeesSize = slotAttendees.size();
                }
                // Without an event, the linked action, title, image URL and type all stay null.
                // The views bound to them then receive null.
                if (slotEvent != null) {
                    // read slot.event.getLinkedFeatureAction()
                    eventLinkedFeatureAction = slotEvent.getLinkedFeatureAction();
                    // read slot.event.title
                    eventTitle = slotEvent.title;
                    // read slot.event.imageUrl
                    eventImageUrl = slotEvent.imageUrl;
                    // read slot.event.type
                    slotEventType = slotEvent.type;
                }

                // read slot.event == null
                isEventNull = (slotEvent) == (null);
                // read slot.event != null
                isEventNotNull = (slotEvent) != (null);
                // read slot.attendees.size() > 0
                hasAttendees = (slotAttendeesSize) > (0);
                // read slot.event.imageUrl != null
                hasEventImage = (eventImageUrl) != (null);
                // The type text is read only when a type exists; otherwise the type view is given
                // null text.
                if(slotEventType != null) {
                    // read slot.event.type.getEventTypeString()
                    eventTypeString = slotEventType.getEventTypeString();
                }
            }
        }
        // The book button turns grey when booking is closed or anyone already attends. For
        // example, an open slot with 2 attendees is grey, while an open slot with 0 attendees gets
        // the brand section color.
        if ((dirtyFlags & 0xaL) != 0) {

                // read slot.isBookingClosed() || slot.attendees.size() > 0
                isBookButtonGrey = (slotIsBookingClosed) || (hasAttendees);
            if((dirtyFlags & 0xaL) != 0) {
                if(isBookButtonGrey) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read slot.isBookingClosed() || slot.attendees.size() > 0 ? @color/grey : BrandAttribute.brandSectionColor()
                bookButtonTint = isBookButtonGrey ? getColorFromResource(amenityComponentSlotEventBookButton, R.color.grey) : BrandAttribute.brandSectionColor();
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // The attendees list is shown only when the slot has no event, and the event buttons
            // and container only when it has one. The two areas therefore never show together.
            CommonBindingAdapter.isVisible(this.amenityComponentSlotAttendeesRecyclerView, isEventNull);
            CommonBindingAdapter.isVisible(this.amenityComponentSlotEndTime, isEndTimeVisible);
            // The booking state, attendee flag and slot title are passed to the amenity adapter,
            // which decides how the book button itself is presented.
            AmenityBindingAdapter.amenityBookingSlotButton(this.amenityComponentSlotEventBookButton, slotIsBookingClosed, hasAttendees, slotTitle);
            CommonBindingAdapter.isVisible(this.amenityComponentSlotEventButtons, isEventNotNull);
            AmenityBindingAdapter.amenityLinkedFeatureButton(this.amenityComponentSlotEventLinkedFeatureButton, eventLinkedFeatureAction);
            TextViewBindingAdapter.setText(this.amenityComponentSlotEventTitle, eventTitle);
            TextViewBindingAdapter.setText(this.amenityComponentSlotEventType, eventTypeString);
            CommonBindingAdapter.isVisible(this.eventImage, hasEventImage);
            // The same event placeholder drawable is passed in both of the last two arguments.
            CommonBindingAdapter.loadImage(this.eventImage, eventImageUrl, eventPlaceholder, eventPlaceholder);
            CommonBindingAdapter.isVisible(this.eventContainer, isEventNotNull);
            // setBackgroundTintList exists only from API 21, so on older builds the button keeps
            // its default background.
            if(getBuildSdkInt() >= 21) {
                this.amenityComponentSlotEventBookButton.setBackgroundTintList(Converters.convertColorToColorStateList(bookButtonTint));
            }
        }
        // Runs only on full invalidation. Fonts, text colors, the second tint and both click
        // listeners are set once here, because they depend on brand attributes rather than on any
        // bound variable, so a later slot change does not reapply them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.amenityComponentSlotEndTime.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentSlotEventBookButton.setOnClickListener(mCallback1);
            this.amenityComponentSlotEventBookButton.setTextColor(BrandAttribute.brandFontColor());
            this.amenityComponentSlotEventBookButton.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentSlotEventLinkedFeatureButton.setOnClickListener(mCallback2);
            this.amenityComponentSlotEventLinkedFeatureButton.setTextColor(BrandAttribute.brandFontColor());
            this.amenityComponentSlotEventLinkedFeatureButton.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentSlotEventTitle.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.BOLD));
            this.amenityComponentSlotEventType.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentSlotStartTime.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            // Applies a fixed brand section color to the linked-feature button, unlike the book
            // button, whose tint depends on the slot.
            if(getBuildSdkInt() >= 21) {
                this.amenityComponentSlotEventLinkedFeatureButton.setBackgroundTintList(Converters.convertColorToColorStateList(BrandAttribute.brandSectionColor()));
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Both times are formatted from their raw integers with the current format. With a
            // null slot, 0 is formatted for each.
            CommonBindingAdapter.formatDate(this.amenityComponentSlotEndTime, endTime, dateFormat);
            CommonBindingAdapter.formatDate(this.amenityComponentSlotStartTime, startTime, dateFormat);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // slot
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot slot = mSlot;
        // listener
        com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener listener = mListener;
        // listener != null
        boolean listenerJavaLangNullListener = false;

        // Slot and listener are copied from the fields at click time, so the slot passed on is
        // whatever is bound at that moment and may be null. With a null listener the click is
        // ignored.
        switch(sourceId) {
            case 2: {
                // listener != null
                listenerJavaLangNullListener = (listener) != (null);
                if (listenerJavaLangNullListener) {

                    // Source 2 is the linked-feature button, whose click reports the slot through
                    // onEventLinkedFeatureButtonClicked.
                    listener.onEventLinkedFeatureButtonClicked(slot);
                }
                break;
            }
            case 1: {
                // listener != null
                listenerJavaLangNullListener = (listener) != (null);
                if (listenerJavaLangNullListener) {

                    // Source 1 is the book button, whose click reports the slot as selected
                    // through timeSlotSelected.
                    listener.timeSlotSelected(slot);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): slot
        flag 2 (0x4L): dateFormat
        flag 3 (0x8L): null
        flag 4 (0x10L): slot.isBookingClosed() || slot.attendees.size() > 0 ? @color/grey : BrandAttribute.brandSectionColor()
        flag 5 (0x20L): slot.isBookingClosed() || slot.attendees.size() > 0 ? @color/grey : BrandAttribute.brandSectionColor()
        flag 6 (0x40L): slot.isBookingClosed()
        flag 7 (0x80L): slot.isBookingClosed()
    flag mapping end*/
}
