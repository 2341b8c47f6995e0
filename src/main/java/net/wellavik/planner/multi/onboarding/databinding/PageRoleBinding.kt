/*
 * Binds a page with a roles container and a skip label under a LinearLayout root. inflate creates
 * the page detached and attaches it only when attachToParent is true and parent is non-null. bind
 * resolves both views by id.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/page_role.xml, written by hand in the shape of a generated one.
 */
class PageRoleBinding(
    private val rootView: LinearLayout,
    @JvmField val roles: LinearLayout,
    @JvmField val skip: TextView,
) : ViewBinding {

    /**
     * The root is the inflated LinearLayout itself, not the parent passed to inflate.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PageRoleBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageRoleBinding {
            val root = inflater.inflate(R.layout.page_role, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): PageRoleBinding = PageRoleBinding(
            root as LinearLayout,
            required(root, R.id.roles),
            required(root, R.id.skip),
        )

        /**
         * A missing roles or skip id ends binding at once with a NullPointerException naming that
         * id.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
