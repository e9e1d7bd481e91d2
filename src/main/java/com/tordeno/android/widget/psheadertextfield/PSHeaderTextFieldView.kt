/*
 * Builds a header over an editable field in a vertical stack. Builder collects the settings, and
 * build applies them to a fresh view in one pass. A style is applied only when one was set.
 */
package com.tordeno.android.widget.psheadertextfield

import android.content.Context
import android.text.InputType
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.tordeno.android.widget.EditTextField

/**
 * A text field with its header above it, made in code through [Builder]; the listener hears each
 * change of the text.
 */
class PSHeaderTextFieldView(context: Context) : LinearLayout(context) {

    val headerTextView = TextView(context)
    val editTextField = EditTextField(context)

    init {
        orientation = VERTICAL
        addView(headerTextView)
        addView(editTextField)
    }

    class Builder {
        private var headerTitle: String? = null
        private var text: String = ""
        private var style: EditTextField.Style? = null
        private var type: Int = InputType.TYPE_CLASS_TEXT
        private var multiLine = false

        fun setHeaderTitle(headerTitle: String?) = apply { this.headerTitle = headerTitle }

        fun setText(text: String) = apply { this.text = text }

        fun setStyle(style: EditTextField.Style) = apply { this.style = style }

        /** An [InputType] value. */
        fun setType(type: Int) = apply { this.type = type }

        fun isMultiLine(multiLine: Boolean) = apply { this.multiLine = multiLine }

        fun build(context: Context, onTextChanged: (String, PSHeaderTextFieldView) -> Unit): PSHeaderTextFieldView {
            val view = PSHeaderTextFieldView(context)
            view.headerTextView.text = headerTitle
            style?.let { view.editTextField.setStyle(it) }
            // With TYPE_CLASS_TEXT and multiLine true, this is TYPE_CLASS_TEXT or
            // TYPE_TEXT_FLAG_MULTI_LINE, a text field that accepts line breaks.
            view.editTextField.inputType = if (multiLine) type or InputType.TYPE_TEXT_FLAG_MULTI_LINE else type
            // The text is set before the watcher is attached, so the starting text does not
            // trigger onTextChanged.
            view.editTextField.setText(text)
            // A null Editable is passed on as an empty string, and the view goes along so one
            // callback can serve many fields.
            view.editTextField.doAfterTextChanged { onTextChanged(it?.toString() ?: "", view) }
            return view
        }
    }
}
