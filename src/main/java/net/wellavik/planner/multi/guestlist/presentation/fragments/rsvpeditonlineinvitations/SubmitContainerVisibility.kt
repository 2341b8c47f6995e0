/*
 * Responds to a visibility flag by toggling the submit container and passing a matching margin to
 * the fragment.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.guestlist.GuestListDimens

private class SubmitContainerVisibility(
    private val fragment: RsvpEditOnlineInvitationsFragment,
) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        // While the submit binding is null, nothing is changed.
        fragment.submitBinding?.run {
            // The flag is inverted here: true hides the container and false shows it.
            submitContainer.setVisible(!visible)
            fragment.updateSubmitContainer(
                this,
                if (visible) {
                    root.context.resources.getDimensionPixelSize(GuestListDimens.CardSpacing)
                } else {
                    fragment.defaultSubmitMargin
                },
            )
        }
    }
}
