package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.FontType;

/**
 * The app's text view: it takes the club's font (ApplicationPS.getCustomFont) and sizes scaled by
 * the club's font-size multiplier (ApplicationPS.fontSizeWithMultiplier).
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomFont(FontType type) {
        setTypeface(ApplicationPS.getInstance().getCustomFont(type));
    }

    /** The club's font in type, at size sp (scaled by the club's multiplier when withMultiplier). */
    public void setCustomFont(FontType type, float size, boolean withMultiplier) {
        setCustomFont(type);
        setTextSize(withMultiplier ? ApplicationPS.getInstance().fontSizeWithMultiplier(size) : size);
    }

    public void setTextSizeMultiplier(float size) {
        setTextSize(ApplicationPS.getInstance().fontSizeWithMultiplier(size));
    }

    public void setTextSizeMultiplierWithCustomFont(FontType type, float size) {
        setCustomFont(type, size, true);
    }

    /** Shrinks the text (down to 12sp) when it does not fit, never above its current size. */
    public void enableAutoSize() {
        int min = Math.round(12 * getResources().getDisplayMetrics().scaledDensity);
        setAutoSizeTextTypeUniformWithConfiguration(min, Math.max(min + 1, (int) getTextSize()), 1, android.util.TypedValue.COMPLEX_UNIT_PX);
    }
}
