package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.FontType;

/**
 * A button in the club's font.
 */
public class PSButton extends AppCompatButton {

    public PSButton(Context context) {
        this(context, null);
    }

    public PSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ApplicationPS.getInstance().getCustomFont(FontType.MEDIUM));
    }
}
