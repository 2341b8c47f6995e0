/*
 * Reacts to a save result on EventDetailFragment by updating its selection, reloading its view
 * model, running the completion hook, showing a toast for new groups and refreshing guests when
 * something changed.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.Function4
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.planner.multi.guestlist.GuestListColors
import net.wellavik.planner.multi.guestlist.GuestListStrings

class GuestsSavedAction(
    private val fromId: Int?,
    private val parentId: Int?,
    private val fragment: EventDetailFragment,
    private val guestId: Int?,
) : Function4<Boolean, Int?, Boolean, Boolean, Unit> {
    override fun invoke(haveChanges: Boolean, id: Int?, isNewGroup: Boolean, isListForm: Boolean) {
        // The selection grows only when fromId is null and id is set, so fromId=null with id=7
        // adds "7".
        if (fromId == null && id != null) {
            fragment.getSelectedIds().add(id.toString())
        }
        // The selector is id only if parentId and fromId are both null, so fromId=3 with id=7
        // reloads with null.
        fragment.getViewModel().reload(
            selector = if (parentId == null && fromId == null) id else null
        )
        fragment.getOnComplete()?.invoke()
        val binding = fragment.getBinding()
        // No toast is shown without a binding or when isNewGroup is false.
        if (binding != null && isNewGroup) {
            GPToastManager.enqueue(
                binding.toastContainer,
                GPToastType.CustomType(
                    GuestListColors.toastBackground,
                    GuestListColors.toastText,
                    0
                ),
                fragment.getString(GuestListStrings.feedbackMessageGeneric)
            )
        }
        if (haveChanges) {
            fragment.refreshGuests(parentId, fromId, guestId)
        }
    }
}
