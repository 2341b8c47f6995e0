/*
 * Same shape as the list form, but for menus: the fixed event id scopes all three requests.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.menuform

import net.wellavik.core.domain.guest.usecases.addmenuitemtoevent.AddMenuItemUseCase
import net.wellavik.core.domain.guest.usecases.deletemenu.DeleteMenu
import net.wellavik.core.domain.guest.usecases.editmenuitemtoevent.EditMenuItemToEventUseCase
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestMenu
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.EntityFormViewModel

/** The menu form of an event: add, rename or delete one of its menus (meals). */
class MenuFormViewModel(
    private val eventId: Int,
    private val addMenuUC: AddMenuItemUseCase,
    private val editMenuUC: EditMenuItemToEventUseCase,
    private val deleteMenuUC: DeleteMenu
) : EntityFormViewModel() {
    /**
     * Add returns the new GuestMenu, narrowed to its id for EntityAdded.
     */
    override fun add(name: String) = addMenuUC.addMenuItem(eventId, name, GuestMenu::class).id { it.id }
    /**
     * Rename calls loadMenuItem with the event id, the menu id and the name; the returned menu's
     * id is kept.
     */
    override fun update(id: Int, name: String) = editMenuUC.loadMenuItem(eventId, id, name, GuestMenu::class).id { it.id }
    /**
     * Delete is an invoke on the use case and needs no mapping.
     */
    override fun remove(id: Int) = deleteMenuUC(eventId, id)
}
