/*
 * Shows the home's profile summary in a bottom sheet built from values that newInstance keeps in
 * fields, not in arguments, so a restored sheet closes at once. Each button first closes the sheet
 * and then runs its own callback. Every close, whether by a button or otherwise, runs onClose
 * through onDismiss.
 */
package net.wellavik.planner.multi.home.presentation.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.ProfileDialogBinding

/**
 * The couple's profile as the home shows it: photo, names, guests, place and website, with the
 * ways to edit it, to set the wedding date and to search vendors. [onClose] runs when it closes.
 */
class ProfileDialog : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ProfileDialogBinding? = null
    private var firstName: String? = null
    private var coupleName: String? = null
    private var photoUrl: String? = null
    private var guestsCount: Int? = null
    private var location: String? = null
    private var province: String? = null
    private var webUrl: String? = null
    /**
     * newInstance turns a null into false, so the date button shows unless the date is known to be
     * set.
     */
    private var isWeddingDateSet: Boolean = false
    private var onEditClick: (() -> Unit)? = null
    private var onVendorSearchClick: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    private var onDateClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system without the profile and callbacks that newInstance gave it: it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProfileDialogBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            profilePhoto.loadImage(photoUrl)
            // The couple name wins; firstName shows only when it is null.
            profileName.text = coupleName ?: firstName
            // Null parts are dropped before the " · " join. With 120 guests, location Rome and no
            // province, the text is the profile_guests string for 120 followed by " · Rome". With
            // no location and no province, the place part is dropped rather than left as an empty
            // string.
            profileDetails.text = listOfNotNull(
                guestsCount?.let { getString(R.string.profile_guests, it) },
                listOfNotNull(location, province).joinToString(", ").ifEmpty { null }
            ).joinToString(" · ")
            profileWebsite.text = webUrl
            // The date button is offered only while no wedding date is set.
            profileDate.setVisible(!isWeddingDateSet)
            profileDate.setClickAction { dismissThen(onDateClick) }
            profileEdit.setClickAction { dismissThen(onEditClick) }
            profileSearchVendors.setClickAction { dismissThen(onVendorSearchClick) }
        }
    }

    /**
     * Closes first, so the sheet is gone when the callback acts; a null callback still closes the
     * sheet.
     */
    private fun dismissThen(action: (() -> Unit)?) {
        dismiss()
        action?.invoke()
    }

    /**
     * Runs for every dismissal, including the ones dismissThen starts.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(
            firstName: String?,
            coupleName: String?,
            roleId: Int?,
            partnerFirstName: String?,
            photoUrl: String?,
            guestsCount: Int?,
            location: String?,
            province: String?,
            webUrl: String?,
            currency: String?,
            isWeddingDateSet: Boolean?,
            onEditClick: () -> Unit,
            onVendorSearchClick: () -> Unit,
            onClose: () -> Unit,
            onDateClick: () -> Unit
        ) = ProfileDialog().apply {
            this.firstName = firstName
            this.coupleName = coupleName
            this.photoUrl = photoUrl
            this.guestsCount = guestsCount
            this.location = location
            this.province = province
            this.webUrl = webUrl
            // A null from the caller counts as not set.
            this.isWeddingDateSet = isWeddingDateSet == true
            this.onEditClick = onEditClick
            this.onVendorSearchClick = onVendorSearchClick
            this.onClose = onClose
            this.onDateClick = onDateClick
        }
    }
}
