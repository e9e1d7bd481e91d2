/*
 * Shows a dialog that fetches the member's details and lists each key and value as centred text.
 * The fetch starts in onCreate, and its observer, owned by this fragment, drives the flow. LOADING
 * starts the progress indicator. SUCCESS fills the title and details container, then reveals the
 * dialog. ERROR or missing data ends progress and shows an alert whose button also dismisses this
 * dialog.
 */
package com.tordeno.android.golfer.api.interfaces.memberdetails

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.api.resortsuite.ResortSuiteRepository
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteMemberDetails
import com.tordeno.android.golfer.databinding.FragmentMemberDetailsDialogBinding
import com.tordeno.android.util.Common
import com.tordeno.android.util.FontType
import com.tordeno.android.util.Resource
import com.tordeno.android.widget.CustomTextView
import com.tordeno.android.widget.ProgressDialogDialogFragment
import kotlin.jvm.JvmStatic

class MemberDetailsDialog : ProgressDialogDialogFragment() {

    /**
     * Set in onCreateView and read by the fetch observer and the view setup.
     */
    private lateinit var binding: FragmentMemberDetailsDialogBinding

    private var statementsProvider = ResortSuiteRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied before the dialog is built, so it uses the untitled alert theme.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme)

        // The fetch runs once per fragment creation, not each time the view is rebuilt.
        getMemberDetails()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMemberDetailsDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.smTitle.setCustomFont(FontType.MEDIUM, 21F, true)

        // The user can close the dialog before the fetch finishes.
        binding.smDismissBtn.setOnClickListener { dismiss() }
    }

    private fun getMemberDetails() {
        statementsProvider.fetchMemberDetails().observe(this) { mdResource ->
            when (mdResource.status) {
                Resource.Status.SUCCESS -> {
                    // A null payload or null memberDetails falls through to the run branch's
                    // fallback message.
                    mdResource.data?.memberDetails?.let { memberDetails ->

                        binding.smTitle.text = memberDetails.title

                        // Each detail adds one new view, so a null or empty list leaves the
                        // container unchanged but still shows the dialog.
                        memberDetails.details?.forEach { detail ->
                            binding.smDetailsContainer.addView(
                                createDetailView(
                                    detail
                                )
                            )
                        }

                        // Progress ends before the dialog becomes visible.
                        endProgress()

                        binding.mdDialog.visibility = View.VISIBLE
                    }
                        ?: run {
                            showErrorDialog("No member details. Please try again later.")
                        }
                }
                // Uses the server's message when present, otherwise the same fallback text as an
                // empty success.
                Resource.Status.ERROR -> {
                    mdResource.message?.let {
                        showErrorDialog(it)
                    } ?: run {
                        showErrorDialog(
                            "No member details. Please try again later."
                        )
                    }
                }

                Resource.Status.LOADING -> {
                    startProgress(null)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Ends progress first so the indicator does not stay behind the alert.
     */
    private fun showErrorDialog(errorMessage: String) {
        endProgress()

        Common.showAlertDialog(
            requireContext(),
            getString(R.string.prompt_error_header),
            errorMessage,
            getString(R.string.prompt_continue_button),
            {
                // Continuing from the alert also closes this dialog, so an error never leaves an
                // empty dialog open.
                dismiss()
            },
            null
        )
    }

    /**
     * Returns a vertical pair: the key in regular font above the value in medium font, both 18 and
     * black.
     */
    private fun createDetailView(detail: ResortSuiteMemberDetails.Detail): View {
        val ll = LinearLayout(requireContext())
        ll.orientation = LinearLayout.VERTICAL

        val key = CustomTextView(requireContext())
        key.text = detail.key
        key.setCustomFont(FontType.REGULAR, 18F, true)
        key.setTextColor(Color.BLACK)
        key.gravity = Gravity.CENTER
        ll.addView(key)

        val value = CustomTextView(requireContext())
        value.text = detail.value
        value.setCustomFont(FontType.MEDIUM, 18F, true)
        value.setTextColor(Color.BLACK)
        value.gravity = Gravity.CENTER
        ll.addView(value)

        return ll
    }

    companion object {

        @JvmStatic
        fun show(context: Context) {
            // Any other Context is ignored and nothing is shown.
            if (context is FragmentActivity)
                MemberDetailsDialog().show(context.supportFragmentManager, "member_details_dialog")
        }
    }
}
