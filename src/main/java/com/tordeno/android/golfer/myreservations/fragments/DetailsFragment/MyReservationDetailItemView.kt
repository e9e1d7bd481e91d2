/*
 * A vertical row with a bold title above a regular value, both black at size 15. The adapter
 * builds one row per holder and refills it through setup on every bind.
 */
package com.tordeno.android.golfer.myreservations.fragments.DetailsFragment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.tordeno.android.golfer.R
import com.tordeno.android.util.FontType
import com.tordeno.android.util.isStringValid
import com.tordeno.android.widget.CustomTextView

class MyReservationDetailItemView : LinearLayout {

    private lateinit var titleTextView: CustomTextView
    private lateinit var valueTextView: CustomTextView

    /**
     * The defaults let the adapter create a row from a context alone. Full width with wrapped
     * height makes rows stack down the list.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): super(context, attrs, defStyle) {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Init title text view
        titleTextView = CustomTextView(context)
        titleTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
        titleTextView.setCustomFont(FontType.BOLD, 15f, true)

        // Init value text view
        valueTextView = CustomTextView(context)
        valueTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
        valueTextView.setCustomFont(FontType.REGULAR, 15f, true)


        addView(titleTextView)
        addView(valueTextView)
    }

    /**
     * Each line is shown or hidden on its own, so a row may show only a title or only a value.
     * Recycled rows keep their earlier state, so both branches must set visibility. Hidden lines
     * keep their old text.
     */
    fun setup(title: String?, value: String?) {
        if(title.isStringValid()){
            titleTextView.setText(title)
            titleTextView.visibility = View.VISIBLE
        }
        else {
            titleTextView.visibility = View.GONE
        }

        if(value.isStringValid()){
            valueTextView.setText(value)
            valueTextView.visibility = View.VISIBLE
        }
        else {
            valueTextView.visibility = View.GONE
        }
    }
}
