/*
 * Builds a rounded, grey-outlined horizontal row of equal-width cells, each with a bold value
 * above a small grey title button. Callers add cells one by one through addInfo, and each cell's
 * StackedInfoConfig decides its behaviour. A timer type with a Date value counts down every
 * second, an info type adds an info icon after the title, and otherwise a String value is shown as
 * given. Each cell owns its own countdown and cancels it when it leaves the window.
 */
package com.tordeno.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.tordeno.android.golfer.R
import com.tordeno.android.util.DateUtil
import com.tordeno.android.util.FontType
import com.tordeno.android.util.StringUtil

import java.util.Date

@SuppressLint("ViewConstructor")
class HorizontalStackedInfoView(context: Context, attributeSet: AttributeSet?) : LinearLayoutCompat(context, attributeSet) {

    init {
        setupUI()
    }

    private fun setupUI() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setPadding(0, 35, 0, 35)

        val roundBackground = GradientDrawable()
        roundBackground.cornerRadius = 15f
        roundBackground.setStroke(2, Color.GRAY)

        background = roundBackground

        val dividerDrawable = ShapeDrawable()
        dividerDrawable.intrinsicWidth = 2
        dividerDrawable.alpha = 255
        dividerDrawable.paint.color = Color.GRAY

        // The 2 px grey divider is drawn only between cells because of SHOW_DIVIDER_MIDDLE, so one
        // cell gets no divider and three cells get two.
        setDividerDrawable(dividerDrawable)

        showDividers = SHOW_DIVIDER_MIDDLE
    }

    fun addInfo(config: StackedInfoConfig) {
        addView(StackedInfoView(context, config))
    }

    /**
     * A null listener is ignored, which leaves any earlier listener and the row's clickability as
     * they were.
     */
    fun addClickListener(listener: View.OnClickListener?) {
        listener?.let {
            isClickable = true
            setOnClickListener(it)
        }
    }

    /**
     * One cell of the row, built entirely in init from its config; its value text is either static
     * or driven by the countdown timer.
     */
    private class StackedInfoView(context: Context, val config: StackedInfoConfig) : LinearLayoutCompat(context) {

        val valueTextView = CustomTextView(context)
        val titleButton = PSButton(context, 2)
        /**
         * Kept so onDetachedFromWindow can cancel the countdown; stays null for cells that never
         * start a timer.
         */
        var timer: CountDownTimer? = null

        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, 10, 0, 10)

            valueTextView.setCustomFont(FontType.BOLD, 18f, true)
            valueTextView.gravity = Gravity.CENTER
            valueTextView.setTextColor(Color.BLACK)
            // Runs before the views are added, so a timer cell has already started counting by the
            // time it is shown.
            handleValue()

            addView(valueTextView)

            titleButton.text = config.title
            titleButton.textSize = 12f
            titleButton.setTextColor(AppCompatResources.getColorStateList(context, R.color.grey))
            titleButton.removePaddings()


            if(config.type == StackedInfoConfig.TYPE_INFO) {
                titleButton.icon = AppCompatResources.getDrawable(context, R.drawable.ic_info_outline)
                titleButton.iconTint = ContextCompat.getColorStateList(context, R.color.grey)
                titleButton.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
                titleButton.iconPadding = 5
                titleButton.iconSize = 45
            }

            if(config.onClickListener != null) {
                titleButton.setOnClickListener(config.onClickListener)
            } else {
                // With no listener, the button does not consume taps, so they can reach the row's
                // own click listener if one was set.
                titleButton.isClickable = false
            }

            addView(titleButton)

            // A width of 0 with weight 1 splits the row's width evenly, so each of three cells
            // takes a third.
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()

            titleButton.setOnClickListener(null)
            timer?.cancel()
        }

        fun handleValue() {
            // A timer type whose value is not a Date falls through to the String check, and any
            // other non-String value leaves the text empty.
            if(config.type == StackedInfoConfig.TYPE_TIMER && config.defaultValue is Date) {
                val seconds = with(DateUtil) { config.defaultValue.secondsFromNow() }
                launchTimer(seconds)
            } else {
                if(config.defaultValue is String) {
                    valueTextView.text = config.defaultValue
                }
            }
        }

        fun launchTimer(seconds: Int) {
            // The timer fires once per second; a date already past gives zero or negative seconds,
            // so it finishes at once and shows the ended text.
            timer = object: CountDownTimer(seconds.toLong() * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The remaining milliseconds are cut to whole seconds before formatting, so
                    // 90500 ms becomes 90.
                    valueTextView.text = with(DateUtil) { (millisUntilFinished / 1000).contextualTimeParts() }

                    // Highlight the last 30 minutes
                    if(millisUntilFinished <= 30 * 60 * 1000) {
                        // The limit is 30 * 60 * 1000 = 1,800,000 ms; from that point each tick
                        // paints the value red.
                        valueTextView.setTextColor(context.getColor(R.color.errorred))
                    } else {
                        valueTextView.setTextColor(Color.BLACK)
                    }
                }

                override fun onFinish() {
                    valueTextView.setTextColor(context.getColor(R.color.errorred))
                    valueTextView.text = StringUtil.getLocalizableString(context, R.string.ended)
                }

            }.also { counter -> counter.start() }
        }
    }

    data class StackedInfoConfig(
        val type: Int,
        val title: String,
        val defaultValue: Any,
        val onClickListener: OnClickListener?) {
        companion object {
            @JvmStatic val TYPE_DEFAULT = 0
            @JvmStatic val TYPE_TIMER = 1
            @JvmStatic val TYPE_INFO = 2
        }
    }
}
