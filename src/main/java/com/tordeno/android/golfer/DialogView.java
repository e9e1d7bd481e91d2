/*
 * Builds the prompt from an arguments bundle and runs caller-supplied callbacks. newInstance
 * stores the texts, the switch flags and the positive colour in the arguments; onCreateView reads
 * them back, hides each text view whose text is null and wires both buttons to click, which runs
 * the button's Runnable and then dismisses. The Runnables live in fields set on the instance, not
 * in the arguments. Dismissal by any route then runs onDismissListener.
 */
package com.tordeno.android.golfer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import android.content.DialogInterface;

/**
 * The app's prompt: title, message, up to two buttons and an optional switch that, when forced,
 * must be on before the positive button can be pressed. Each button dismisses the prompt after its
 * listener runs.
 */
public class DialogView extends DialogFragment {

    /**
     * Argument keys shared by newInstance, setPositiveButtonColor and onCreateView.
     */
    private static final String TITLE = "title", MESSAGE = "message", POSITIVE = "positive", NEGATIVE = "negative",
            SWITCH_TITLE = "switch_title", FORCE_SWITCH = "force_switch", POSITIVE_COLOR = "positive_color";

    private Runnable onPositiveButtonClickListener;
    private Runnable onNegativeButtonClickListener;
    private Runnable onDismissListener;

    public static DialogView newInstance(String title, String message, String positiveButtonTitle, String negativeButtonTitle) {
        // Short form: no switch, nothing forced and black positive text.
        return newInstance(title, message, positiveButtonTitle, negativeButtonTitle, null, false, Color.BLACK);
    }

    public static DialogView newInstance(String title, String message, String positiveButtonTitle, String negativeButtonTitle,
                                         String switchTitle, boolean forceSwitch, int positiveButtonColor) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE, positiveButtonTitle);
        args.putString(NEGATIVE, negativeButtonTitle);
        args.putString(SWITCH_TITLE, switchTitle);
        args.putBoolean(FORCE_SWITCH, forceSwitch);
        args.putInt(POSITIVE_COLOR, positiveButtonColor);
        DialogView dialogView = new DialogView();
        dialogView.setArguments(args);
        return dialogView;
    }

    public void setOnPositiveButtonClickListener(Runnable listener) {
        onPositiveButtonClickListener = listener;
    }

    public void setOnNegativeButtonClickListener(Runnable listener) {
        onNegativeButtonClickListener = listener;
    }

    public void setOnDismissListener(Runnable listener) {
        onDismissListener = listener;
    }

    /**
     * Writes into the existing arguments, so it needs an instance made by newInstance
     * (requireArguments throws otherwise) and only affects views created afterwards, since
     * onCreateView reads the colour.
     */
    public void setPositiveButtonColor(int color) {
        requireArguments().putInt(POSITIVE_COLOR, color);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View view = inflater.inflate(R.layout.dialog_view, container, false);
        setText(view.findViewById(R.id.dialog_title), args.getString(TITLE));
        setText(view.findViewById(R.id.dialog_message), args.getString(MESSAGE));

        Button positive = view.findViewById(R.id.dialog_positive_button);
        setText(positive, args.getString(POSITIVE));
        positive.setTextColor(args.getInt(POSITIVE_COLOR));
        positive.setOnClickListener(v -> click(onPositiveButtonClickListener));

        Button negative = view.findViewById(R.id.dialog_negative_button);
        setText(negative, args.getString(NEGATIVE));
        negative.setOnClickListener(v -> click(onNegativeButtonClickListener));

        SwitchCompat confirmSwitch = view.findViewById(R.id.dialog_switch);
        setText(confirmSwitch, args.getString(SWITCH_TITLE));
        // Forcing needs a switch title: with a null title the switch is hidden and the positive
        // button stays enabled.
        if (args.getString(SWITCH_TITLE) != null && args.getBoolean(FORCE_SWITCH)) {
            // The button starts disabled and then follows each change of the switch's checked
            // state.
            positive.setEnabled(false);
            confirmSwitch.setOnCheckedChangeListener((button, checked) -> positive.setEnabled(checked));
        }
        return view;
    }

    private void click(Runnable listener) {
        if (listener != null) listener.run();
        // The listener may already have removed this fragment; dismissAllowingStateLoss also works
        // after the host's state has been saved.
        if (isAdded()) dismissAllowingStateLoss();
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Only null hides the view, and GONE takes no space; an empty string keeps it visible.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A button click dismisses too, so it runs its button listener first and then this one.
        if (onDismissListener != null) onDismissListener.run();
    }
}
