/*
 * Open, so subclasses may override canEdit; it is not a data class, so equality is by reference.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

/**
 * A group of the guest list with its guests. The home puts guests of no group in the group of id
 * [defaultGroupId], which can't be edited.
 */
open class GuestListGroup(
    val id: Int,
    val name: String? = null,
    val guests: List<Guest> = emptyList()
) {
    /**
     * Example: id 0 gives false, id 5 gives true.
     */
    open fun canEdit(): Boolean = id != defaultGroupId()

    companion object {
        fun defaultGroupId(): Int = 0
    }
}
