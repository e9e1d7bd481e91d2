package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.FontType;

/**
 * A button in the club's font (a Material button: it can carry an icon).
 */
public class PSButton extends MaterialButton {

    /** The style of a text-only button, without a background. */
    public static final int STYLE_TEXT = 2;

    public PSButton(Context context) {
        this(context, (AttributeSet) null);
    }

    public PSButton(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.materialButtonStyle);
    }

    /** A button of one of the styles, e.g. {@link #STYLE_TEXT}. */
    public PSButton(Context context, int style) {
        this(context, null, style == STYLE_TEXT ? com.google.android.material.R.attr.borderlessButtonStyle
                : com.google.android.material.R.attr.materialButtonStyle);
    }

    private PSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(ApplicationPS.getInstance().getCustomFont(FontType.MEDIUM));
    }

    /** Drops the button's padding and minimum size, to sit tight around its text. */
    public void removePaddings() {
        setPadding(0, 0, 0, 0);
        setMinHeight(0);
        setMinimumHeight(0);
        setMinWidth(0);
        setMinimumWidth(0);
        setInsetTop(0);
        setInsetBottom(0);
    }
}
