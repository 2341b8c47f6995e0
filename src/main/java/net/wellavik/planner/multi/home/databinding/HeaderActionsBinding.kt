/*
 * Binds header_actions, a LinearLayout of four ImageViews. CardHeaderBinding calls bind on its
 * included actionsView, so this root must stay a LinearLayout for that cast to succeed. inflate
 * serves use of the layout on its own.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/header_actions.xml, written by hand in the shape of a generated one. */
class HeaderActionsBinding(
    private val rootView: LinearLayout,
    @JvmField val actionButton: ImageView,
    @JvmField val threeDotsAction: ImageView,
    @JvmField val newPhotoAction: ImageView,
    @JvmField val shareAction: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HeaderActionsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HeaderActionsBinding {
            val root = inflater.inflate(R.layout.header_actions, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each required call throws a NullPointerException when its ID is missing, so a layout
         * without shareAction fails here rather than at first use.
         */
        @JvmStatic
        fun bind(root: View): HeaderActionsBinding = HeaderActionsBinding(
            root as LinearLayout,
            required(root, R.id.actionButton),
            required(root, R.id.threeDotsAction),
            required(root, R.id.newPhotoAction),
            required(root, R.id.shareAction),
        )

        /**
         * getResourceName turns the numeric ID into a package:type/name string for the message.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
