// Stand-in for thoughtbot's expandable-recycler-view 1.4 (see models/ExpandableGroup.kt).
package com.thoughtbot.expandablerecyclerview.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener

/** A group row: a tap on it expands or collapses the group. */
abstract class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: OnGroupClickListener? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        listener?.onGroupClick(bindingAdapterPosition)
    }

    fun setOnGroupClickListener(listener: OnGroupClickListener?) {
        this.listener = listener
    }

    open fun expand() {}

    open fun collapse() {}
}

open class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
