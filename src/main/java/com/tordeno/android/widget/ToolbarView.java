/*
 * Inflates its layout into itself, then paints the bar from the application's menu section
 * colours. Taps on the back button and the right text go to one listener. The right text can come
 * from the rightOptionText XML attribute and can later be replaced or hidden through its setters.
 * The title is set only in code.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;

/**
 * A screen's top bar in the club's colours: a back option on the left, the title, and an optional
 * text option on the right.
 */
public class ToolbarView extends LinearLayout {

    public interface ToolbarViewListener {
        void leftOptionClicked();

        void rightOptionClicked();
    }

    private final TextView titleTextView;
    private final TextView rightOptionTextView;
    private ToolbarViewListener listener;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.toolbar_view, this, true);
        titleTextView = findViewById(R.id.toolbar_view_title);
        rightOptionTextView = findViewById(R.id.toolbar_view_right_option);
        android.content.res.TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ToolbarView);
        // When the attribute is absent this gives null, which leaves the right option blank.
        rightOptionTextView.setText(attributes.getString(R.styleable.ToolbarView_rightOptionText));
        // Recycled as soon as the one string is read, since a TypedArray must not be used after
        // recycling.
        attributes.recycle();
        ImageButton leftOption = findViewById(R.id.toolbar_view_left_option);
        int fontColor = ApplicationPS.getInstance().getMenuSectionFontColor();
        setBackgroundColor(ApplicationPS.getInstance().getMenuSectionColor());
        titleTextView.setTextColor(fontColor);
        rightOptionTextView.setTextColor(fontColor);
        // The back icon takes the same font colour so it matches the title on the section
        // background.
        leftOption.setColorFilter(fontColor);
        // Both options look up the listener at tap time, so it can be set or swapped later; taps
        // before then are dropped.
        leftOption.setOnClickListener(v -> {
            if (listener != null) listener.leftOptionClicked();
        });
        rightOptionTextView.setOnClickListener(v -> {
            if (listener != null) listener.rightOptionClicked();
        });
    }

    public void setToolbarViewListener(ToolbarViewListener listener) {
        this.listener = listener;
    }

    public void setToolbarTitle(String title) {
        titleTextView.setText(title);
    }

    public void setRightOptionText(String text) {
        rightOptionTextView.setText(text);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setRightOptionVisibility(int visibility) {
        rightOptionTextView.setVisibility(visibility);
    }
}
