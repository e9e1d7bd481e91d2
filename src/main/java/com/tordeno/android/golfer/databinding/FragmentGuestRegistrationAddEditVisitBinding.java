/*
 * Declares the typed handle for the add/edit visit form. Its public final fields give direct
 * access to the layout's views. Its five @Bindable fields hold the values the layout's expressions
 * read. The fields are protected, so outside code changes them through the abstract setters, which
 * a concrete subclass implements. The guest card preview is held as a nested
 * GuestRegistrationGuestItemBinding rather than a plain View, so its own variables live on that
 * inner binding and not on this one. Every view reference is handed in once through the
 * constructor and cannot be reassigned afterwards.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.PSSwitch;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ToolbarView;

/**
 * Binding of fragment_guest_registration_add_edit_visit: the form that adds or edits a guest's
 * visit and pass, under a preview of the guest's card.
 */
public abstract class FragmentGuestRegistrationAddEditVisitBinding extends ViewDataBinding {
  /**
   * The view fields are public and final, so callers read them directly and none of them can be
   * swapped after construction.
   */
  @NonNull public final Guideline grAeVisitDateCenterGuideline;
  @NonNull public final TextView grAeVisitDateHelperTextview;
  @NonNull public final TextView grAeVisitEndEdittext;
  @NonNull public final TextView grAeVisitEndHeader;
  @NonNull public final LinearLayout grAeVisitInfoContainer;
  @NonNull public final PSSwitch grAeVisitPassChargeSwitch;
  @NonNull public final LinearLayout grAeVisitPassConfigsContainer;
  @NonNull public final LinearLayout grAeVisitPassContainer;
  @NonNull public final TextView grAeVisitPassDescription;
  @NonNull public final EditTextField grAeVisitPassEmailEdittext;
  @NonNull public final TextView grAeVisitPassEmailHeader;
  @NonNull public final EditTextField grAeVisitPassPhoneEdittext;
  @NonNull public final TextView grAeVisitPassPhoneHeader;
  @NonNull public final PhotoSelectView grAeVisitPassPhotoSelectView;
  @NonNull public final PSSwitch grAeVisitPassSwitch;
  /**
   * This is a nested binding, not a View. To show a guest in the preview, set that binding's own
   * guest, dates and flag; they are separate fields on a separate object from the variables of
   * this form.
   */
  @NonNull public final GuestRegistrationGuestItemBinding grAeVisitPreviewView;
  @NonNull public final Button grAeVisitRemovePassButtom;
  @NonNull public final PSButton grAeVisitSaveButton;
  @NonNull public final TextView grAeVisitStartEdittext;
  @NonNull public final TextView grAeVisitStartHeader;
  @NonNull public final PSButton grAeVisitTodayButton;
  @NonNull public final PSButton grAeVisitTommButton;
  @NonNull public final LinearLayout grAeVisitVisitConfigsContainer;
  @NonNull public final FrameLayout grAeVisitVisitPreviewContainer;
  @NonNull public final ScrollView grAeVisitVisitScrollView;
  @NonNull public final ToolbarView grAeVisitVisitToolbarView;

  @Bindable
  protected GuestRegistrationGuestVisits.GuestVisit mVisit;

  @Bindable
  protected String mPreviewBackgroundImagePath;

  @Bindable
  protected GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode mMode;

  /**
   * This is a plain boolean, so it is false until setEndDateEnabled is called. Unlike the other
   * four variables, it can never be null.
   */
  @Bindable
  protected boolean mEndDateEnabled;

