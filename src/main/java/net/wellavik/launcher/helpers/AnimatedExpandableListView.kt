package net.wellavik.launcher.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/** The more menu's list of items, whose groups open into their submenus. */
class AnimatedExpandableListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExpandableListView(context, attrs)
