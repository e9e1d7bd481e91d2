package com.tordeno.android.golfer.guestregistration.fragments;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.
import androidx.fragment.app.DialogFragment;
import com.tordeno.android.application.AppContext;
public class GuestRegistrationExpiredDialogFragment extends DialogFragment {
    public static GuestRegistrationExpiredDialogFragment newInstance(AppContext.GuestInfo guestInfo) { return new GuestRegistrationExpiredDialogFragment(); }
    public void updateGuestInfo(AppContext.GuestInfo guestInfo) { }
}
