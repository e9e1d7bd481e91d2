/*
 * Stand-in for androidx.databinding.adapters.TextViewBindingAdapter of the data-binding adapters
 * library (not served here): sets a text only when it differs, so an edited field keeps its cursor.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // A styled text counts as changed unless it equals the old one; a plain one when its
        // characters differ (an edited field's text is styled, the model's is plain).
        if (text instanceof android.text.Spanned ? text.equals(oldText)
                : text != null && oldText != null && TextUtils.equals(text.toString(), oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
