/*
 * A dialog with no title bar that shows a reservation's header and its list of detail rows.
 * showDialog replaces any dialog shown under the same tag and passes the details as a parcelable
 * argument. onCreate reads the details back, onCreateView inflates the binding, and onViewCreated
 * fills in the header and either the list or the empty message. Views are reached only through
 * binding, which is set between onCreateView and onDestroy.
 */
package com.tordeno.android.golfer.myreservations.fragments.DetailsFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.FragmentMyReservationDetailsDialogBinding
import com.tordeno.android.golfer.myreservations.models.MyReservationDetails
import com.tordeno.android.util.BrandAttribute
import com.tordeno.android.util.Common
import com.tordeno.android.util.FontType
import com.tordeno.android.util.isStringValid
import com.tordeno.android.widget.SpacingItemDecoration

class MyReservationDetailsDialogFragment : DialogFragment() {

    /**
     * Null when the argument is missing or null. In that case setupUI leaves the header texts,
     * list and empty message as the layout inflated them.
     */
    private var details: MyReservationDetails? = null

    private var _binding: FragmentMyReservationDetailsDialogBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroy clears _binding.
     */
    private val binding get() = _binding!!

    companion object {

        @JvmStatic
        fun showDialog(manager: FragmentManager, details: MyReservationDetails?) {
            val transaction = manager.beginTransaction()
            // Removing the earlier instance in the same transaction keeps at most one of these
            // dialogs under this tag.
            val prev = manager.findFragmentByTag("my_reservation_details_dialog")
            prev?.let {
                transaction.remove(prev)
            }
            transaction.addToBackStack(null)
            val dialog = MyReservationDetailsDialogFragment.newInstance(details)
            // show adds the dialog under the tag and commits the transaction itself, after it was
            // put on the back stack.
            dialog.show(transaction, "my_reservation_details_dialog")
        }

        /**
         * The details travel in the arguments bundle, so they are restored if the fragment is
         * recreated.
         */
        private fun newInstance(details: MyReservationDetails?): MyReservationDetailsDialogFragment {
            val fragment = MyReservationDetailsDialogFragment()
            val args = Bundle()
            args.putParcelable("details", details)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog itself is created.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme)
        arguments?.let {
            details = it.getParcelable("details")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentMyReservationDetailsDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun setupUI() {
        binding.headerLinearLayout.setBackgroundColor(BrandAttribute.brandSectionColor())
        binding.closeButton.setOnClickListener { this.dialog?.dismiss() }

        binding.emptyTextView.setCustomFont(FontType.MEDIUM, 14f, true)

        details?. let { details ->
            if(details.headerTitle.isStringValid()) {
                binding.headerTitle.setText(details.headerTitle)
                binding.headerTitle.setCustomFont(FontType.BOLD)
                binding.headerTitle.visibility = View.VISIBLE
            } else {
                binding.headerTitle.visibility = View.GONE

            }

            if(details.headerSubtitle.isStringValid()) {
                binding.headerSubtitle.setText(details.headerSubtitle)
                binding.headerSubtitle.setCustomFont(FontType.BOLD)
                binding.headerSubtitle.visibility = View.VISIBLE
            }
            else {
                binding.headerSubtitle.visibility = View.GONE
            }

            // A null or empty list shows the empty message. Otherwise the list is set up with 20
            // converted through Common.getDPFromInt as spacing on all four sides.
            if(details.details != null && details.details!!.isNotEmpty()) {
                binding.emptyTextView.visibility = View.GONE
                val margin = Common.getDPFromInt(20, context)

                // RecyclerView
                binding.viewsRecyclerView.addItemDecoration(SpacingItemDecoration(margin,margin,margin,margin))
                binding.viewsRecyclerView.adapter = MyReservationDetailsAdapter(details.details!!)
                binding.viewsRecyclerView.layoutManager = LinearLayoutManager(requireContext())

                binding.viewsRecyclerView.visibility = View.VISIBLE
            } else showNoDataError()

        }
    }

    /**
     * Called only when details exist but hold no rows. A null details never reaches this.
     */
    private fun showNoDataError() {
        binding.emptyTextView.visibility = View.VISIBLE
        binding.viewsRecyclerView.visibility = View.GONE
    }
}
