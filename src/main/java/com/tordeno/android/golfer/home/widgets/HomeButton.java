/*
 * Builds one home-screen button in code as a vertical LinearLayout with weight 1 and zero width,
 * so sibling buttons share a row's width evenly. It holds an optional 32dp icon above a white
 * centered title. A tap is passed on only when the creating context implements HomeButtonListener.
 */
package com.tordeno.android.golfer.home.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

/**
 * One of the home screen's buttons: the action's icon and title; a tap hands the action to the
 * screen (a HomeButtonListener).
 */
public class HomeButton extends LinearLayout {

    public interface HomeButtonListener {
        void homeButtonClicked(HomeButton homeButton, ExecutableAction action);
    }

    public HomeButton(Context context, ExecutableAction action) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        int padding = Common.getDPFromInt(8, context);
        setPadding(padding, padding, padding, padding);
        // A resource id of 0 or less means no drawable matched the icon name, so the icon view is
        // left out and only the title shows.
        int icon = Common.getImageResource(context, action.getIconName());
        if (icon > 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            addView(iconView, new LayoutParams(Common.getDPFromInt(32, context), Common.getDPFromInt(32, context)));
        }
        CustomTextView title = new CustomTextView(context);
        title.setText(action.getTitle());
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 14);
        addView(title);
        setOnClickListener(v -> {
            // The context is checked at tap time; a context that does not implement
            // HomeButtonListener makes the tap do nothing.
            if (context instanceof HomeButtonListener) {
                ((HomeButtonListener) context).homeButtonClicked(this, action);
            }
        });
    }
}
