/*
 * Wires the entity form to the group use cases, with no event scope; add and rename return the
 * whole GuestListGroup, narrowed to its id.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.groupform

import net.wellavik.core.domain.guest.usecases.addgroup.GroupFetcher
import net.wellavik.core.domain.guest.usecases.deletegroup.DeleteGroup
import net.wellavik.core.domain.guest.usecases.editgroup.EditGroupUseCase
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.EntityFormViewModel

/** The group form: add, rename or delete a group of the guest list. */
class GroupFormViewModel(
    private val addGroupUC: GroupFetcher,
    private val editGroupUC: EditGroupUseCase,
    private val deleteGroupUC: DeleteGroup
) : EntityFormViewModel() {
    /**
     * The class argument names the result model; only its id reaches EntityAdded.
     */
    override fun add(name: String) = addGroupUC.getGroup(name, GuestListGroup::class).id { it.id }
    override fun update(id: Int, name: String) = editGroupUC.editGroup(id, name, GuestListGroup::class).id { it.id }
    /**
     * Delete already yields Result<Boolean>, so no mapping is needed.
     */
    override fun remove(id: Int) = deleteGroupUC.deleteGroup(id)
}
