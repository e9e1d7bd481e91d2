/*
 * Stand-in for androidx.databinding.adapters.Converters of the data-binding adapters library (not
 * served here).
 */
package androidx.databinding.adapters;

import android.content.res.ColorStateList;

public class Converters {
    public static ColorStateList convertColorToColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
