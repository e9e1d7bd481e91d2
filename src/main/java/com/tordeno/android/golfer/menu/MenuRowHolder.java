/*
 * View holder shared by the main menu and action sheet adapters. It inflates one menu_item row and
 * keeps its four views. bind fills them for each position, hiding the subtitle, icon or badge when
 * there is nothing to show and tinting the badge from an optional style.
 */
package com.tordeno.android.golfer.menu;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.tabbar.TabBarConfiguration;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.CustomTextView;

/**
 * A row of the main menu or of an action sheet (menu_item): icon, title, subtitle and a count
 * badge.
 */
public class MenuRowHolder extends RecyclerView.ViewHolder {

    final ImageView icon;
    final CustomTextView title;
    final CustomTextView subtitle;
    final TextView badge;

    public MenuRowHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false));
        icon = itemView.findViewById(R.id.menu_item_icon_iv);
        title = itemView.findViewById(R.id.menu_item_title_tv);
        subtitle = itemView.findViewById(R.id.menu_item_subtitle_tv);
        badge = itemView.findViewById(R.id.menu_item_badge_tv);
    }

    /** Fills the row, indented by level; a count of 0 hides the badge. */
    public void bind(String titleText, String subtitleText, String iconName, int level, int count, TabBarConfiguration.Badge badgeConfig) {
        // The indent grows by 16dp per level, so level 0 starts at 16dp and level 2 at 48dp; top
        // and bottom padding are set to 0 and the right padding is kept.
        itemView.setPadding(Common.getDPFromInt(16 + 16 * level, itemView.getContext()), 0, itemView.getPaddingRight(), 0);
        title.setText(titleText);
        subtitle.setText(subtitleText);
        subtitle.setVisibility(Common.isStringValid(subtitleText) ? View.VISIBLE : View.GONE);
        int iconResource = Common.getImageResource(itemView.getContext(), iconName);
        icon.setVisibility(iconResource > 0 ? View.VISIBLE : View.GONE);
        // Visibility is set on every bind, so a recycled row that had an icon hides it when the
        // new option has none.
        if (iconResource > 0) {
            icon.setImageResource(iconResource);
        }
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in the text, so 150 shows "99+"; the text is set even while
        // the badge is hidden.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        // A badge style without colors leaves the badge's current tint and text color unchanged.
        if (badgeConfig != null && Common.isStringValid(badgeConfig.backgroundColor)) {
            badge.setBackgroundTintList(ColorStateList.valueOf(Common.getColorFromString(badgeConfig.backgroundColor)));
        }
        if (badgeConfig != null && Common.isStringValid(badgeConfig.textColor)) {
            badge.setTextColor(Common.getColorFromString(badgeConfig.textColor));
        }
    }
}
