package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/progress_item.xml, written by hand in the shape of a generated one.
 */
class ProgressItemBinding(
    private val rootView: LinearLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvProgress: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProgressItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProgressItemBinding {
            val root = inflater.inflate(R.layout.progress_item, parent, false)
            // With attachToParent true and a non-null parent, the row is appended as the parent's
            // last child. bind still wraps the row, not the parent.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ProgressItemBinding = ProgressItemBinding(
            root as LinearLayout,
            required(root, R.id.tvTitle),
            required(root, R.id.progressBar),
            required(root, R.id.tvProgress),
        )

        /**
         * The generic result is unchecked here. The class check happens where bind passes it to
         * the constructor.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
