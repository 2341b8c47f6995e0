// Stand-in for com.github.qiujayen:sticky-layoutmanager, which Maven does not serve: lays the list out as a
// LinearLayoutManager does; the header rows scroll with the list instead of staying pinned.
package com.jay.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class StickyHeadersLinearLayoutManager<T>(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) where T : RecyclerView.Adapter<*>, T : StickyHeaders
