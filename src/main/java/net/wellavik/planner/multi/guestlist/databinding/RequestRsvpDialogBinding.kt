/*
 * Gives typed access to every view of the RSVP request dialog layout, so callers skip findViewById
 * and casts. A binding is always made through bind: inflate loads the layout and hands its root to
 * bind, which looks up each id under that root and throws on the first one missing. The empty
 * state is a nested binding, so its title, message and button are reached through emptyView rather
 * than as fields here.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.ChipGroup
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of layout/request_rsvp_dialog.xml, written by hand in the shape of a generated one.
 */
class RequestRsvpDialogBinding(
    private val rootView: LinearLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val searchView: EditText,
    @JvmField val selectionHint: TextView,
    @JvmField val chipScrollView: HorizontalScrollView,
    @JvmField val chipGroup: ChipGroup,
    @JvmField val loadingView: ProgressBar,
    @JvmField val connectionErrorView: ConnectionErrorView,
    @JvmField val emptyView: RsvpEmptyViewBinding,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {

    /**
     * Typed as LinearLayout, narrower than the View that ViewBinding declares, so callers can use
     * the root without a cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RequestRsvpDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RequestRsvpDialogBinding {
            // attachToRoot is false even when attaching, so the call returns the layout's own root
            // rather than parent; a non-null parent still supplies the root's layout params.
            val root = inflater.inflate(R.layout.request_rsvp_dialog, parent, false)
            // With a null parent nothing is attached, whatever the flag says.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): RequestRsvpDialogBinding = RequestRsvpDialogBinding(
            root as LinearLayout,
            required(root, R.id.appBarLayout),
            required(root, R.id.toolbar),
            required(root, R.id.searchView),
            required(root, R.id.selectionHint),
            required(root, R.id.chipScrollView),
            required(root, R.id.chipGroup),
            required(root, R.id.loadingView),
            required(root, R.id.connectionErrorView),
            RsvpEmptyViewBinding.bind(required(root, R.id.emptyView)),
            required(root, R.id.recyclerView),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
