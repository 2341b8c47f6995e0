/*
 * Binds checklist_item, a LinearLayout row with a CheckView and title and subtitle texts. The
 * inflate overloads and bind share the lookup path, so a row is either fully bound or the call
 * throws.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.check.CheckView

/**
 * View binding of layout/checklist_item.xml, written by hand in the shape of a generated one.
 */
class ChecklistItemBinding(
    private val rootView: LinearLayout,
    @JvmField val cvCheck: CheckView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvSubtitle: TextView,
) : ViewBinding {

    /**
     * The root stays private; callers reach it only through getRoot, typed as LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChecklistItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChecklistItemBinding {
            // Inflated detached so that a given parent's layout params apply without the row being
            // added. attachToParent decides whether it is added.
            val root = inflater.inflate(R.layout.checklist_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ChecklistItemBinding = ChecklistItemBinding(
            root as LinearLayout,
            required(root, R.id.cvCheck),
            required(root, R.id.tvTitle),
            required(root, R.id.tvSubtitle),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
