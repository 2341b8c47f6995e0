package net.wellavik.planner.ui.views.basicinputform

/** The entity a [BasicInputFormFragment] edits: its id goes to the view model, its name fills the field. */
data class InputEntity(val id: Int, val name: String?)
