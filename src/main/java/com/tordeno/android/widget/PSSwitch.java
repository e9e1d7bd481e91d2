/*
 * Tints thumb and track from the checked state, reading the brand section colour once at
 * construction.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.tordeno.android.util.BrandAttribute;

/**
 * A switch whose thumb and track take the club's section colour when on.
 */
public class PSSwitch extends SwitchCompat {

    public PSSwitch(Context context) {
        this(context, null);
    }

    public PSSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The empty set matches any state, so it must stay last or checked switches would take the
        // off colour too.
        int[][] states = {{android.R.attr.state_checked}, {}};
        int on = BrandAttribute.brandSectionColor();
        setThumbTintList(new ColorStateList(states, new int[]{on, 0xFFECECEC}));
        setTrackTintList(new ColorStateList(states, new int[]{on, 0xFF9E9E9E}));
    }
}
