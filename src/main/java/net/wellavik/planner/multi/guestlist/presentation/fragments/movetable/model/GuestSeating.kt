/*
 * Defines the input the move-to-table view model reads: the event, its tables, and the guests with
 * their current table and selection flag. It also defines the result handed back to the fragment,
 * which is the selection count and the tables split into enabled and disabled.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model

/**
 * What the move-to-table screen works on: the event's tables and the guests on show, each with
 * its table and whether it is selected.
 */
interface GuestSeatingSource {
    fun eventId(): Int
    fun tables(): List<Table>
    fun selections(): List<Selection>

    data class Table(val id: Int, val name: String, val size: Int)
    data class Selection(val guestId: Int, val tableId: Int?, val isSelected: Boolean)
}

/** The tables offered for the selected guests: those with room for all of them, and the others. */
data class GuestTableInfo(
    val selectionCount: Int,
    val enabled: List<Table>,
    val disabled: List<Table>
) {
    data class Table(val id: Int, val name: String, val size: Int, val availableSites: Int)
}
