/*
 * Binds the online-invitation editor: a scrolling form of cover image and buttons, text fields,
 * the two switch cards, and the save and preview buttons. bind walks the ids in constructor order.
 * For cards it first finds the container under the root, then hands it to RsvpEditCardsBinding,
 * whose lookups search only inside that container. Loading and connection-error views are held
 * here beside the form content.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of layout/rsvp_edit_invitation.xml, written by hand in the shape of a generated one.
 */
class RsvpEditInvitationBinding(
    private val rootView: ScrollView,
    @JvmField val content: LinearLayout,
    @JvmField val titleText: TextView,
    @JvmField val coverImage: ImageView,
    @JvmField val coverButtons: LinearLayout,
    @JvmField val galleryButton: Button,
    @JvmField val cameraButton: Button,
    @JvmField val templatesButton: Button,
    @JvmField val titleField: EditText,
    @JvmField val userNameField: EditText,
    @JvmField val partnerNameField: EditText,
    @JvmField val eventView: TextView,
    @JvmField val dateView: TextView,
    @JvmField val locationField: EditText,
    @JvmField val messageField: EditText,
    @JvmField val requestLabel: TextView,
    @JvmField val cards: RsvpEditCardsBinding,
    @JvmField val loadingView: ProgressBar,
    @JvmField val connectionErrorView: ConnectionErrorView,
    @JvmField val submitContainer: LinearLayout,
    @JvmField val saveTemplateButton: Button,
    @JvmField val previewButton: Button,
) : ViewBinding {

    /**
     * The root is the ScrollView, not content; content is its inner LinearLayout, found by id like
     * any other view.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RsvpEditInvitationBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RsvpEditInvitationBinding {
            val root = inflater.inflate(R.layout.rsvp_edit_invitation, parent, false)
            // The root is added at the end of parent's children; even with attachToParent true the
            // caller gets the binding, not the parent.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are evaluated top to bottom, so when several ids are absent the exception
         * names the first in this order, starting with content. A failure inside the nested cards
         * binding is thrown from RsvpEditCardsBinding.bind and names weddingCard or requestCard.
         */
        @JvmStatic
        fun bind(root: View): RsvpEditInvitationBinding = RsvpEditInvitationBinding(
            root as ScrollView,
            required(root, R.id.content),
            required(root, R.id.titleText),
            required(root, R.id.coverImage),
            required(root, R.id.coverButtons),
            required(root, R.id.galleryButton),
            required(root, R.id.cameraButton),
            required(root, R.id.templatesButton),
            required(root, R.id.titleField),
            required(root, R.id.userNameField),
            required(root, R.id.partnerNameField),
            required(root, R.id.eventView),
            required(root, R.id.dateView),
            required(root, R.id.locationField),
            required(root, R.id.messageField),
            required(root, R.id.requestLabel),
            RsvpEditCardsBinding.bind(required(root, R.id.cards)),
            required(root, R.id.loadingView),
            required(root, R.id.connectionErrorView),
            required(root, R.id.submitContainer),
            required(root, R.id.saveTemplateButton),
            required(root, R.id.previewButton),
        )

        /**
         * T is inferred from each constructor slot, so a view whose class doesn't match its slot
         * raises ClassCastException in bind, not the NullPointerException below.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
