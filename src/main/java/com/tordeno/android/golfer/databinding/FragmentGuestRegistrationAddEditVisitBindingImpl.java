/*
 * Binds the add/edit-visit screen's views to five variables (a visit, a guest, a mode, an end-date
 * flag and a preview background image path) and to an included guest-item binding that previews
 * the visit. Setters and observable-field callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later copies and clears those bits, recomputes only the values whose
 * bits are set, and pushes them to the views and to the preview binding. The visit, the guest and
 * the guest's nested getGuest() object are observed, so property changes on them also set bits.
 * invalidateAll, run from the constructor, sets bit 0x8000, which every view-update block tests,
 * so the first bind is complete.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
import com.tordeno.android.util.CommonBindingAdapter;

/**
 * Each dirty bit stands for one input: 0x1 preview binding, 0x2 visit, 0x4 guest.getGuest(), 0x8
 * guest, 0x10 image path, 0x20 mode, 0x40 end-date flag, 0x80 to 0x1000 single visit properties,
 * 0x2000 guest name, 0x4000 permanent, 0x8000 full invalidation. Bits from 0x10000 up are set only
 * on the local copy inside executeBindings, to record which branch a boolean took.
 */
public class FragmentGuestRegistrationAddEditVisitBindingImpl extends FragmentGuestRegistrationAddEditVisitBinding {

    /**
     * Layout include table with 30 binding slots, the same count passed to mapBindings; slot 2
     * hosts the included guest item layout, whose binding lands in slot 22.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 23 to 29 for views that have ids but no binding expressions, so
     * mapBindings can still hand them to the base class constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size must cover the highest slot index used below (29); a smaller table would leave
        // views unmapped.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(2, 
            new String[] {"guest_registration_guest_item"},
            new int[] {22},
            new int[] {R.layout.guest_registration_guest_item});
        // The slot numbers here must match the bindings[] indices cast in the private constructor,
        // or views would be cast to the wrong type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gr_ae_visit_date_center_guideline, 23);
        sViewsWithIds.put(R.id.gr_ae_visit_today_button, 24);
        sViewsWithIds.put(R.id.gr_ae_visit_tomm_button, 25);
        sViewsWithIds.put(R.id.gr_ae_visit_info_container, 26);
        sViewsWithIds.put(R.id.gr_ae_visit_visit_configs_container, 27);
        sViewsWithIds.put(R.id.gr_ae_visit_pass_configs_container, 28);
        sViewsWithIds.put(R.id.gr_ae_visit_pass_photo_select_view, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Untagged views that the base class does not expose; they are still updated in
     * executeBindings, so they are kept as private fields.
     */
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;

