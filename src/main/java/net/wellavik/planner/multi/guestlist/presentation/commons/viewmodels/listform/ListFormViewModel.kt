/*
 * The event id is fixed at construction, so every add, rename and delete targets that event's
 * lists.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.listform

import net.wellavik.core.domain.guest.usecases.addlist.AddListUseCase
import net.wellavik.core.domain.guest.usecases.deletelist.DeleteList
import net.wellavik.core.domain.guest.usecases.editlist.EditListUseCase
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.EntityFormViewModel

/** The list form of an event: add, rename or delete one of its guest lists. */
class ListFormViewModel(
    private val eventId: Int,
    private val addListUC: AddListUseCase,
    private val editListUC: EditListUseCase,
    private val deleteListUC: DeleteList
) : EntityFormViewModel() {
    override fun add(name: String) = addListUC.addList(eventId, name, GuestList::class).id { it.id }
    /**
     * Rename goes through the use case's loadList with the event id, the list id and the new name;
     * the returned list is narrowed to its id.
     */
    override fun update(id: Int, name: String) = editListUC.loadList(eventId, id, name, GuestList::class).id { it.id }
    /**
     * The delete use case is invoked as a function.
     */
    override fun remove(id: Int) = deleteListUC(eventId, id)
}