  @Bindable
  protected GuestRegistrationGuest mGuest;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observable
   * values. The view arguments are stored into the same-named fields, so their order must match
   * this parameter list exactly.
   */
  protected FragmentGuestRegistrationAddEditVisitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline grAeVisitDateCenterGuideline,
      TextView grAeVisitDateHelperTextview, TextView grAeVisitEndEdittext,
      TextView grAeVisitEndHeader, LinearLayout grAeVisitInfoContainer,
      PSSwitch grAeVisitPassChargeSwitch, LinearLayout grAeVisitPassConfigsContainer,
      LinearLayout grAeVisitPassContainer, TextView grAeVisitPassDescription,
      EditTextField grAeVisitPassEmailEdittext, TextView grAeVisitPassEmailHeader,
      EditTextField grAeVisitPassPhoneEdittext, TextView grAeVisitPassPhoneHeader,
      PhotoSelectView grAeVisitPassPhotoSelectView, PSSwitch grAeVisitPassSwitch,
      GuestRegistrationGuestItemBinding grAeVisitPreviewView, Button grAeVisitRemovePassButtom,
      PSButton grAeVisitSaveButton, TextView grAeVisitStartEdittext, TextView grAeVisitStartHeader,
      PSButton grAeVisitTodayButton, PSButton grAeVisitTommButton,
      LinearLayout grAeVisitVisitConfigsContainer, FrameLayout grAeVisitVisitPreviewContainer,
      ScrollView grAeVisitVisitScrollView, ToolbarView grAeVisitVisitToolbarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grAeVisitDateCenterGuideline = grAeVisitDateCenterGuideline;
    this.grAeVisitDateHelperTextview = grAeVisitDateHelperTextview;
    this.grAeVisitEndEdittext = grAeVisitEndEdittext;
    this.grAeVisitEndHeader = grAeVisitEndHeader;
    this.grAeVisitInfoContainer = grAeVisitInfoContainer;
    this.grAeVisitPassChargeSwitch = grAeVisitPassChargeSwitch;
    this.grAeVisitPassConfigsContainer = grAeVisitPassConfigsContainer;
    this.grAeVisitPassContainer = grAeVisitPassContainer;
    this.grAeVisitPassDescription = grAeVisitPassDescription;
    this.grAeVisitPassEmailEdittext = grAeVisitPassEmailEdittext;
    this.grAeVisitPassEmailHeader = grAeVisitPassEmailHeader;
    this.grAeVisitPassPhoneEdittext = grAeVisitPassPhoneEdittext;
    this.grAeVisitPassPhoneHeader = grAeVisitPassPhoneHeader;
    this.grAeVisitPassPhotoSelectView = grAeVisitPassPhotoSelectView;
    this.grAeVisitPassSwitch = grAeVisitPassSwitch;
    this.grAeVisitPreviewView = grAeVisitPreviewView;
    this.grAeVisitRemovePassButtom = grAeVisitRemovePassButtom;
    this.grAeVisitSaveButton = grAeVisitSaveButton;
    this.grAeVisitStartEdittext = grAeVisitStartEdittext;
    this.grAeVisitStartHeader = grAeVisitStartHeader;
    this.grAeVisitTodayButton = grAeVisitTodayButton;
    this.grAeVisitTommButton = grAeVisitTommButton;
    this.grAeVisitVisitConfigsContainer = grAeVisitVisitConfigsContainer;
    this.grAeVisitVisitPreviewContainer = grAeVisitVisitPreviewContainer;
    this.grAeVisitVisitScrollView = grAeVisitVisitScrollView;
    this.grAeVisitVisitToolbarView = grAeVisitVisitToolbarView;
  }

  /**
   * The setters for object-typed variables accept null, per their annotations. Only
   * setEndDateEnabled takes a primitive.
   */
  public abstract void setVisit(@Nullable GuestRegistrationGuestVisits.GuestVisit visit);

  public abstract void setPreviewBackgroundImagePath(@Nullable String previewBackgroundImagePath);

  /**
   * The mode type is nested in GuestRegistrationAddEditVisitFragment, so this binding depends on
   * that fragment class.
   */
  public abstract void setMode(@Nullable GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode mode);

  public abstract void setEndDateEnabled(boolean endDateEnabled);

  public abstract void setGuest(@Nullable GuestRegistrationGuest guest);
}
