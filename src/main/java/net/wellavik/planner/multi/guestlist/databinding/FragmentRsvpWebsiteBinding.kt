package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of layout/fragment_rsvp_website.xml, written by hand in the shape of a generated one.
 */
class FragmentRsvpWebsiteBinding(
    private val rootView: FrameLayout,
    @JvmField val form: LinearLayout,
    @JvmField val userNameField: EditText,
    @JvmField val partnerNameField: EditText,
    @JvmField val dateView: TextView,
    @JvmField val domainField: EditText,
    @JvmField val websiteUrlView: TextView,
    @JvmField val createButton: Button,
    @JvmField val loadingView: ProgressBar,
    @JvmField val connectionErrorView: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentRsvpWebsiteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRsvpWebsiteBinding {
            // The parent goes to the inflater only so it can build LayoutParams. Attaching happens
            // on the next line because LayoutInflater returns the parent, not the inflated view,
            // when attachToRoot is true, and bind needs the inflated root.
            val root = inflater.inflate(R.layout.fragment_rsvp_website, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentRsvpWebsiteBinding = FragmentRsvpWebsiteBinding(
            root as FrameLayout,
            required(root, R.id.form),
            required(root, R.id.userNameField),
            required(root, R.id.partnerNameField),
            required(root, R.id.dateView),
            required(root, R.id.domainField),
            required(root, R.id.websiteUrlView),
            required(root, R.id.createButton),
            required(root, R.id.loadingView),
            required(root, R.id.connectionErrorView),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