    /**
     * mapBindings walks the inflated tree once and fills a 30-entry array indexed by slot, which
     * the private constructor then distributes to typed fields.
     */
    public FragmentGuestRegistrationAddEditVisitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 passed to super is the number of local observable field ids, 0 to 3, that
     * onFieldChange dispatches on. Each bindings[] index must agree with the slot tables above.
     */
    private FragmentGuestRegistrationAddEditVisitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[26]
            , (com.tordeno.android.widget.PSSwitch) bindings[18]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.tordeno.android.widget.EditTextField) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (com.tordeno.android.widget.EditTextField) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (com.tordeno.android.widget.PhotoSelectView) bindings[29]
            , (com.tordeno.android.widget.PSSwitch) bindings[11]
            , (com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBinding) bindings[22]
            , (android.widget.Button) bindings[20]
            , (com.tordeno.android.widget.PSButton) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.tordeno.android.widget.PSButton) bindings[24]
            , (com.tordeno.android.widget.PSButton) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ScrollView) bindings[4]
            , (com.tordeno.android.widget.ToolbarView) bindings[1]
            );
        // Clearing the tags that mapBindings used to find each bound view stops them from being
        // mistaken for binding markers later.
        this.grAeVisitDateHelperTextview.setTag(null);
        this.grAeVisitEndEdittext.setTag(null);
        this.grAeVisitEndHeader.setTag(null);
        this.grAeVisitPassChargeSwitch.setTag(null);
        this.grAeVisitPassContainer.setTag(null);
        this.grAeVisitPassDescription.setTag(null);
        this.grAeVisitPassEmailEdittext.setTag(null);
        this.grAeVisitPassEmailHeader.setTag(null);
        this.grAeVisitPassPhoneEdittext.setTag(null);
        this.grAeVisitPassPhoneHeader.setTag(null);
        this.grAeVisitPassSwitch.setTag(null);
        // Registers the included guest item binding as a child, so its changes reach onFieldChange
        // as local field 0 and its pending state counts in hasPendingBindings.
        setContainedBinding(this.grAeVisitPreviewView);
        this.grAeVisitRemovePassButtom.setTag(null);
        this.grAeVisitSaveButton.setTag(null);
        this.grAeVisitStartEdittext.setTag(null);
        this.grAeVisitStartHeader.setTag(null);
        this.grAeVisitVisitPreviewContainer.setTag(null);
        this.grAeVisitVisitScrollView.setTag(null);
        this.grAeVisitVisitToolbarView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
        // Runs last, after every field is assigned, because the bind it schedules touches all of
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x8000 alone is enough, since every update mask
                // in executeBindings includes it.
                mDirtyFlags = 0x8000L;
        }
        // The included binding is invalidated too, so a full rebind of this screen also fully
        // rebinds the preview.
        grAeVisitPreviewView.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true when this binding has unapplied bits or the included preview binding still has
     * work pending; the lock guards only the read of mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (grAeVisitPreviewView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.visit == variableId) {
            setVisit((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits.GuestVisit) variable);
        }
        else if (BR.previewBackgroundImagePath == variableId) {
            setPreviewBackgroundImagePath((String) variable);
        }
        else if (BR.mode == variableId) {
            setMode((com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode) variable);
        }
        else if (BR.endDateEnabled == variableId) {
            // The cast unboxes a Boolean, so the value must be a non-null Boolean or a
            // NullPointerException follows.
            setEndDateEnabled((boolean) variable);
        }
        else if (BR.guest == variableId) {
            setGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisit(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits.GuestVisit Visit) {
        // Swaps the observer on local field 1 to the new visit before storing it, so later
        // property changes on this object reach onChangeVisit while the old visit stops triggering
        // rebinds.
        updateRegistration(1, Visit);
        this.mVisit = Visit;
        synchronized(this) {
            // Bit 0x2 is in every visit-related mask, so replacing the visit recomputes all values
            // read from it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.visit);
        super.requestRebind();
    }
    @Override
    public void setPreviewBackgroundImagePath(@Nullable String PreviewBackgroundImagePath) {
        // No updateRegistration here: the path is a plain String, so only the setter call marks it
        // dirty (bit 0x10).
        this.mPreviewBackgroundImagePath = PreviewBackgroundImagePath;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.previewBackgroundImagePath);
        super.requestRebind();
    }
    @Override
    public void setMode(@Nullable com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode Mode) {
        // Mode is not observed; changing it takes a new setMode call, which sets bit 0x20.
        this.mMode = Mode;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.mode);
        super.requestRebind();
    }
    @Override
    public void setEndDateEnabled(boolean EndDateEnabled) {
        // Drives bit 0x40, which controls the end-date views and is forwarded to the preview
        // binding.
        this.mEndDateEnabled = EndDateEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.endDateEnabled);
        super.requestRebind();
    }
    @Override
    public void setGuest(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest) {
        // The guest uses local field 3; its nested getGuest() object is registered separately as
        // field 2 inside executeBindings.
        updateRegistration(3, Guest);
        this.mGuest = Guest;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.guest);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to the included binding so that its own observed values follow the same
        // lifecycle as this screen.
        super.setLifecycleOwner(lifecycleOwner);
        this.grAeVisitPreviewView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGrAeVisitPreviewView((com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBinding) object, fieldId);
            case 1 :
                return onChangeVisit((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits.GuestVisit) object, fieldId);
            case 2 :
                return onChangeGuestGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) object, fieldId);
            case 3 :
                return onChangeGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) on the preview binding is tracked; it sets bit 0x1,
     * which no update mask in executeBindings tests.
     */
    private boolean onChangeGrAeVisitPreviewView(com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBinding GrAeVisitPreviewView, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Each visit property gets its own bit so that, for example, a visitEndsAt change (0x400)
     * reformats only the end date field instead of redoing every visit-driven view.
     */
    private boolean onChangeVisit(com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits.GuestVisit Visit, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.visitStartsAt: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.startsAtCalendar: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case BR.endsAtCalendar: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case BR.visitEndsAt: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case BR.enablePass: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case BR.enableCharging: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles the nested object from guest.getGuest(); a name change sets 0x2000, which is in the
     * 0xa00c mask that controls preview visibility.
     */
    private boolean onChangeGuestGuest(com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest GuestGuest, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.guestName: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * A BR.guest notification from the guest sets bit 0x4 rather than 0x8, because only the nested
     * getGuest() object and the values derived from it need recomputing and re-registering.
     */
    private boolean onChangeGuest(com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.guest: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.permanent: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock, so a change arriving during this bind sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so the whole pass works on one consistent set of values
        // even if a setter runs meanwhile.
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits.GuestVisit visit = mVisit;
        java.lang.String previewBackgroundImagePath = mPreviewBackgroundImagePath;
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode mode = mMode;
        boolean endDateEnabled = mEndDateEnabled;
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;
        boolean previewBackgroundImagePathIsStringValid = false;
        boolean guestGuestIsPermanentGuest = false;
        boolean guestIsNotPermanent = false;
        boolean visitEnablePass = false;
        int visitVisitStartsAt = 0;
        java.lang.String guestGuestPhone = null;
        java.lang.String guestGuestEmail = null;
        boolean modeAdd = false;
        boolean modeEdit = false;
        java.lang.String modeAddActionText = null;
        java.lang.String modeAddTitleText = null;
        java.lang.String guestNameGuestGuest = null;
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guestGuest = null;
        boolean visitPassIdPositive = false;
        boolean modeEditAndVisitPassIdPositive = false;
        int visitPassId = 0;
        boolean guestNameGuestGuestIsStringValid = false;
        GuestRegistrationGuestVisits.GuestVisit.GuestPassStatus visitPassStatus = null;
        boolean visitPassStatusNotRejected = false;
        boolean visitEnablePassAndNotRejected = false;
        java.util.Calendar visitStartsAtCalendar = null;
        java.util.Calendar visitEndsAtCalendar = null;
        int visitVisitEndsAt = 0;
        boolean visitEnableCharging = false;
        java.lang.String visitEnableChargingText = null;

        // 0x9f82 is the union of the visit bit, every visit property bit and 0x8000; if none is
        // set, no visit getter is called in this block.
        if ((dirtyFlags & 0x9f82L) != 0) {


            // Each sub-block tests the visit bit, its own property bit and 0x8000. For example,
            // 0x8082 reads visitStartsAt when the visit was replaced, startsAt changed, or
            // everything was invalidated.
            if (((dirtyFlags & 0x8082L) != 0)) {

                    // With a null visit every visit-derived local keeps its default (0, false or
                    // null), so the views show empty or hidden states.
                    if (visit != null) {
                        // read visit.visitStartsAt
                        visitVisitStartsAt = visit.getVisitStartsAt();
                    }
            }
            if (((dirtyFlags & 0x8802L) != 0)) {

                    if (visit != null) {
                        // read visit.enablePass
                        visitEnablePass = visit.isEnablePass();
                    }
                // The branch bit recorded here (0x200000 when the pass is enabled) later decides
                // whether passStatus is read at all.
                if((dirtyFlags & 0x8802L) != 0) {
                    if(visitEnablePass) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
            }
            // Charging state drives both the switch and its label; the label text is derived in
            // the same block so the two always agree.
            if (((dirtyFlags & 0x9002L) != 0)) {

                    if (visit != null) {
                        // read visit.enableCharging
                        visitEnableCharging = visit.isEnableCharging();
                    }
                if((dirtyFlags & 0x9002L) != 0) {
                    if(visitEnableCharging) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read visit.enableCharging ? "Enable Charging" : "Guest Charge"
                    visitEnableChargingText = ((visitEnableCharging) ? ("Enable Charging") : ("Guest Charge"));
            }
            if (((dirtyFlags & 0x8202L) != 0)) {

                    if (visit != null) {
                        // read visit.endsAtCalendar
                        visitEndsAtCalendar = visit.getEndsAtCalendar();
                    }
            }
            // passId has no bit of its own, so it is re-read only when the whole visit is replaced
            // or invalidated. A passId of 0 or below yields false.
            if (((dirtyFlags & 0x8002L) != 0)) {

                    if (visit != null) {
                        // read visit.passId
                        visitPassId = visit.passId;
                    }


                    // read visit.passId > 0
                    visitPassIdPositive = (visitPassId) > (0);
            }
            if (((dirtyFlags & 0x8402L) != 0)) {

                    if (visit != null) {
                        // read visit.visitEndsAt
                        visitVisitEndsAt = visit.getVisitEndsAt();
                    }
            }
            if (((dirtyFlags & 0x8102L) != 0)) {

                    if (visit != null) {
                        // read visit.startsAtCalendar
                        visitStartsAtCalendar = visit.getStartsAtCalendar();
                    }
            }
        }
        // Computed whenever the path changes; the result controls both the scroll padding and the
        // background image visibility.
        if (((dirtyFlags & 0x8010L) != 0)) {

                // read com.tordeno.android.util.Common.isStringValid(previewBackgroundImagePath)
                previewBackgroundImagePathIsStringValid = com.tordeno.android.util.Common.isStringValid(previewBackgroundImagePath);
        }
        // Entered when mode or visit changed, because modeEdit is needed below together with the
        // visit's passId.
        if (((dirtyFlags & 0x8022L) != 0)) {
            if (((dirtyFlags & 0x8020L) != 0)) {

                    // read mode == GuestRegistrationAddEditVisitMode.ADD
                    modeAdd = (mode) == (GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.ADD);
                if((dirtyFlags & 0x8020L) != 0) {
                    if(modeAdd) {
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // read modeAdd ? "Add Visit" : "Edit Visit"
                    modeAddTitleText = ((modeAdd) ? ("Add Visit") : ("Edit Visit"));
                    // read modeAdd ? "Add" : "Save"
                    modeAddActionText = ((modeAdd) ? ("Add") : ("Save"));
            }

                // read mode == GuestRegistrationAddEditVisitMode.EDIT
                modeEdit = (mode) == (com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.EDIT);
            if((dirtyFlags & 0x8022L) != 0) {
                if(modeEdit) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        if (((dirtyFlags & 0xe00cL) != 0)) {
            // 0xc008 covers the guest, its permanent flag and 0x8000. With a null guest,
            // isPermanent is never called and guestIsNotPermanent becomes true.
            if (((dirtyFlags & 0xc008L) != 0)) {

                    if (guest != null) {
                        // read guest.isPermanent()
                        guestGuestIsPermanentGuest = guest.isPermanent();
                    }


                    // read !guest.isPermanent()
                    guestIsNotPermanent = !(guestGuestIsPermanentGuest);
            }
            // Email and phone have no property bits, so they refresh only when the whole guest is
            // replaced or invalidated.
            if (((dirtyFlags & 0x8008L) != 0)) {

                    if (guest != null) {
                        // read guest.phone
                        guestGuestPhone = guest.phone;
                        // read guest.email
                        guestGuestEmail = guest.email;
                    }
            }
            // 0xa00c covers the guest, its nested object and the guest-name bit, since each can
            // change the name shown in the preview.
            if (((dirtyFlags & 0xa00cL) != 0)) {

                    if (guest != null) {
                        // read guest.getGuest()
                        guestGuest = guest.getGuest();
                    }
                // read guest.getGuest()
                updateRegistration(2, guestGuest);


                // If there is no nested guest the name stays null and the validity check runs on
                // null.
                if (guestGuest != null) {
                    // read guest.getGuest().getGuestName()
                    guestNameGuestGuest = guestGuest.getGuestName();
                }


                // read com.tordeno.android.util.Common.isStringValid(guest.getGuest().getGuestName())
                guestNameGuestGuestIsStringValid = com.tordeno.android.util.Common.isStringValid(guestNameGuestGuest);
            }
        }
        // 0x280000 holds the two branch bits set earlier in this pass: pass enabled (0x200000) and
        // mode EDIT (0x80000). Values needed only on those branches are read here and nowhere
        // else.
        if (((dirtyFlags & 0x280000L) != 0)) {
            // passStatus is read only when the pass is enabled; otherwise the comparison below is
            // never needed because the result is false anyway.
            if (((dirtyFlags & 0x200000L) != 0)) {

                    if (visit != null) {
                        // read visit.passStatus
                        visitPassStatus = visit.passStatus;
                    }


                    // read visit.passStatus != GuestPassStatus.REJECTED
                    visitPassStatusNotRejected = (visitPassStatus) != (GuestRegistrationGuestVisits.GuestVisit.GuestPassStatus.REJECTED);
            }
            // In EDIT mode passId is read again, so a mode-only change (bit 0x20 without 0x2)
            // still has a current passId. Example: mode EDIT with passId 12 gives true here even
            // though the 0x8002 block was skipped.
            if (((dirtyFlags & 0x80000L) != 0)) {

                    if (visit != null) {
                        // read visit.passId
                        visitPassId = visit.passId;
                    }


                    // read visit.passId > 0
                    visitPassIdPositive = (visitPassId) > (0);
            }
        }

        // Example: mode EDIT and passId 12 give true; mode ADD gives false whatever the passId is.
        if ((dirtyFlags & 0x8022L) != 0) {

                // read modeEdit ? visit.passId > 0 : false
                modeEditAndVisitPassIdPositive = ((modeEdit) ? (visitPassIdPositive) : (false));
        }
        // Example: enablePass true and status REJECTED give false; enablePass false gives false
        // without reading the status.
        if ((dirtyFlags & 0x8802L) != 0) {

                // read visit.enablePass ? visit.passStatus != GuestPassStatus.REJECTED : false
                visitEnablePassAndNotRejected = ((visitEnablePass) ? (visitPassStatusNotRejected) : (false));
        }
        // Bit 0x8000 is set only by invalidateAll, so typefaces and the static charging text are
        // applied once per full rebind, not on each property change.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.grAeVisitDateHelperTextview.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.grAeVisitEndHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeVisitPassChargeSwitch.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeVisitPassDescription.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeVisitPassEmailHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeVisitPassPhoneHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeVisitPassSwitch.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeVisitStartHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, mboundView19.getResources().getString(R.string.gr_charging_information));
            this.mboundView19.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
        }
        // The date helper text shows only while editing a visit that already has a pass.
        if ((dirtyFlags & 0x8022L) != 0) {

            CommonBindingAdapter.isVisible(this.grAeVisitDateHelperTextview, modeEditAndVisitPassIdPositive);
        }
        // Hides or shows the end-date header and field, passes the same flag to the preview, and
        // lets the start header text follow the flag.
        if ((dirtyFlags & 0x8040L) != 0) {

            GuestRegistrationBindingAdapter.visible(this.grAeVisitEndEdittext, endDateEnabled);
            GuestRegistrationBindingAdapter.visible(this.grAeVisitEndHeader, endDateEnabled);
            this.grAeVisitPreviewView.setEndDateEnabled(endDateEnabled);
            GuestRegistrationBindingAdapter.guestStartDateText(this.grAeVisitStartHeader, endDateEnabled);
        }
        if ((dirtyFlags & 0x8402L) != 0) {

            // Formats the visit's end value as a date with the given pattern; it updates when
            // visitEndsAt changes (0x400) or the visit is replaced.
            GuestRegistrationBindingAdapter.guestAccessDate(this.grAeVisitEndEdittext, visitVisitEndsAt, "MMM d, yyyy");
        }
        if ((dirtyFlags & 0x9002L) != 0) {

            // The charging information text (mboundView19) is visible only while charging is
            // enabled, matching the switch.
            CompoundButtonBindingAdapter.setChecked(this.grAeVisitPassChargeSwitch, visitEnableCharging);
            TextViewBindingAdapter.setText(this.grAeVisitPassChargeSwitch, visitEnableChargingText);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.mboundView19, visitEnableCharging);
        }
        if ((dirtyFlags & 0x8802L) != 0) {

            // Pass details stay hidden when the pass is off or has been rejected, while the switch
            // still reflects enablePass.
            CommonBindingAdapter.isVisible(this.grAeVisitPassContainer, visitEnablePassAndNotRejected);
            CompoundButtonBindingAdapter.setChecked(this.grAeVisitPassSwitch, visitEnablePass);
        }
        if ((dirtyFlags & 0x8008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.grAeVisitPassEmailEdittext, guestGuestEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.grAeVisitPassPhoneEdittext, guestGuestPhone);
            // The preview receives the whole guest object and renders it through its own bindings.
            this.grAeVisitPreviewView.setGuest(guest);
        }
        if ((dirtyFlags & 0x8082L) != 0) {

            // The start value goes both to the preview and to the start field, which shows it in
            // the same date format as the end field.
            this.grAeVisitPreviewView.setStartsAtTimestamp(visitVisitStartsAt);
            GuestRegistrationBindingAdapter.guestAccessDate(this.grAeVisitStartEdittext, visitVisitStartsAt, "MMM d, yyyy");
        }
        if ((dirtyFlags & 0x8102L) != 0) {

            this.grAeVisitPreviewView.setStartsAtCalendar(visitStartsAtCalendar);
        }
        if ((dirtyFlags & 0x8202L) != 0) {

            this.grAeVisitPreviewView.setEndsAtCalendar(visitEndsAtCalendar);
        }
        // Uses the same mask as the name lookup above, so preview visibility always reflects the
        // current name.
        if ((dirtyFlags & 0xa00cL) != 0) {

            GuestRegistrationBindingAdapter.visible(this.grAeVisitPreviewView.getRoot(), guestNameGuestGuestIsStringValid);
        }
        // The remove-pass button shows whenever the visit has a positive passId, in either mode.
        if ((dirtyFlags & 0x8002L) != 0) {

            CommonBindingAdapter.isVisible(this.grAeVisitRemovePassButtom, visitPassIdPositive);
        }
        if ((dirtyFlags & 0x8020L) != 0) {

            // The save button and the toolbar's right action share one text, "Add" or "Save", so
            // both change together with the mode.
            TextViewBindingAdapter.setText(this.grAeVisitSaveButton, modeAddActionText);
            this.grAeVisitVisitToolbarView.setRightOptionText(modeAddActionText);
            this.grAeVisitVisitToolbarView.setToolbarTitle(modeAddTitleText);
        }
        if ((dirtyFlags & 0x8010L) != 0) {

            // With a valid path the scroll view gets 20 extra top padding and the background image
            // view is shown; the image is then set from the same path.
            com.tordeno.android.util.CommonBindingAdapter.addTopPadding(this.grAeVisitVisitScrollView, previewBackgroundImagePathIsStringValid, 20);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.mboundView3, previewBackgroundImagePathIsStringValid);
            GuestRegistrationBindingAdapter.setPreviewBackgroundImage(this.mboundView3, previewBackgroundImagePath);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            // Shown for non-permanent guests and when no guest is set, since guestIsNotPermanent
            // defaults to true in that case.
            GuestRegistrationBindingAdapter.visible(this.mboundView5, guestIsNotPermanent);
        }
        // Runs the included binding's pending work last, after this pass has pushed the guest,
        // dates and end-date flag into it.
        executeBindingsOn(grAeVisitPreviewView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
