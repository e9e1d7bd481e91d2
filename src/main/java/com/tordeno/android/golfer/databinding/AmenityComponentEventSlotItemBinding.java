/*
 * Declares the views and bindable variables of an event slot row and leaves every setter abstract,
 * so the generated subclass decides which variables mark bindings dirty. A caller creates it
 * through inflate, which hands the layout resource and the default binding component to
 * ViewDataBinding.inflateInternal. The caller then sets the slot, event, date format and listener.
 * The subclass reads those fields when it rebinds the time, title, attendee list and both buttons.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;

/**
 * Binding of amenity_component_event_slot_item: a slot that holds an event, with its times, title,
 * type, attendees and the book and linked-feature buttons.
 */
public abstract class AmenityComponentEventSlotItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView amenityComponentSlotEventAttendeesRecyclerView;

  @NonNull
  public final Button amenityComponentEventSlotBookButton;

  @NonNull
  public final Button amenityComponentEventSlotLinkedFeatureButton;

  @NonNull
  public final TextView amenityComponentEventSlotTime;

  @NonNull
  public final TextView amenityComponentEventSlotTitle;

  @Bindable
  protected AmenityComponent.Slot mSlot;

  @Bindable
  protected AmenityComponent.Slot.Event mEvent;

  @Bindable
  protected String mDateFormat;

  @Bindable
  protected AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener mListener;

  /**
   * The views arrive already found by the subclass's mapBindings call, and _localFieldCount tells
   * the base class how many observable objects it watches; the event slot passes 0.
   */
  protected AmenityComponentEventSlotItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView amenityComponentSlotEventAttendeesRecyclerView,
      Button amenityComponentEventSlotBookButton, Button amenityComponentEventSlotLinkedFeatureButton,
      TextView amenityComponentEventSlotTime, TextView amenityComponentEventSlotTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityComponentSlotEventAttendeesRecyclerView = amenityComponentSlotEventAttendeesRecyclerView;
    this.amenityComponentEventSlotBookButton = amenityComponentEventSlotBookButton;
    this.amenityComponentEventSlotLinkedFeatureButton = amenityComponentEventSlotLinkedFeatureButton;
    this.amenityComponentEventSlotTime = amenityComponentEventSlotTime;
    this.amenityComponentEventSlotTitle = amenityComponentEventSlotTitle;
  }

  public abstract void setSlot(@Nullable AmenityComponent.Slot slot);

  public abstract void setEvent(@Nullable AmenityComponent.Slot.Event event);

  public abstract void setDateFormat(@Nullable String dateFormat);

  /**
   * The listener receives the book and linked-feature clicks in the subclass, where it is read
   * only at click time, so setting it does not schedule a rebind there.
   */
  public abstract void setListener(
      @Nullable AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener listener);

  @NonNull
  public static AmenityComponentEventSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root, and root may be null only
    // when it is false.
    return ViewDataBinding.<AmenityComponentEventSlotItemBinding>inflateInternal(inflater, R.layout.amenity_component_event_slot_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
