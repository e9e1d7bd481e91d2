/*
 * Defines the data binding for one attendee row of a slot: it holds the row's avatar image, name
 * text and book button, plus seven bindable variables for the attendee, its position, whether
 * booking is closed or already made, the closed-state title, a fallback avatar URL and a click
 * listener. Setters are abstract; the concrete binding stores each value, marks it changed and
 * schedules a rebind, while getters only return the stored field. Static inflate and bind helpers
 * produce an instance for the attendee item layout, with the default binding component or a
 * supplied one.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityAttendee;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AmenityComponentSlotAttendeeItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView amenityComponentSlotAttendeeImageView;

  @NonNull
  public final CustomTextView amenityComponentSlotAttendeeName;

  @NonNull
  public final PSButton amenityComponentSlotBookButton;

  /**
   * Bound state returned by the getters; it is assigned by the matching setter of the concrete
   * subclass, which also marks the change for the next rebind.
   */
  @Bindable
  protected AmenityAttendee mAttendee;

  /**
   * Row position handed to the listener when the book button is clicked.
   */
  @Bindable
  protected int mIndex;

  @Bindable
  protected boolean mBookingClosed;

  @Bindable
  protected String mBookingClosedTitle;

  @Bindable
  protected boolean mBooked;

  @Bindable
  protected String mDefaultParticipantUrl;

  @Bindable
  protected AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener mListener;

  /**
   * Takes the three views the subclass has already located in the inflated row; _localFieldCount
   * tells the base class how many observable fields it watches.
   */
  protected AmenityComponentSlotAttendeeItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView amenityComponentSlotAttendeeImageView,
      CustomTextView amenityComponentSlotAttendeeName, PSButton amenityComponentSlotBookButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityComponentSlotAttendeeImageView = amenityComponentSlotAttendeeImageView;
    this.amenityComponentSlotAttendeeName = amenityComponentSlotAttendeeName;
    this.amenityComponentSlotBookButton = amenityComponentSlotBookButton;
  }

  public abstract void setAttendee(@Nullable AmenityAttendee attendee);

  @Nullable
  public AmenityAttendee getAttendee() {
    return mAttendee;
  }

  public abstract void setIndex(int index);

  public int getIndex() {
    return mIndex;
  }

  public abstract void setBookingClosed(boolean bookingClosed);

  public boolean getBookingClosed() {
    return mBookingClosed;
  }

  public abstract void setBookingClosedTitle(@Nullable String bookingClosedTitle);

  @Nullable
  public String getBookingClosedTitle() {
    return mBookingClosedTitle;
  }

  public abstract void setBooked(boolean booked);

  public boolean getBooked() {
    return mBooked;
  }

  public abstract void setDefaultParticipantUrl(@Nullable String defaultParticipantUrl);

  @Nullable
  public String getDefaultParticipantUrl() {
    return mDefaultParticipantUrl;
  }

  public abstract void setListener(
      @Nullable AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener listener);

  @Nullable
  public AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener getListener(
      ) {
    return mListener;
  }

  /**
   * Inflates the attendee item layout into root, attaching only when attachToRoot is true, with
   * the default binding component.
   */
  @NonNull
  public static AmenityComponentSlotAttendeeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityComponentSlotAttendeeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AmenityComponentSlotAttendeeItemBinding>inflateInternal(inflater, R.layout.amenity_component_slot_attendee_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root view to a container itself.
   */
  @NonNull
  public static AmenityComponentSlotAttendeeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityComponentSlotAttendeeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AmenityComponentSlotAttendeeItemBinding>inflateInternal(inflater, R.layout.amenity_component_slot_attendee_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from the attendee item layout instead of inflating a new one.
   */
  public static AmenityComponentSlotAttendeeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmenityComponentSlotAttendeeItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AmenityComponentSlotAttendeeItemBinding)bind(component, view, R.layout.amenity_component_slot_attendee_item);
  }
}
