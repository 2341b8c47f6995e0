/*
 * Holds what a header row shows; a negative count hides the count.
 */
package net.wellavik.planner.ui.adapters.expandableadapter.items.header

data class HeaderExpandableData(var title: String = "", val count: Int = -1, val canEdit: Boolean = false,
                                val onEditClick: (() -> Unit)? = null)
