/*
 * Defines the data binding for one amenity slot row, holding references to its time labels, event
 * title and type, event detail and button containers, book and linked-feature buttons, an
 * attendees list and a layout guideline. Three bindable variables, the slot, a date format string
 * and a listener, are read through plain getters and written through abstract setters that a
 * concrete subclass must implement. Static inflate and bind helpers create an instance for the
 * slot item layout, either with the default binding component or a supplied one.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.widget.CustomTextView;

public abstract class AmenityComponentSlotItemBinding extends ViewDataBinding {
  /**
   * View fields are final and set once in the constructor, so they stay valid for the life of the
   * binding.
   */
  @NonNull
  public final RecyclerView amenityComponentSlotAttendeesRecyclerView;

  @NonNull
  public final CustomTextView amenityComponentSlotEndTime;

  @NonNull
  public final Button amenityComponentSlotEventBookButton;

  @NonNull
  public final LinearLayout amenityComponentSlotEventButtons;

  @NonNull
  public final LinearLayout amenityComponentSlotEventDetails;

  @NonNull
  public final Button amenityComponentSlotEventLinkedFeatureButton;

  @NonNull
  public final CustomTextView amenityComponentSlotEventTitle;

  @NonNull
  public final CustomTextView amenityComponentSlotEventType;

  @NonNull
  public final CustomTextView amenityComponentSlotStartTime;

  @NonNull
  public final ConstraintLayout amenityComponentSlotTopContent;

  @NonNull
  public final Guideline amenityComponentSlotsGuideline;

  /**
   * Slot whose data the row shows; null is allowed by the setter's contract.
   */
  @Bindable
  protected AmenityComponent.Slot mSlot;

  /**
   * Date format string bound next to the slot; nullable like the other variables.
   */
  @Bindable
  protected String mDateFormat;

  /**
   * Adapter listener held for the row's layout expressions; may be null.
   */
  @Bindable
  protected AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener mListener;

  /**
   * Receives all eleven views already located by the subclass, in the order of the parameters;
   * _localFieldCount is passed on to the base class unchanged.
   */
  protected AmenityComponentSlotItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView amenityComponentSlotAttendeesRecyclerView,
      CustomTextView amenityComponentSlotEndTime, Button amenityComponentSlotEventBookButton,
      LinearLayout amenityComponentSlotEventButtons, LinearLayout amenityComponentSlotEventDetails,
      Button amenityComponentSlotEventLinkedFeatureButton,
      CustomTextView amenityComponentSlotEventTitle,
      CustomTextView amenityComponentSlotEventType, CustomTextView amenityComponentSlotStartTime,
      ConstraintLayout amenityComponentSlotTopContent, Guideline amenityComponentSlotsGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityComponentSlotAttendeesRecyclerView = amenityComponentSlotAttendeesRecyclerView;
    this.amenityComponentSlotEndTime = amenityComponentSlotEndTime;
    this.amenityComponentSlotEventBookButton = amenityComponentSlotEventBookButton;
    this.amenityComponentSlotEventButtons = amenityComponentSlotEventButtons;
    this.amenityComponentSlotEventDetails = amenityComponentSlotEventDetails;
    this.amenityComponentSlotEventLinkedFeatureButton = amenityComponentSlotEventLinkedFeatureButton;
    this.amenityComponentSlotEventTitle = amenityComponentSlotEventTitle;
    this.amenityComponentSlotEventType = amenityComponentSlotEventType;
    this.amenityComponentSlotStartTime = amenityComponentSlotStartTime;
    this.amenityComponentSlotTopContent = amenityComponentSlotTopContent;
    this.amenityComponentSlotsGuideline = amenityComponentSlotsGuideline;
  }

  /**
   * Abstract, so the implementing class decides how a new slot is stored and when the row is
   * refreshed.
   */
  public abstract void setSlot(@Nullable AmenityComponent.Slot slot);

  @Nullable
  public AmenityComponent.Slot getSlot() {
    return mSlot;
  }

  public abstract void setDateFormat(@Nullable String dateFormat);

  @Nullable
  public String getDateFormat() {
    return mDateFormat;
  }

  public abstract void setListener(
      @Nullable AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener listener);

  @Nullable
  public AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener getListener() {
    return mListener;
  }

  /**
   * Inflates the slot item layout into root, attaching only when attachToRoot is true, using the
   * default binding component.
   */
  @NonNull
  public static AmenityComponentSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that accepts an explicit binding component in place of the default.
   */
  @NonNull
  @Deprecated
  public static AmenityComponentSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AmenityComponentSlotItemBinding>inflateInternal(inflater, R.layout.amenity_component_slot_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the caller to add the root view to a container.
   */
  @NonNull
  public static AmenityComponentSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityComponentSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AmenityComponentSlotItemBinding>inflateInternal(inflater, R.layout.amenity_component_slot_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from the slot item layout with the default binding component.
   */
  public static AmenityComponentSlotItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmenityComponentSlotItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AmenityComponentSlotItemBinding)bind(component, view, R.layout.amenity_component_slot_item);
  }
}
