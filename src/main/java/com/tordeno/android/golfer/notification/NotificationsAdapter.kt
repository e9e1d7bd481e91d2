/*
 * Binds a list of Notification models to RecyclerView rows inflated from notification_item,
 * picking an icon, a contextual date and a header text for each row. Each ViewHolder styles its
 * row once, when it is created, using the shared application menu colors and fonts, and passes
 * taps to the optional listener as adapter positions. refresh swaps in a whole new backing list
 * and redraws every row.
 */
package com.tordeno.android.golfer.notification

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.notification.models.Notification
import com.tordeno.android.util.DateUtil
import com.tordeno.android.util.FontType
import com.tordeno.android.util.StringUtil
import com.tordeno.android.widget.CustomTextView
import com.tordeno.android.widget.SwipeViewHolder

class NotificationsAdapter(
    private val mContext: Context,
    private var mNotifications: ArrayList<Notification>,
    private val mListener: NotificationsAdapterOnClickListener?
) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.notification_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = mNotifications[position]
        // Icon depends on the notification kind: survey (done or open), launcher, or other
        if (notification.survey != null) {
            // A survey counts as completed only when isCompleted is the string "1"; any other
            // value, including null, shows the open survey icon.
            if (notification.survey!!.isCompleted != null && notification.survey!!.isCompleted == "1") {
                holder.iconImageView.setImageResource(R.drawable.notification_survey_complete)
            } else {
                holder.iconImageView.setImageResource(R.drawable.notification_survey)
            }
        } else if (StringUtil.isStringValid(notification.launcher)) {
            holder.iconImageView.setImageResource(R.drawable.notification_launch)
        } else {
            holder.iconImageView.setImageResource(R.drawable.notification_misc)
        }

        // Rows are recycled, so the empty-string branches here and below clear text left over from
        // a notification bound to this row earlier.
        if (notification.createdAtTime != null) {
            holder.dateTextView.text = DateUtil.contextual(notification.createdAtTime!!, holder.itemView.context)
        } else {
            holder.dateTextView.text = ""
        }

        if (notification.header != null) {
            holder.messageTextView.text = notification.header
        } else {
            holder.messageTextView.text = ""
        }
    }

    override fun getItemCount(): Int {
        return mNotifications.size
    }

    /**
     * Keeps the passed list itself as the backing list and rebinds all rows, so later changes to
     * that list appear only after another notify call.
     */
    fun refresh(notifications: ArrayList<Notification>) {
        mNotifications = notifications
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : SwipeViewHolder(itemView), View.OnClickListener {
        var statusContainerView: LinearLayout = itemView.findViewById(R.id.notification_status_container)
        var iconImageView: ImageView = itemView.findViewById(R.id.notification_type_icon)
        var dateTextView: CustomTextView = itemView.findViewById(R.id.notification_date)
        var messageTextView: CustomTextView = itemView.findViewById(R.id.notification_message)

        /**
         * Styling runs once per created holder, not on each bind, so a later change to the shared
         * menu colors reaches only holders created after it.
         */
        init {
            statusContainerView.setBackgroundColor(ApplicationPS.sharedInstance.menuSectionColor)
            iconImageView.setColorFilter(ApplicationPS.sharedInstance.menuSectionFontColor)

            dateTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16f)
            messageTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18f)
            messageTextView.setTextColor(Color.BLACK)

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the row is no longer
            // bound, and the listener receives that value unchanged; with no listener the tap is
            // ignored.
            mListener?.onNotificationClicked(bindingAdapterPosition)
        }
    }

    interface NotificationsAdapterOnClickListener {
        fun onNotificationClicked(position: Int)
    }
}
