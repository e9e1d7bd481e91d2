/*
 * Keeps the guest registration form in step with its bound variables and with the guest object
 * itself. Setters that change what is shown store the value, set bit 0x2, notify observers and
 * schedule a rebind. The guest setter also registers the guest as observed local field 0, so
 * onFieldChange sets the same bit when the guest reports a change. executeBindings recomputes
 * every bound view from the current fields on each pass and attaches the two click listeners only
 * on a full invalidation (bit 0x1).
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CommonBindingAdapter;

/**
 * Binds the guest form: the guest's names, note and permanent flag, the person/company choice
 * (shown when the club enables companies), the title for the mode, and the import-contact and
 * save buttons, which call the fragment.
 */
public class FragmentGuestRegistrationAddEditBindingImpl extends FragmentGuestRegistrationAddEditBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    /**
     * The config container carries no binding tag, so its id is mapped to slot 12 for mapBindings
     * to fill.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gr_ae_config_container, 12);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * mboundView2 is the preview image, mboundView5 the company radio button and mboundView9 the
     * import-contact button; none of them has a public field.
     */
    @NonNull
    private final android.widget.RadioButton mboundView5;
    @NonNull
    private final android.widget.Button mboundView9;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Source id 1 leads to the fragment's importContact and id 2 to its save.
     */
    private final View.OnClickListener mCallback2;

    public FragmentGuestRegistrationAddEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 14 slots from the layout; the config container reaches index 12
        // through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    /**
     * The casts to super must match the slot each view was given in the layout, or a
     * ClassCastException follows.
     */
    private FragmentGuestRegistrationAddEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 is the guest.
        super(bindingComponent, root, 1
            , (com.tordeno.android.widget.EditTextField) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (com.tordeno.android.widget.EditTextField) bindings[6]
            , (android.widget.RadioButton) bindings[4]
            , (com.tordeno.android.widget.EditTextField) bindings[7]
            , (com.tordeno.android.widget.EditTextField) bindings[11]
            , (android.widget.CompoundButton) bindings[10]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.Button) bindings[13]
            , (com.tordeno.android.widget.ToolbarView) bindings[1]
            );
        // Tags are cleared only after mapBindings has read them, and setRootTag then marks the
        // root with this binding.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView5 = (android.widget.RadioButton) bindings[5];
        this.mboundView9 = (android.widget.Button) bindings[9];
        setRootTag(root);
        // listeners
        mCallback1 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 2);
        // This first invalidation sets bit 0x1, which makes the first pass attach the import and
        // save listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x2 bit, harmless because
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false; the boolean cases unbox their value, so a null there throws
        // NullPointerException instead of being read as false.
        switch (variableId) {
            case BR.fragment: setFragment((GuestRegistrationAddEditFragment) variable); return true;
            case BR.guest: setGuest((GuestRegistrationGuest) variable); return true;
            case BR.mode: setMode((GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode) variable); return true;
            case BR.listener: setListener((GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener) variable); return true;
            case BR.previewBackgroundImagePath: setPreviewBackgroundImagePath((String) variable); return true;
            case BR.personTitle: setPersonTitle((String) variable); return true;
            case BR.companyTitle: setCompanyTitle((String) variable); return true;
            case BR.addGuestTitle: setAddGuestTitle((String) variable); return true;
            case BR.editGuestTitle: setEditGuestTitle((String) variable); return true;
            case BR.companyEnabled: setCompanyEnabled((boolean) variable); return true;
            case BR.permanentEnabled: setPermanentEnabled((boolean) variable); return true;
            case BR.endDateEnabled: setEndDateEnabled((boolean) variable); return true;
        }
        return false;
    }

    /**
     * Stored without marking dirty, since the fragment is read only inside the click callback.
     */
    @Override
    public void setFragment(@Nullable GuestRegistrationAddEditFragment Fragment) {
        this.mFragment = Fragment;
    }
    @Override
    public void setGuest(@Nullable GuestRegistrationGuest Guest) {
        // Registering before storing moves the observer from any previous guest to this one, so
        // later edits to the old guest no longer refresh the form.
        updateRegistration(0, Guest);
        this.mGuest = Guest;
        markDirty(BR.guest);
    }
    @Override
    public void setMode(@Nullable GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode Mode) {
        this.mMode = Mode;
        markDirty(BR.mode);
    }
    @Override
    public void setListener(@Nullable GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener Listener) {
        // Stored only; setting it neither notifies observers nor schedules a rebind.
        this.mListener = Listener;
    }
    @Override
    public void setPreviewBackgroundImagePath(@Nullable String PreviewBackgroundImagePath) {
        this.mPreviewBackgroundImagePath = PreviewBackgroundImagePath;
        markDirty(BR.previewBackgroundImagePath);
    }
    @Override
    public void setPersonTitle(@Nullable String PersonTitle) {
        this.mPersonTitle = PersonTitle;
        markDirty(BR.personTitle);
    }
    @Override
    public void setCompanyTitle(@Nullable String CompanyTitle) {
        this.mCompanyTitle = CompanyTitle;
        markDirty(BR.companyTitle);
    }
    @Override
    public void setAddGuestTitle(@Nullable String AddGuestTitle) {
        this.mAddGuestTitle = AddGuestTitle;
        markDirty(BR.addGuestTitle);
    }
    @Override
    public void setEditGuestTitle(@Nullable String EditGuestTitle) {
        this.mEditGuestTitle = EditGuestTitle;
        markDirty(BR.editGuestTitle);
    }
    @Override
    public void setCompanyEnabled(boolean CompanyEnabled) {
        this.mCompanyEnabled = CompanyEnabled;
        markDirty(BR.companyEnabled);
    }
    @Override
    public void setPermanentEnabled(boolean PermanentEnabled) {
        this.mPermanentEnabled = PermanentEnabled;
        markDirty(BR.permanentEnabled);
    }
    @Override
    public void setEndDateEnabled(boolean EndDateEnabled) {
        // Stored without notifying observers or scheduling a rebind.
        this.mEndDateEnabled = EndDateEnabled;
    }

    /**
     * Shared by every setter that changes what is shown, in the order flag, notify observers of
     * that property, then request a rebind.
     */
    private void markDirty(int variableId) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
    }

    /**
     * Returning true makes the base class schedule a rebind; localFieldId can only be 0 because
     * the guest is the one registered object.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the guest (names, company, permanent) refreshes the form.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The guest is read once so the whole pass uses one object; a null guest binds as a person
        // with empty text fields and the switch off.
        GuestRegistrationGuest guest = mGuest;
        boolean company = guest != null && guest.isCompany();
        // Listeners are attached only on a full invalidation; passes started by a setter or a
        // guest change keep the ones already set.
        if ((dirtyFlags & 0x1L) != 0) {
            this.mboundView9.setOnClickListener(mCallback1);
            this.grAeSaveButton.setOnClickListener(mCallback2);
        }
        // Any mode other than ADD, null included, shows the edit title.
        this.grAeToolbarView.setToolbarTitle(mMode == GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode.ADD ? mAddGuestTitle : mEditGuestTitle);
        // The image view is hidden when Common.isStringValid rejects the path, yet the path still
        // goes to the preview adapter either way.
        CommonBindingAdapter.isVisible(this.mboundView2, Common.isStringValid(mPreviewBackgroundImagePath));
        GuestRegistrationBindingAdapter.setPreviewBackgroundImage(this.mboundView2, mPreviewBackgroundImagePath);
        // Hiding the group leaves the checked button below unchanged, so the guest's type is still
        // reflected once the group is shown.
        CommonBindingAdapter.isVisible(this.grAeRadioGroup, mCompanyEnabled);
        TextViewBindingAdapter.setText(this.grAeGuestRadioButton, mPersonTitle);
        TextViewBindingAdapter.setText(this.mboundView5, mCompanyTitle);
        // Company guests check mboundView5 and every other case checks the person button,
        // including a null guest.
        int checkedId = company ? this.mboundView5.getId() : this.grAeGuestRadioButton.getId();
        if (this.grAeRadioGroup.getCheckedRadioButtonId() != checkedId) {
            this.grAeRadioGroup.check(checkedId);
        }
        // Company guests see only the company name field; person guests see the first and last
        // name fields instead.
        CommonBindingAdapter.isVisible(this.grAeFirstNameEdittext, !company);
        CommonBindingAdapter.isVisible(this.grAeLastNameEdittext, !company);
        CommonBindingAdapter.isVisible(this.grAeCompanyNameEdittext, company);
        // All name fields are filled on each pass even while hidden, so switching between person
        // and company shows the guest's current values.
        TextViewBindingAdapter.setText(this.grAeFirstNameEdittext, guest != null ? guest.getFirstName() : null);
        TextViewBindingAdapter.setText(this.grAeLastNameEdittext, guest != null ? guest.getLastName() : null);
        TextViewBindingAdapter.setText(this.grAeCompanyNameEdittext, guest != null ? guest.getCompanyName() : null);
        TextViewBindingAdapter.setText(this.grAeNoteEdittext, guest != null ? guest.note : null);
        // The switch is visible only when permanentEnabled, while its checked state always follows
        // the guest's isPermanent.
        CommonBindingAdapter.isVisible(this.grAePermanentSwitch, mPermanentEnabled);
        CompoundButtonBindingAdapter.setChecked(this.grAePermanentSwitch, guest != null && guest.isPermanent());
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The fragment is read at click time, so a null fragment makes both buttons do nothing.
        GuestRegistrationAddEditFragment fragment = mFragment;
        if (fragment == null) {
            return;
        }
        // Id 1 is the import-contact button (mboundView9); any other id, 2 in practice for the
        // save button, saves.
        if (sourceId == 1) {
            fragment.importContact();
        } else {
            fragment.save();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag 1 (0x2L): a variable or the guest
    flag mapping end*/
}
