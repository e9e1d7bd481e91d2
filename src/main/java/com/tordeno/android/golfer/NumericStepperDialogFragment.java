package com.tordeno.android.golfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog that steps a whole number up and down (not below a minimum) and hands it to its
 * listener on confirm. The listener decides when the dialog closes.
 */
public class NumericStepperDialogFragment extends DialogFragment {

    public interface NumericStepperDialogListener {
        void onConfirmClicked(int value);

        void onCancelClicked();
    }

    private String mTitle, mMessage;
    private int mValue, mMinimum;
    private NumericStepperDialogListener mListener;

    public void setupDialog(String title, String message, int value, int minimum, NumericStepperDialogListener listener) {
        mTitle = title;
        mMessage = message;
        mValue = value;
        mMinimum = minimum;
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the framework recreates has lost what setupDialog gave it, its listener too,
        // so it has no one to hand a value to: it closes.
        if (mListener == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_numeric_stepper, container, false);
        ((TextView) view.findViewById(R.id.numeric_stepper_title)).setText(mTitle);
        ((TextView) view.findViewById(R.id.numeric_stepper_message)).setText(mMessage);
        TextView value = view.findViewById(R.id.numeric_stepper_value);
        value.setText(String.valueOf(mValue));
        view.findViewById(R.id.numeric_stepper_minus).setOnClickListener(v -> {
            mValue = Math.max(mMinimum, mValue - 1);
            value.setText(String.valueOf(mValue));
        });
        view.findViewById(R.id.numeric_stepper_plus).setOnClickListener(v -> {
            mValue++;
            value.setText(String.valueOf(mValue));
        });
        view.findViewById(R.id.numeric_stepper_cancel).setOnClickListener(v -> mListener.onCancelClicked());
        view.findViewById(R.id.numeric_stepper_confirm).setOnClickListener(v -> mListener.onConfirmClicked(mValue));
        return view;
    }
}
