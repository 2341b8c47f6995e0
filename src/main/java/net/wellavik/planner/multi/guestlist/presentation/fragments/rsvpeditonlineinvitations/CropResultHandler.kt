/*
 * Called with the cropper's result intent, this hands it and the fragment's current activity to
 * the image picker, whose result listener then uploads the cover.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import android.content.Intent

internal class CropResultHandler(
    private val fragment: RsvpEditOnlineInvitationsFragment,
) : Function1<Intent?, Unit> {
    /**
     * A null intent is passed straight on to onCropImage.
     */
    override fun invoke(intent: Intent?) {
        fragment.imagePicker.onCropImage(fragment.activity, intent)
    }
}
