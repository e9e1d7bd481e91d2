/*
 * Binds a fixed list of MyReservationDetail to rows, one MyReservationDetailItemView per holder.
 * Each bind passes the item's title and value to the row, and the type field is not used here.
 */
package com.tordeno.android.golfer.myreservations.fragments.DetailsFragment

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tordeno.android.golfer.myreservations.models.MyReservationDetail

class MyReservationDetailsAdapter(
        private val details: List<MyReservationDetail>
): RecyclerView.Adapter<MyReservationDetailsAdapter.ViewHolder>() {

    class ViewHolder(val detailView: MyReservationDetailItemView) : RecyclerView.ViewHolder(detailView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val detailView = MyReservationDetailItemView(parent.context)

        return ViewHolder(detailView)
    }

    override fun getItemCount(): Int = details.size

    /**
     * Rows are recycled, so setup runs on every bind and resets both lines for the new item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val detail = details[position]
        holder.detailView.setup(detail.title, detail.value)
    }
}
