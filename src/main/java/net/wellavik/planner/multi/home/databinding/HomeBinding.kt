/*
 * Binds the home screen layout: a HomeScreenToolbar, a SwipeRefreshLayout homeContent, a
 * contentView frame, the rvCards RecyclerView, a loading ProgressBar and a ConnectionErrorView.
 * inflate creates the layout detached and attaches it only on request. bind looks up each child by
 * ID from the LinearLayout root.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of layout/home.xml, written by hand in the shape of a generated one. */
class HomeBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: HomeScreenToolbar,
    @JvmField val homeContent: SwipeRefreshLayout,
    @JvmField val contentView: FrameLayout,
    @JvmField val rvCards: RecyclerView,
    @JvmField val loadingView: ProgressBar,
    @JvmField val statusView: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeBinding {
            // The parent is passed only for layout params. Adding the view to it is left to the
            // attachToParent check that follows.
            val root = inflater.inflate(R.layout.home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * T is inferred from each parameter, so an argument out of order still compiles. Such a
         * swap shows only when bind runs, as a ClassCastException wherever the found view is not
         * of the parameter's class.
         */
        @JvmStatic
        fun bind(root: View): HomeBinding = HomeBinding(
            root as LinearLayout,
            required(root, R.id.toolbar),
            required(root, R.id.homeContent),
            required(root, R.id.contentView),
            required(root, R.id.rvCards),
            required(root, R.id.loadingView),
            required(root, R.id.statusView),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
