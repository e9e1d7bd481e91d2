/*
 * Full-screen dialog fragment that fetches the member's membership cards and attaches a barcode to
 * each, built from the launcher config. It pages the cards in a ViewPager, with one tab per card
 * labelled by first name. The config travels in the fragment arguments, so show is the entry point
 * and onCreate reads it back. onViewCreated installs an empty adapter and starts the load, and the
 * response fills it. On dismissal the adapter is told to end and the host activity is told, if it
 * implements MembershipCardFragmentDialogListener.
 */
package com.tordeno.android.golfer.membershipcard

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.google.zxing.BarcodeFormat
import com.tordeno.android.golfer.databinding.FragmentMembershipCardDialogBinding
import com.tordeno.android.util.Common
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Full-screen dialog paging the member's cards (one tab each), styled by the launcher config. */
class MembershipCardFragmentDialog : DialogFragment() {

    private lateinit var binding: FragmentMembershipCardDialogBinding
    private var adapter: MembershipCardAdapter? = null
    /**
     * Null when show received no config; barcodeFor then uses the member number and CODE_128.
     */
    private var config: MembershipCardLauncherConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        config = arguments?.getParcelable(CONFIG_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMembershipCardDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mcBackButton.setOnClickListener { dismiss() }
        adapter = MembershipCardAdapter(arrayListOf(), config)
        binding.mcViewpager.adapter = adapter
        loadCards()
    }

    private fun loadCards() {
        val context = requireContext()
        Common.getRetrofit(context).create(MembershipCardService::class.java)
            .getMembershipCards(Common.getMemberID(context))
            .enqueue(object : Callback<ArrayList<MembershipCard>> {
                override fun onResponse(call: Call<ArrayList<MembershipCard>>, response: Response<ArrayList<MembershipCard>>) {
                    // The response can arrive after the dialog has been removed; returning early
                    // keeps the callback from touching a view that is gone.
                    if (!isAdded) return
                    binding.mcProgressBar.visibility = View.GONE
                    // A null body, as from an error code, leaves the progress hidden and the pager
                    // empty, with no message.
                    val cards = response.body() ?: return
                    cards.forEach { card -> card.barcode = barcodeFor(card) }
                    adapter?.refresh(cards)
                    // Attached after refresh, so the mediator creates one tab per card the adapter
                    // now holds.
                    TabLayoutMediator(binding.mcTabLayout, binding.mcViewpager) { tab, position ->
                        tab.text = cards[position].firstName
                    }.attach()
                    // A single card gets no tab strip; tabs show only for two or more cards.
                    binding.mcTabLayout.visibility = if (cards.size > 1) View.VISIBLE else View.GONE
                }

                override fun onFailure(call: Call<ArrayList<MembershipCard>>, t: Throwable) {
                    if (isAdded) binding.mcProgressBar.visibility = View.GONE
                }
            })
    }

    /** The config's identifier type picks the identifier (the member number when unset). */
    private fun barcodeFor(card: MembershipCard): MembershipCard.Barcode? {
        // A card without the chosen identifier gets no barcode at all (null).
        val identifier = card.getIdentifier(config?.identifierType ?: "member_number") ?: return null
        // The type name is uppercased, so "qr_code" maps to QR_CODE. An unknown name makes valueOf
        // throw; runCatching turns that into null, and CODE_128 is used instead.
        val format = config?.barcodeType?.let { runCatching { BarcodeFormat.valueOf(it.uppercase()) }.getOrNull() }
            ?: BarcodeFormat.CODE_128
        // Square 2D formats get 600 as the first size and linear ones 250, with 600 as the second
        // size in both cases; CODE_128, for example, gives 250 and 600.
        val square = format == BarcodeFormat.QR_CODE || format == BarcodeFormat.AZTEC || format == BarcodeFormat.DATA_MATRIX
        // The last argument is true unless the config sets lowercasedIdentifier to true; a null
        // config also gives true.
        return MembershipCard.Barcode(identifier, card.identifierFormat, format, if (square) 600 else 250, 600,
            config?.lowercasedIdentifier != true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The adapter is told the dialog is ending before the host activity is notified.
        adapter?.onDestroy()
        (activity as? MembershipCardFragmentDialogListener)?.onDismiss(this)
    }

    companion object {
        private const val CONFIG_KEY = "membership_card_config"

        @JvmStatic
        fun show(activity: FragmentActivity, config: MembershipCardLauncherConfig?) {
            val dialog = MembershipCardFragmentDialog()
            // The config goes in the arguments rather than a field, so Android restores it if the
            // fragment is recreated.
            dialog.arguments = Bundle().apply { putParcelable(CONFIG_KEY, config) }
            dialog.show(activity.supportFragmentManager, "membership_card_dialog")
        }
    }
}
