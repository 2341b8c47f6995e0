/*
 * Handles an image pick result by reading the cropped image URI from the intent and passing it on
 * for processing.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import android.content.Intent

internal class PickedImageHandler(
    private val fragment: RsvpEditOnlineInvitationsFragment,
) : Function1<Intent?, Unit> {
    override fun invoke(intent: Intent?) {
        val croppedImageUri = fragment.imagePicker.getCroppedImageUri(intent)
        // The URI goes to the same picker with the fragment's current activity.
        fragment.imagePicker.processSelectedImage(fragment.activity, croppedImageUri)
    }
}
