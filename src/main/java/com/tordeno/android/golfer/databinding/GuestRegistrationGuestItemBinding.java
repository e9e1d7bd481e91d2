/*
 * Declares the guest card binding, which FragmentGuestRegistrationAddEditVisitBinding also holds
 * as its preview. It exposes six views and six variables for the layout: the guest, a click
 * listener, a start timestamp, start and end calendars, and an end-date flag. The variables are
 * protected and change through the abstract setters, which a concrete subclass implements.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.DateGraphicView;

import java.util.Calendar;

/**
 * Binding of guest_registration_guest_item: one guest card with the guest's name, configured
 * values, visit date and status.
 */
public abstract class GuestRegistrationGuestItemBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView grGuestConfig;

  @NonNull
  public final DateGraphicView grGuestDateBackground;

  @NonNull
  public final LinearLayout grGuestInfoContainer;

  @NonNull
  public final CustomTextView grGuestName;

  @NonNull
  public final LinearLayout grGuestStatusContainer;

  @NonNull
  public final ImageView grGuestStatusIcon;

  @Bindable
  protected GuestRegistrationGuest mGuest;

  @Bindable
  protected GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener mClickListener;

  /**
   * This is an int, not a long, and it is 0 until set. Nothing here keeps it in step with
   * mStartsAtCalendar; each is set on its own.
   */
  @Bindable
  protected int mStartsAtTimestamp;

  /**
   * Both calendars may be null, per their setters' annotations, so the layout can be bound before
   * any dates are known.
   */
  @Bindable
  protected Calendar mStartsAtCalendar;

  @Bindable
  protected Calendar mEndsAtCalendar;

  /**
   * This is false until set. The add/edit visit binding carries a variable of the same name, and
   * the two are separate fields on separate objects, so setting one does not change the other.
   */
  @Bindable
  protected boolean mEndDateEnabled;

  /**
   * _localFieldCount goes to ViewDataBinding for its tracking of observable values. The six views
   * are then stored into the same-named final fields in parameter order.
   */
  protected GuestRegistrationGuestItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView grGuestConfig, DateGraphicView grGuestDateBackground,
      LinearLayout grGuestInfoContainer, CustomTextView grGuestName,
      LinearLayout grGuestStatusContainer, ImageView grGuestStatusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grGuestConfig = grGuestConfig;
    this.grGuestDateBackground = grGuestDateBackground;
    this.grGuestInfoContainer = grGuestInfoContainer;
    this.grGuestName = grGuestName;
    this.grGuestStatusContainer = grGuestStatusContainer;
    this.grGuestStatusIcon = grGuestStatusIcon;
  }

  public abstract void setGuest(@Nullable GuestRegistrationGuest guest);

  public abstract void setClickListener(
      @Nullable GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener);

  /**
   * This is the only numeric setter here; it takes a primitive, so unlike the calendar setters it
   * cannot clear the value with null.
   */
  public abstract void setStartsAtTimestamp(int startsAtTimestamp);

  public abstract void setStartsAtCalendar(@Nullable Calendar startsAtCalendar);

  public abstract void setEndsAtCalendar(@Nullable Calendar endsAtCalendar);

  public abstract void setEndDateEnabled(boolean endDateEnabled);
}
