/*
 * Binds a list of food-and-beverage menus to fixed-height RecyclerView rows, each with a banner
 * image, the menu name and an availability line. The constructor stores the list, inflater,
 * context and listener, and writes the row height into companion state. Both the ViewHolder init
 * and onBindViewHolder apply that height to the row layout. onBindViewHolder picks the
 * availability text from the menu's flags and times, loads the banner with Picasso, sets
 * transition names and wires a click that passes the row's views to the listener.
 */
package com.tordeno.android.golfer.fnb.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.fnb.models.FNBMenu
import com.tordeno.android.util.DateUtil
import com.tordeno.android.util.FontType
import com.tordeno.android.widget.CustomTextView
import com.squareup.picasso.Picasso

class FNBSelectMenuAdapter(context: Context, locations: ArrayList<FNBMenu>, itemHeight: Int, listener: OnMenuClickListener) : RecyclerView.Adapter<FNBSelectMenuAdapter.ViewHolder>() {
    private val mMenus: ArrayList<FNBMenu>
    private val mLayoutInflater: LayoutInflater
    private val mContext: Context
    private val mListener: OnMenuClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.fnb_select_menu_item, parent, false)
        return ViewHolder(view, mListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val menu = mMenus[position]
        holder.name.text = menu.menuName

        // Menus that are not view-only fall into four cases: available with a close time shows
        // "open until" that time; available without one shows the open status; unavailable with an
        // open time shows when it opens; anything else shows closed. View-only menus hide the
        // clock icon instead.
        if (!menu.viewOnly) {
            holder.timeIcon.visibility = View.VISIBLE
            if (menu.available) {
                if (menu.closeDateTime != null) {
                    holder.time.text = mContext.getString(R.string.fnb_select_menu_location_open_until_time, getMenuTimeString(menu.closeTimestamp))
                } else {
                    holder.time.text = mContext.getString(R.string.fnb_menu_open_status)
                }
            } else if (menu.openDateTime != null) {
                holder.time.text = mContext.getString(R.string.fnb_select_menu_location_time,
                        getMenuTimeString(menu.openTimestamp))
            } else {
                holder.time.text = mContext.getString(R.string.fnb_closed_status)
            }
        } else {
            holder.time.text = mContext.getString(R.string.fnb_view_only)
            holder.timeIcon.visibility = View.GONE
        }
        if (menu.bannerUrl != null) {
            // Picasso scales the banner to the image view's current width and the shared row
            // height before loading it.
            Picasso.get()
                    .load(menu.bannerUrl)
                    .resize(holder.image.width, mItemHeight) //only resize image near the item height
                    .into(holder.image)
        }

        // The image's transition name is the menu name, so it differs per row; the name and time
        // container get the same string resource in every row.
        ViewCompat.setTransitionName(holder.image, menu.menuName)
        ViewCompat.setTransitionName(holder.name, mContext.getString(R.string.fnb_menu_transition_name))

        ViewCompat.setTransitionName(holder.timeContainer, mContext.getString(R.string.fnb_menu_transition_container))

        holder.layout.setOnClickListener {
            // The listener receives the position captured when this row was bound.
            mListener.onMenuClick(position,
                    menu.menuName,
                    holder.name, holder.timeContainer, holder.time,
                    holder.image)
        }
        // Reapplied on each bind so the row takes the height stored at construction.
        holder.layout.layoutParams.height = mItemHeight
        holder.layout.invalidate()
    }

    override fun getItemCount(): Int {
        return mMenus.size
    }

    /**
     * Formats an Int time value through DateUtil.getAtDateTimeString with this adapter's context;
     * the result may be null.
     */
    private fun getMenuTimeString(dateTime: Int): String? {
        return DateUtil.getAtDateTimeString(mContext, dateTime)
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Finds the child views once and sets text size multipliers from dimension resources. The name
     * also gets the regular custom font and auto-size, and the layout gets the row height.
     */
    inner class ViewHolder(itemView: View, listener: OnMenuClickListener) : RecyclerView.ViewHolder(itemView) {
        var layout: FrameLayout
        var image: ImageView
        var name: CustomTextView
        var timeIcon: ImageView
        var time: CustomTextView
        var timeContainer: LinearLayout
        var listener: OnMenuClickListener

        init {
            layout = itemView.findViewById(R.id.fnb_select_menu_diagonal_layout)
            image = itemView.findViewById(R.id.fnb_select_menu_image)
            name = itemView.findViewById(R.id.fnb_select_menu_name)
            name.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, ResourcesCompat.getFloat(mContext.getResources(), R.dimen.fnb_menu_name_text_size))
            name.enableAutoSize()
            timeIcon = itemView.findViewById(R.id.fnb_select_menu_icon)
            time = itemView.findViewById(R.id.fnb_select_menu_time)
            time.setTextSizeMultiplier(ResourcesCompat.getFloat(mContext.getResources(), R.dimen.fnb_availability_text_size))
            timeContainer = itemView.findViewById(R.id.fnb_select_time_container)
            this.listener = listener
            layout.layoutParams.height = mItemHeight
        }
    }

    interface OnMenuClickListener {
        fun onMenuClick(position: Int, menuName: String, nameTV: TextView, timeContainer: LinearLayout, timeTV: TextView, imageView: ImageView)
    }

    companion object {
        /**
         * Shared by every adapter instance; each constructor call overwrites it for all of them.
         */
        private var mItemHeight = 0
    }

    init {
        mLayoutInflater = LayoutInflater.from(context)
        mContext = context
        mMenus = locations
        mItemHeight = itemHeight
        mListener = listener
    }
}
