/*
 * Shows a list of membership cards in a RecyclerView. Each ViewHolder applies the shared launcher
 * config once, when it is created: live date timer, colours, club logo, fonts and header spacing.
 * onBindViewHolder then fills in each card's avatar, name and barcode. The adapter keeps every
 * holder it creates so that onDestroy can cancel their timers; the host must call it, or the
 * timers keep ticking.
 */
package com.tordeno.android.golfer.membershipcard

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.MembershipCardItemBinding
import com.tordeno.android.util.Common
import com.tordeno.android.util.DateUtil
import com.tordeno.android.util.FontType

import java.text.SimpleDateFormat
import java.util.Date

class MembershipCardAdapter(
    private var membershipCards: ArrayList<MembershipCard>,
    private val config: MembershipCardLauncherConfig?
) : RecyclerView.Adapter<MembershipCardAdapter.ViewHolder>() {

    /**
     * Only the most recently created holder; earlier ones are reachable only through
     * createdViewHolders.
     */
    var viewHolder: ViewHolder? = null

    /**
     * Holders are never removed one at a time, only all together in onDestroy.
     */
    private val createdViewHolders = ArrayList<ViewHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            MembershipCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        viewHolder = ViewHolder(binding, config)
        // Kept here so that its live date timer can be cancelled later.
        createdViewHolders.add(viewHolder!!)
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val membershipCard = membershipCards[position]
        
        // Update avatar.
        membershipCard.avatarPath?.let {
            // Glide shows the default icon while loading and on failure. A null avatarPath sets
            // the icon directly, so a recycled row does not keep the previous card's picture.
            Glide.with(holder.itemView.context)
                .load(it)
                .placeholder(R.drawable.user_profile_icon)
                .error(R.drawable.user_profile_icon)
                .into(holder.binding.mcItemTopIv)
        } ?: holder.binding.mcItemTopIv.setImageResource(R.drawable.user_profile_icon)
        
        // Update the "name".
        holder.binding.mcMemberName.text = membershipCard.fullName
        
        // Update the barcode.
        membershipCard.barcode?.let {
            holder.binding.mcMemberIdTv.text = it.identifier
            // The ID text is set even when hidden; it is shown only when config exists and
            // showIdentifier is exactly true.
            holder.binding.mcMemberIdTv.visibility = if (config?.showIdentifier == true) View.VISIBLE else View.GONE
            // The bitmap was already rendered when the Barcode was built, so binding does no
            // drawing.
            holder.binding.mcBarcodeIv.setImageBitmap(it.bitmap)
            holder.binding.mcBarcodeIv.visibility = View.VISIBLE
        } ?: run {
            // Both views are hidden when there is no barcode, which also clears state left by a
            // recycled row.
            holder.binding.mcBarcodeIv.visibility = View.GONE
            holder.binding.mcMemberIdTv.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return membershipCards.size
    }

    fun refresh(membershipCards: ArrayList<MembershipCard>?) {
        // A null list is ignored and the current one is kept; otherwise every row is rebound.
        membershipCards?.let {
            this.membershipCards = it
            notifyDataSetChanged()
        }
    }

    fun onDestroy() {
        // The timers of all holders created by this adapter are cancelled.
        createdViewHolders.forEach { it.onDestroy() }
        // Cleared after cancelling, so a second call has nothing left to cancel.
        createdViewHolders.clear()
    }

    /**
     * Config is read only here, per holder, not on bind, so holders that already exist keep the
     * old settings.
     */
    class ViewHolder(val binding: MembershipCardItemBinding, config: MembershipCardLauncherConfig?) :
        RecyclerView.ViewHolder(binding.root) {

        private var liveDateTimer: CountDownTimer? = null

        init {
            config?.run {

                // With enableLiveDate true but liveDateConfig null, the timer view is left as the
                // layout declares it.
                if (enableLiveDate == true) {
                    liveDateConfig?.also { liveDateConfig ->
                        val dateFormatter = SimpleDateFormat(liveDateConfig.dateFormat, DateUtil.getLocale())

                        binding.mcItemTimerTv.apply {
                            setUnscalableCustomFont(FontType.REGULAR, liveDateConfig.textSize, true)
                            enableAutoSize()
                            visibility = View.VISIBLE
                        }

                        // Refreshes the shown date every second.
                        liveDateTimer = object : CountDownTimer(Long.MAX_VALUE, 1000L) {
                            override fun onTick(millisUntilFinished: Long) {
                                binding.mcItemTimerTv.text = dateFormatter.format(Date())
                            }

                            override fun onFinish() {
                            }
                        }
                        liveDateTimer?.start()
                    }
                } else {
                    binding.mcItemTimerTv.visibility = View.GONE
                }

                // Text Color
                textColor?.also { textColor ->
                    binding.mcMemberName.setTextColor(textColor)
                    binding.mcMemberIdTv.setTextColor(textColor)
                }
                // Background Color
                backgroundColor?.also {

                    // A single tint list colours both the avatar stroke and the card background.
                    val backgroundColor = Common.getBackgroundTintList(it)
                    binding.mcItemTopIv.strokeColor = backgroundColor
                    binding.mcItemContainer.backgroundTintList = backgroundColor
                }
                // Club Logo
                clubLogoImageName?.also {
                    val drawable =
                        Common.getImageResource(binding.root.context, it)
                    // Only a resource id above zero counts as found; anything else hides the logo.
                    if (drawable > 0) {
                        // Names containing ".gif" are animated through Glide, with the decoded
                        // resource cached on disk.
                        if (it.contains(".gif")) {
                            Glide.with(binding.root.context).asGif()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .load(drawable)
                                .into(binding.mcItemLogoIv)
                        } else {
                            binding.mcItemLogoIv.setImageResource(drawable)
                        }
                    } else {
                        binding.mcItemLogoIv.visibility = View.GONE
                    }
                } ?: run {
                    // With no logo name configured, the logo view is hidden.
                    binding.mcItemLogoIv.visibility = View.GONE
                }
            }

            // Update the margins for the container according to the header image's height.
            binding.mcItemTopIv.post {
                // This runs after layout, once the header has a height. For example, a 120px
                // header gives a 60px top margin and 60px top padding, so the card begins at the
                // header's middle and its content starts below it.
                val lp: ViewGroup.MarginLayoutParams =
                    binding.mcItemContainer.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = binding.mcItemTopIv.height / 2
                binding.mcItemContainer.layoutParams = lp
                binding.mcItemContainer.setPadding(0, binding.mcItemTopIv.height / 2, 0, binding.mcItemContainer.paddingBottom)
            }

            // Configure UI for the member name.
            binding.mcMemberName.setUnscalableCustomFont(
                FontType.BOLD,
                23f,
                true
            )
            // The fixed size of 23 (and 20 for the ID) is set first; auto-size then shrinks the
            // text to fit.
            binding.mcMemberName.enableAutoSize()
            binding.mcMemberIdTv.setUnscalableCustomFont(
                FontType.MEDIUM,
                20f,
                true
            )
            binding.mcMemberIdTv.enableAutoSize()

            // Configure UI for the barcode IV.
            val builder = binding.mcBarcodeIv.shapeAppearanceModel.toBuilder()
            // Rounds all four corners of the barcode image by 20.
            binding.mcBarcodeIv.shapeAppearanceModel = builder.setAllCornerSizes(20f).build()
        }

        fun onDestroy() {
            // Dropping the reference lets a later call to onDestroy skip the cancel.
            liveDateTimer?.cancel()
            liveDateTimer = null
        }
    }
}
