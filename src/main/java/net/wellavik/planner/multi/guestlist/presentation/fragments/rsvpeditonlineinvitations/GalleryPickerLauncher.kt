/*
 * Called with a permission result from the event bus, this opens the gallery picker on the
 * fragment's image picker, using the fragment's current activity.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

class GalleryPickerLauncher(
    private val fragment: RsvpEditOnlineInvitationsFragment,
) : Function1<Boolean, Unit> {
    /**
     * The boolean is ignored; every call opens the gallery picker.
     */
    override fun invoke(granted: Boolean) {
        fragment.imagePicker.pickFromGallery(fragment.activity)
    }
}
