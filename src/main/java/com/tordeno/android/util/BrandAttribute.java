package com.tordeno.android.util;

import android.graphics.Typeface;

import com.tordeno.android.application.ApplicationPS;

/**
 * The club's brand colours and font, as the configuration gives them.
 */
public class BrandAttribute {

    public static int brandSectionColor() {
        return ApplicationPS.getInstance().getMenuSectionColor();
    }

    public static int brandFontColor() {
        return ApplicationPS.getInstance().getMenuSectionFontColor();
    }

    public static Typeface brandTypeface(FontType type) {
        return ApplicationPS.getInstance().getCustomFont(type);
    }
}
