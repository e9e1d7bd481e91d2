package com.tordeno.android.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row that can be swiped aside (ItemTouchHelper moves its view).
 */
open class SwipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
