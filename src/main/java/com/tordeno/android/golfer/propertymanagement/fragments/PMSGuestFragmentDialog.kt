/*
 * A full-screen dialog that cannot be cancelled and walks a guest through the stages held in
 * PMSGuestViewModel. Whenever the view model's modules list changes, the screen shows the last
 * stage's title, description and fields, and shows Back only when more than one stage exists.
 * Typed text goes straight into each PMSField, Back calls updateModules(null), and Submit calls
 * registerGuest. The loading flag drives the progress dialog, errors show an alert, and a golfer
 * result goes to the listener or to the hosting activity. Build the dialog with newInstance so
 * that onViewCreated can seed the view model.
 */
package com.tordeno.android.golfer.propertymanagement.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.ViewModelProvider

import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.FragmentPropertyManagementDetailBinding
import com.tordeno.android.golfer.propertymanagement.PMSGuestViewModel
import com.tordeno.android.golfer.propertymanagement.models.PMSField
import com.tordeno.android.golfer.propertymanagement.models.PMSLookupResponse
import com.tordeno.android.util.Common
import com.tordeno.android.util.FontType
import com.tordeno.android.widget.EditTextField
import com.tordeno.android.widget.ProgressDialogDialogFragment
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView

class PMSGuestFragmentDialog : ProgressDialogDialogFragment(), View.OnClickListener {

    /**
     * The view model is scoped to this dialog, so its stages survive a configuration change.
     */
    private val viewModel: PMSGuestViewModel by lazy {  ViewModelProvider(this).get(PMSGuestViewModel::class.java)}

    private var _binding: FragmentPropertyManagementDetailBinding? = null
    /**
     * Throws if it is read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * These fields are set only by newInstance and are plain fields rather than arguments, so they
     * are null in a dialog the framework recreated.
     */
    private var listener:PMSGuestFragmentDialogListener? = null

    private var lookupResponse: PMSLookupResponse? = null
    private var managementSystem:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the style must be set before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPropertyManagementDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
        setupObservers()

        // Without a lookup response (the framework recreated this dialog) the view model is not
        // seeded: after a rotation it still holds the stages; after the process was ended it holds
        // none and the dialog closes. A null management system is passed as an empty string.
        lookupResponse?.let {
            viewModel.setLookupResponse(it, managementSystem ?: "")
        } ?: run { if (viewModel.modules.value == null) dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Set here because the dialog exists by onStart; back presses and outside taps then leave
        // it open.
        dialog?.setCancelable(false)
    }

    private fun setupUI(){
        binding.pmDetailTopTv.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20f)
        binding.pmDetailBottomTv.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18f)

        binding.pmDetailSubmitButton.setOnClickListener(this)
        binding.pmDetailBackButton.setOnClickListener(this)
    }

    private fun setupObservers() {
        viewModel.loading.observe(this) {
            if (it) { startProgress("") } else { endProgress() }
        }

        viewModel.modules.observe(this) {
            // The list must not be empty, because last() throws on an empty list.
            val lastModule = it.last()
            updateDescriptions(lastModule.title, lastModule.description)
            updateFields(lastModule.fields)
            // One stage hides Back; two or more show it.
            updateBackButton(it.size <= 1)
        }

        viewModel.golfer.observe(this) {
            // A dialog the framework recreated has no listener; the activity that showed it hears
            // the golfer instead.
            (this.listener ?: activity as? PMSGuestFragmentDialogListener)?.loginWithPMSGuest(this,it)
        }

        viewModel.errorMessage.observe(this) {
            // Shows the message under a fixed title with a single "Go Back" button.
            Common.showAlertDialog(requireActivity(), "Error", it, "Go Back", null, null)
        }
    }

    private fun updateDescriptions(title: String?, description: String?) {
        binding.pmDetailTopTv.text = title
        // Blank text collapses the view with GONE, so it takes no space.
        binding.pmDetailTopTv.visibility = if(Common.isStringValid(title)) View.VISIBLE else View.GONE

        binding.pmDetailBottomTv.text = description
        binding.pmDetailBottomTv.visibility = if(Common.isStringValid(description)) View.VISIBLE else View.GONE

    }

    private fun updateFields(fields: ArrayList<PMSField>?) {
        // The container is hidden while it is rebuilt; a null field list leaves it empty but
        // visible.
        binding.pmDetailGuestInfoContainer.visibility = View.GONE
        binding.pmDetailGuestInfoContainer.removeAllViews()
        // Each stage change builds fresh views, and old values come back through fieldValue in
        // createTextInput.
        fields?.forEach { binding.pmDetailGuestInfoContainer.addView(createTextInput(it)) }
        binding.pmDetailGuestInfoContainer.visibility = View.VISIBLE
    }

    private fun createTextInput(field: PMSField): PSHeaderTextFieldView {
        return PSHeaderTextFieldView.Builder()
            .setHeaderTitle(field.getFieldTitle(requireContext()))
            .setText(field.fieldValue ?: "")
            .setStyle(EditTextField.Style.BLACK_WHITE)
            .setType(field.editFieldType)
            .isMultiLine(false)
            .build(requireContext()) { text, _ -> field.fieldValue = text }
    }

    private fun hideKeyboard(view:View?){
        view?.let {
            val imm: InputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the clicked view's window token with no flags.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun updateBackButton(hide:Boolean) {
        binding.pmDetailBackButton.visibility = if (hide) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        // The keyboard is hidden before either button acts.
        hideKeyboard(v)

        v?.let {
            when (it.id) {
                binding.pmDetailBackButton.id -> viewModel.updateModules(null)
                binding.pmDetailSubmitButton.id -> viewModel.registerGuest(requireContext())
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(listener:PMSGuestFragmentDialogListener?, managementSystem:String, lookupResponse:PMSLookupResponse?): PMSGuestFragmentDialog {
            // managementSystem is non-null here, although the field that stores it may hold null.
            return  PMSGuestFragmentDialog().apply {
                this.listener = listener
                this.lookupResponse = lookupResponse
                this.managementSystem = managementSystem
            }
        }
    }
}
