package com.tordeno.android.widget;

import androidx.fragment.app.DialogFragment;

import com.tordeno.android.util.ProgressDialog;

/**
 * A dialog fragment that shows the app's progress spinner over itself while it waits, as
 * ProgressDialogActivity does for screens.
 */
public class ProgressDialogDialogFragment extends DialogFragment {

    private static final String TAG = "progress_dialog";

    private ProgressDialog progressDialog;

    public void startProgress(String title) {
        if (progressDialog != null || !isAdded()) return;
        progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.show(getChildFragmentManager(), TAG);
    }

    public void endProgress() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }
}
