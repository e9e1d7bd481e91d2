/*
 * A base bottom sheet fragment that opens its sheet fully expanded on start. It also offers calls
 * to dim the screen behind the dialog and to keep the sheet's top a set distance below the screen
 * top.
 */
package com.tordeno.android.widget

import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tordeno.android.util.Util

open class PSBaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * The dialog is resolved on first use and then reused, so it must already exist and be a
     * BottomSheetDialog when first read.
     */
    private val bottomSheetDialog by lazy { getDialog() as BottomSheetDialog }

    override fun onStart() {
        super.onStart()
        // Skipping the collapsed state means a downward drag hides the sheet instead of stopping
        // halfway.
        bottomSheetDialog.behavior.skipCollapsed = true
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun dimBackground(dimAmount: Float) {
        if(dialog != null && dialog!!.window != null) {
            val window = dialog!!.window
            val layoutParams: WindowManager.LayoutParams = window!!.attributes
            layoutParams.dimAmount = dimAmount
            // The flag is OR-ed in so existing window flags survive, and reassigning attributes
            // applies the change.
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            window.attributes = layoutParams
        }
    }

    fun setTopOffset(offset: Int) {
        // Posting defers the work until after layout, so the view's measured height is real.
        requireView().post {
            val height = Util.getAvailableScreenHeight(requireContext())
            val contentHeight = requireView().height

            // With screen 2000 and offset 200, content of 1900 reaches 1800, so the sheet stops
            // 200 from the top and the bottom padding grows by 200. Content of 1000 instead gets
            // an expanded offset of 1000.
            if(contentHeight >= (height - offset)) {
                bottomSheetDialog.behavior.isFitToContents = false
                bottomSheetDialog.behavior.expandedOffset = offset

                view?.setPadding(view?.paddingLeft ?: 0, view?.paddingTop ?: 0, view?.paddingRight ?: 0, (view?.paddingBottom ?: 0) + offset)
            } else {
                bottomSheetDialog.behavior.isFitToContents = true
                bottomSheetDialog.behavior.expandedOffset = height - contentHeight
            }
        }
    }
}
