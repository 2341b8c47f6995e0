/*
 * Binds the home merge layout's three sign-in buttons and two text labels to typed fields. inflate
 * adds the layout's children straight into a parent supplied by the caller. bind then looks each
 * view up by id under that same parent, which also serves as the binding's root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/home_view.xml, written by hand in the shape of a generated one.
 */
class HomeViewBinding(
    private val rootView: ViewGroup,
    @JvmField val homeEmailSignin: GPButton,
    @JvmField val homeFacebookSignin: GPButton,
    @JvmField val homeGoogleSignin: GPButton,
    @JvmField val homeLoginQuestion: TextView,
    @JvmField val bottomSkip: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        /** The layout is a <merge>: its views are added to [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): HomeViewBinding {
            // The two-argument inflate attaches to parent, which a merge layout needs; the views
            // land directly in parent with no wrapper of their own.
            inflater.inflate(R.layout.home_view, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(root: View): HomeViewBinding = HomeViewBinding(
            root as ViewGroup,
            required(root, R.id.homeEmailSignin),
            required(root, R.id.homeFacebookSignin),
            required(root, R.id.homeGoogleSignin),
            required(root, R.id.homeLoginQuestion),
            required(root, R.id.bottomSkip),
        )

        /**
         * A missing id throws NullPointerException carrying the resource name. T is inferred from
         * the constructor parameter, so a view of another type fails with ClassCastException.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
