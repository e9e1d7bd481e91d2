/*
 * Declares the ten views and twelve bindable variables of the guest registration add/edit form,
 * with every setter abstract so the generated subclass decides which of them cause a rebind. The
 * variables cover the guest being edited, the mode and the display titles, three feature switches,
 * the fragment and a listener. The subclass constructor hands in the views after mapBindings has
 * located them and registers the guest as an observed object. Callers are expected to set the
 * variables before the first bindings run.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.ToolbarView;

/**
 * Binding of fragment_guest_registration_add_edit: the form that adds or edits a guest.
 */
public abstract class FragmentGuestRegistrationAddEditBinding extends ViewDataBinding {
  @NonNull
  public final EditTextField grAeCompanyNameEdittext;

  @NonNull
  public final LinearLayout grAeConfigContainer;

  @NonNull
  public final EditTextField grAeFirstNameEdittext;

  @NonNull
  public final RadioButton grAeGuestRadioButton;

  @NonNull
  public final EditTextField grAeLastNameEdittext;

  @NonNull
  public final EditTextField grAeNoteEdittext;

  @NonNull
  public final CompoundButton grAePermanentSwitch;

  @NonNull
  public final RadioGroup grAeRadioGroup;

  @NonNull
  public final Button grAeSaveButton;

  @NonNull
  public final ToolbarView grAeToolbarView;

  /**
   * The subclass calls importContact or save on this fragment when the matching button is clicked,
   * reading it only at click time.
   */
  @Bindable
  protected GuestRegistrationAddEditFragment mFragment;

  /**
   * The subclass registers this guest as observed local field 0, so a change inside the guest also
   * refreshes the form.
   */
  @Bindable
  protected GuestRegistrationGuest mGuest;

  /**
   * ADD selects mAddGuestTitle for the toolbar; any other value, null included, selects
   * mEditGuestTitle.
   */
  @Bindable
  protected GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mMode;

  @Bindable
  protected GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener mListener;

  /**
   * The preview image is shown only when Common.isStringValid accepts this path.
   */
  @Bindable
  protected String mPreviewBackgroundImagePath;

  @Bindable
  protected String mPersonTitle;

  @Bindable
  protected String mCompanyTitle;

  @Bindable
  protected String mAddGuestTitle;

  @Bindable
  protected String mEditGuestTitle;

  /**
   * Shows or hides the radio group that chooses between a person and a company guest.
   */
  @Bindable
  protected boolean mCompanyEnabled;

  /**
   * Shows or hides the permanent switch; the switch's checked state comes from the guest either
   * way.
   */
  @Bindable
  protected boolean mPermanentEnabled;

  @Bindable
  protected boolean mEndDateEnabled;

  /**
   * The subclass passes 1 as _localFieldCount because the guest is its single observed object.
   */
  protected FragmentGuestRegistrationAddEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditTextField grAeCompanyNameEdittext, LinearLayout grAeConfigContainer,
      EditTextField grAeFirstNameEdittext, RadioButton grAeGuestRadioButton,
      EditTextField grAeLastNameEdittext, EditTextField grAeNoteEdittext,
      CompoundButton grAePermanentSwitch, RadioGroup grAeRadioGroup, Button grAeSaveButton,
      ToolbarView grAeToolbarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grAeCompanyNameEdittext = grAeCompanyNameEdittext;
    this.grAeConfigContainer = grAeConfigContainer;
    this.grAeFirstNameEdittext = grAeFirstNameEdittext;
    this.grAeGuestRadioButton = grAeGuestRadioButton;
    this.grAeLastNameEdittext = grAeLastNameEdittext;
    this.grAeNoteEdittext = grAeNoteEdittext;
    this.grAePermanentSwitch = grAePermanentSwitch;
    this.grAeRadioGroup = grAeRadioGroup;
    this.grAeSaveButton = grAeSaveButton;
    this.grAeToolbarView = grAeToolbarView;
  }

  public abstract void setFragment(@Nullable GuestRegistrationAddEditFragment fragment);

  /**
   * The subclass moves its observer from any previous guest to this one before storing it.
   */
  public abstract void setGuest(@Nullable GuestRegistrationGuest guest);

  public abstract void setMode(@Nullable GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mode);

  public abstract void setListener(
      @Nullable GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener listener);

  public abstract void setPreviewBackgroundImagePath(@Nullable String previewBackgroundImagePath);

  public abstract void setPersonTitle(@Nullable String personTitle);

  public abstract void setCompanyTitle(@Nullable String companyTitle);

  public abstract void setAddGuestTitle(@Nullable String addGuestTitle);

  public abstract void setEditGuestTitle(@Nullable String editGuestTitle);

  public abstract void setCompanyEnabled(boolean companyEnabled);

  public abstract void setPermanentEnabled(boolean permanentEnabled);

  public abstract void setEndDateEnabled(boolean endDateEnabled);
}
