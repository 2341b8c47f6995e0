/*
 * Wraps layout/my_account.xml, whose FrameLayout root holds the menu's RecyclerView and a
 * container for toasts. inflate builds the layout and hands its root to bind, which finds both
 * children by id.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/my_account.xml, written by hand in the shape of a generated one. */
class MyAccountBinding(
    private val rootView: FrameLayout,
    @JvmField val list: RecyclerView,
    @JvmField val toastContainer: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MyAccountBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MyAccountBinding {
            // The root takes layout parameters from parent but is added to it only on the next
            // line, and only if attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.my_account, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException if root is not a FrameLayout, and NullPointerException from
         * required if either child is missing.
         */
        @JvmStatic
        fun bind(root: View): MyAccountBinding = MyAccountBinding(
            root as FrameLayout,
            required(root, R.id.list),
            required(root, R.id.toastContainer),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
