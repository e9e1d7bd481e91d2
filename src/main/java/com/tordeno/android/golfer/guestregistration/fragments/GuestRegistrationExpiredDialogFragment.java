/*
 * Blocking dialog for a guest without current access, showing a message and the visit's dates with
 * a sign-out button. The guest info can arrive before or after the view exists: updateGuestInfo
 * stores it and calls updateUI, which does nothing until onCreateView has found the text views and
 * then fills them itself. Signing out dismisses the dialog before calling LauncherFactory.signout.
 */
package com.tordeno.android.golfer.guestregistration.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.LauncherFactory;

/**
 * Shown over home to a guest whose pass gives no access now (upcoming or expired visit): what the
 * club says about it and the visit's dates. It can't be dismissed; the guest can only sign out.
 * Home keeps one instance and updates it when the guest's status comes again.
 */
public class GuestRegistrationExpiredDialogFragment extends DialogFragment {

    /**
     * Set by newInstance and updateGuestInfo, not stored in the arguments.
     */
    private AppContext.GuestInfo guestInfo;
    private TextView messageTextView;
    private TextView datesTextView;

    public static GuestRegistrationExpiredDialogFragment newInstance(AppContext.GuestInfo guestInfo) {
        GuestRegistrationExpiredDialogFragment fragment = new GuestRegistrationExpiredDialogFragment();
        fragment.guestInfo = guestInfo;
        // Back presses and taps outside don't close it, so signing out is the way out.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar and applies R.style.AlertDialogTheme.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_registration_expired_dialog, container, false);
        messageTextView = view.findViewById(R.id.gr_expired_message_text_view);
        datesTextView = view.findViewById(R.id.gr_expired_dates_text_view);
        view.findViewById(R.id.gr_expired_sign_out_button).setOnClickListener(v -> {
            dismiss();
            LauncherFactory.signout(requireContext());
        });
        updateUI();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that an updateGuestInfo call after the view is gone does nothing.
        messageTextView = null;
        datesTextView = null;
    }

    public void updateGuestInfo(AppContext.GuestInfo guestInfo) {
        this.guestInfo = guestInfo;
        updateUI();
    }

    private void updateUI() {
        if (messageTextView == null || guestInfo == null) return;
        // The server's noAccess text wins; without it the message depends on whether an upcoming
        // visit exists.
        if (Common.isStringValid(guestInfo.noAccess)) {
            messageTextView.setText(guestInfo.noAccess);
        } else {
            messageTextView.setText(guestInfo.hasUpcomingVisit() ? R.string.gr_expired_upcoming_message : R.string.gr_expired_message);
        }
        // A start of 0 or less hides the dates line; otherwise start and end are shown as, for
        // example, "Mar 4, 2024" style dates.
        if (guestInfo.startsAt > 0) {
            datesTextView.setVisibility(View.VISIBLE);
            datesTextView.setText(getString(R.string.gr_expired_dates,
                    DateUtil.convertTimestampToString(guestInfo.startsAt, "MMM d, yyyy", null),
                    DateUtil.convertTimestampToString(guestInfo.endsAt, "MMM d, yyyy", null)));
        } else {
            datesTextView.setVisibility(View.GONE);
        }
    }
}
