/*
 * Called with a permission result from the event bus, this opens the camera picker on the
 * fragment's image picker, using the fragment's current activity.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

class CameraPickerLauncher(
    private val fragment: RsvpEditOnlineInvitationsFragment,
) : Function1<Boolean, Unit> {
    /**
     * The boolean is ignored; every call opens the camera picker.
     */
    override fun invoke(granted: Boolean) {
        fragment.imagePicker.pickFromCamera(fragment.activity)
    }
}
