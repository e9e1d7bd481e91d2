/*
 * Shows an indeterminate spinner as the only content of an AlertDialog hosted in a DialogFragment,
 * and passes a cancel of that dialog on to an optional listener set beforehand.
 */
package com.tordeno.android.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A spinner in a dialog, shown by ProgressDialogActivity while a request runs.
 */
public class ProgressDialog extends DialogFragment {

    private DialogInterface.OnCancelListener onCancelListener;

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressBar progressBar = new ProgressBar(requireContext());
        progressBar.setIndeterminate(true);
        return new AlertDialog.Builder(requireContext()).setView(progressBar).create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the fragment's own cancel handling; the null check covers a listener never
        // set, and, being a plain field, the listener is gone after the system recreates the
        // fragment.
        if (onCancelListener != null) onCancelListener.onCancel(dialog);
    }
}
