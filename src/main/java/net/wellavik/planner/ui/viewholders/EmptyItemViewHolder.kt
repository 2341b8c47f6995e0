package net.wellavik.planner.ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a list row that shows nothing (an item of a type the list can't draw). */
class EmptyItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
