package com.tordeno.android.widget;

import androidx.fragment.app.Fragment;

import com.tordeno.android.util.ProgressDialog;

/**
 * Base of the fragments that show a progress dialog while they wait for the server, and leave by
 * popping their manager's back stack.
 */
public class ProgressDialogFragment extends Fragment {

    private ProgressDialog progressDialog;

    public void startProgress(String title) {
        if (progressDialog != null || !isAdded()) return;
        progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.show(getChildFragmentManager(), "progress_dialog");
    }

    public void endProgress() {
        if (progressDialog != null) {
            // Once this fragment has left its host, the dialog has gone with its child manager.
            if (getContext() != null) progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    /** Leaves this fragment: pops its back stack entry, or closes a screen that only hosts it. */
    public void goBack() {
        if (!isAdded()) return;
        if (getParentFragmentManager().getBackStackEntryCount() > 0) getParentFragmentManager().popBackStack();
        else requireActivity().finish();
    }
}
