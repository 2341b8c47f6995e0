/*
 * Defines the row the item dialogs show, an id with a name, and the two errors those dialogs
 * report: a failed load and a failed delete.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model

import net.wellavik.libraries.base.classes.ErrorResponse

/** The rows of the lists and menus dialogs. */
sealed class SettingItems {
    data class Item(val id: Int, val name: String) : SettingItems()
}

/** The lists and menus dialogs' errors: the items could not be loaded, or one not deleted. */
sealed class SettingsErrors : ErrorResponse() {
    object ListLoadError : SettingsErrors()
    object DeleteError : SettingsErrors()
}
