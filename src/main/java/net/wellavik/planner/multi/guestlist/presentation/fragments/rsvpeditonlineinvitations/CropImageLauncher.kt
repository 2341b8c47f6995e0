/*
 * Called with a result intent from the event bus, this starts the image picker's crop step with
 * the fragment's current activity.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import android.content.Intent

internal class CropImageLauncher(
    private val fragment: RsvpEditOnlineInvitationsFragment,
) : Function1<Intent?, Unit> {
    /**
     * The result intent is not passed on; only the activity is.
     */
    override fun invoke(intent: Intent?) {
        fragment.imagePicker.onCropImage(fragment.activity)
    }
}
