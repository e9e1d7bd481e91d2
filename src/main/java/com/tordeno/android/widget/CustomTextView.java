package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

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

    /** The club's menu font colour (home). */
    public void setBrandTextColor() {
        setTextColor(ApplicationPS.getInstance().getMenuSectionFontColor());
    }

    /** Shrinks the text to fit the view (home). */
    public void enableAutoSize() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    /** card-gallery: the club's font in type at a fixed size in dp, unaffected by the user's font scale. */
    public void setUnscalableCustomFont(FontType type, float size, boolean withMultiplier) {
        setCustomFont(type);
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, withMultiplier ? ApplicationPS.getInstance().fontSizeWithMultiplier(size) : size);
    }
}
