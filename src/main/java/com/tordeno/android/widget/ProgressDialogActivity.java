/*
 * Base activity that colors the status bar on creation and shows at most one non-cancelable
 * progress dialog fragment at a time. A flag stops repeated start calls from stacking dialogs, and
 * endProgress clears both the dialog reference and the flag so a later start can show a new one.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.ProgressDialog;

public class ProgressDialogActivity extends AppCompatActivity {

    /**
     * Fragment tag under which the progress dialog is shown.
     */
    private static final String TAG = "progress_dialog";
    //----------------------------------
    //
    // Private Members
    //
    //----------------------------------
    private boolean progressDialogShowing;
    /**
     * Held between startProgress and endProgress so the same dialog can be dismissed later.
     */
    private ProgressDialog progressDialog;


    /**
     * Both onCreate overloads apply the same window setup, so the status bar is colored whichever
     * one the framework calls; the flag is required for setStatusBarColor to take effect.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ApplicationPS.sharedInstance.getMenuSectionColor());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ApplicationPS.sharedInstance.getMenuSectionColor());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so it is not kept past the activity's lifetime.
        progressDialog = null;
    }

    public void startActivity(final Intent intent, boolean b) {
        startActivity(intent);
    }

    public void startProgress() {
        startProgress(null, null);
    }

    public void startProgress(String title) {
        startProgress(null, null);
    }

    public void startProgress(String title, DialogInterface.OnCancelListener cancelListener) {
        // Returns early while a dialog is showing, so nested calls share one dialog.
        if(progressDialogShowing) return;

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        progressDialog  = new ProgressDialog();
        progressDialog.setCancelable(false);

        if(cancelListener != null) {
            progressDialog.setOnCancelListener(cancelListener);
        }
        else {
            progressDialog.setCancelable(false);
        }
        // DialogFragment.show commits the given transaction itself.
        progressDialog.show(transaction, TAG);

        progressDialogShowing = true;
    }

    /**
     * Can be called when nothing is showing; the flag is cleared in either case.
     */
    public void endProgress() {
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialogShowing = false;
    }

    public void endProgressWithToast(Context context, String message) {
        endProgress();

        // The dialog is dismissed first, so the toast is not shown underneath it.
        Toast.makeText(context, message, Toast.LENGTH_LONG)
                .show();
    }
}
