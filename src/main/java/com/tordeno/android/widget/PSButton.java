package com.tordeno.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.FontType;

/**
 * A button in the club's font; made in code it takes a style: FILLED (the club's colours),
 * OUTLINED or TEXT (no background).
 */
public class PSButton extends MaterialButton {

    public static final int FILLED = 0;
    public static final int OUTLINED = 1;
    public static final int TEXT = 2;

    public PSButton(Context context) {
        this(context, FILLED);
    }

    public PSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ApplicationPS.getInstance().getCustomFont(FontType.MEDIUM));
    }

    public PSButton(Context context, int style) {
        super(context);
        setTypeface(ApplicationPS.getInstance().getCustomFont(FontType.MEDIUM));
        int brandColor = ApplicationPS.getInstance().getMenuSectionColor();
        if (style == FILLED) {
            setBackgroundTintList(ColorStateList.valueOf(brandColor));
            setTextColor(ApplicationPS.getInstance().getMenuSectionFontColor());
        } else {
            setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            setTextColor(brandColor);
            if (style == OUTLINED) {
                setStrokeColor(ColorStateList.valueOf(brandColor));
                setStrokeWidth(2);
            }
        }
    }

    /** No padding, insets or minimum size: the button is as small as its content. */
    public void removePaddings() {
        setPadding(0, 0, 0, 0);
        setInsetTop(0);
        setInsetBottom(0);
        setMinHeight(0);
        setMinimumHeight(0);
        setMinWidth(0);
        setMinimumWidth(0);
    }
}
