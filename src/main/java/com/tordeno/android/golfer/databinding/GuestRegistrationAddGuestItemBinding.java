/*
 * Declares the binding of the card for inviting a new guest. It holds one icon view plus two
 * variables the layout reads: the guest and the click listener. A concrete subclass implements the
 * abstract setters that change them.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;

/**
 * Binding of guest_registration_add_guest_item: the card that invites a new guest.
 */
public abstract class GuestRegistrationAddGuestItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView grAddIconImageView;

  @Bindable
  protected GuestRegistrationGuest mGuest;

  @Bindable
  protected GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener mClickListener;

  /**
   * _localFieldCount is passed to ViewDataBinding, which uses it to size its tracking of
   * observable variables.
   */
  protected GuestRegistrationAddGuestItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView grAddIconImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grAddIconImageView = grAddIconImageView;
  }

  /**
   * Both setters accept null, per their annotations. The listener type is nested in
   * GuestRegistrationGuestsAdapter, so this binding depends on that adapter class.
   */
  public abstract void setGuest(@Nullable GuestRegistrationGuest guest);

  public abstract void setClickListener(
      @Nullable GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener);
}
