package net.wellavik.libraries.lib_design_system.views.gptoggle.model

/**
 * One option of a GPToggle: its id and the text its item shows.
 */
data class ToggleEntity(val id: String = "", val text: String = "")
