/*
 * Binds layout/websites_list_layout.xml: a title, a subtitle and a RecyclerView under a
 * LinearLayout. inflate builds the layout and hands its root to bind, which looks the three views
 * up by id.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/websites_list_layout.xml, written by hand in the shape of a generated one. */
class WebsitesListLayoutBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebsitesListLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebsitesListLayoutBinding {
            // Inflating against parent without attaching only supplies layout parameters.
            // Attaching waits for the next line.
            val root = inflater.inflate(R.layout.websites_list_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): WebsitesListLayoutBinding = WebsitesListLayoutBinding(
            root as LinearLayout,
            required(root, R.id.title),
            required(root, R.id.subtitle),
            required(root, R.id.recyclerView),
        )

        /**
         * Throws NullPointerException naming the missing id, so bind never returns a binding with
         * a null view.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
