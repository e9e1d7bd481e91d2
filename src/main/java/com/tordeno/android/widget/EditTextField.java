package com.tordeno.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field: an EditText that can take one of the app's colour styles.
 */
public class EditTextField extends AppCompatEditText {

    public enum Style {
        /** Black text and underline on a light background. */
        BLACK_WHITE
    }

    public EditTextField(Context context) {
        super(context);
    }

    public EditTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyle(Style style) {
        if (style == Style.BLACK_WHITE) {
            setTextColor(Color.BLACK);
            setHintTextColor(Color.GRAY);
            setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        }
    }
}
