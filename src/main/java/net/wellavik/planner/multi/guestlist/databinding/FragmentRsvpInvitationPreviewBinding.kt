/*
 * Binds the invitation preview screen. It holds a form LinearLayout, a cover image, the title,
 * names, message and website labels, a send button, a loading indicator and a ConnectionErrorView.
 * bind resolves all nine children in one pass and throws on the first one missing, so any binding
 * it returns has every field set. inflate adds only the building of the tree and optional
 * attaching.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of layout/fragment_rsvp_invitation_preview.xml, written by hand in the shape of a generated one.
 */
class FragmentRsvpInvitationPreviewBinding(
    private val rootView: FrameLayout,
    @JvmField val form: LinearLayout,
    @JvmField val coverImage: ImageView,
    @JvmField val titleView: TextView,
    @JvmField val namesView: TextView,
    @JvmField val messageView: TextView,
    @JvmField val websiteView: TextView,
    @JvmField val sendButton: Button,
    @JvmField val loadingView: ProgressBar,
    @JvmField val connectionErrorView: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentRsvpInvitationPreviewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRsvpInvitationPreviewBinding {
            val root = inflater.inflate(R.layout.fragment_rsvp_invitation_preview, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Lookups and their casts run in order. So if both coverImage and titleView are absent,
         * the NullPointerException names coverImage.
         */
        @JvmStatic
        fun bind(root: View): FragmentRsvpInvitationPreviewBinding = FragmentRsvpInvitationPreviewBinding(
            root as FrameLayout,
            required(root, R.id.form),
            required(root, R.id.coverImage),
            required(root, R.id.titleView),
            required(root, R.id.namesView),
            required(root, R.id.messageView),
            required(root, R.id.websiteView),
            required(root, R.id.sendButton),
            required(root, R.id.loadingView),
            required(root, R.id.connectionErrorView),
        )

        /**
         * T comes from the constructor slot, so this one helper serves the ImageView, TextView and
         * Button lookups alike.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
