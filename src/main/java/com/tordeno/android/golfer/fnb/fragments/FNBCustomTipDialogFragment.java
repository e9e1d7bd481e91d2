/*
 * A dialog with an amount field and cancel and confirm buttons that reports to its parent
 * fragment, which must implement FNBCustomTipDialogListener. The cancel button, back and an
 * outside tap all call onCancelCustomTipClick. Confirm parses the trimmed text as a BigDecimal and
 * passes it on, or marks the field with an error when it is not a number.
 */
package com.tordeno.android.golfer.fnb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.golfer.R;

import java.math.BigDecimal;

/**
 * Asks for a tip amount; shown by a fragment that implements FNBCustomTipDialogListener.
 */
public class FNBCustomTipDialogFragment extends DialogFragment {

    public interface FNBCustomTipDialogListener {
        void onCancelCustomTipClick();

        void onConfirmCustomTipClick(BigDecimal amount);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fnb_custom_tip, container, false);
        // This cast fails when the dialog is shown outside a fragment that implements the
        // listener.
        FNBCustomTipDialogListener listener = (FNBCustomTipDialogListener) getParentFragment();
        EditText amount = view.findViewById(R.id.fnb_custom_tip_amount);
        view.findViewById(R.id.fnb_custom_tip_cancel).setOnClickListener(v -> listener.onCancelCustomTipClick());
        view.findViewById(R.id.fnb_custom_tip_confirm).setOnClickListener(v -> {
            try {
                // Example: "12.5" is passed on as 12.5, while "" or "abc" throws
                // NumberFormatException and sets the error instead.
                listener.onConfirmCustomTipClick(new BigDecimal(amount.getText().toString().trim()));
            } catch (NumberFormatException e) {
                amount.setError(getString(R.string.fnb_custom_tip_title));
            }
        });
        return view;
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        // Back and outside taps count as cancelling, so the parent gets the same callback as from
        // the cancel button.
        super.onCancel(dialog);
        ((FNBCustomTipDialogListener) getParentFragment()).onCancelCustomTipClick();
    }
}
