/*
 * A category search box implements this so the adapters can read or drop its focus and pass it the
 * suggestions found for the typed keyword.
 */
package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/** A category search box: whether it has the focus, and the suggestions found for its text. */
interface SearchBoxCallback {
    fun hasSearchFocus(): Boolean

    fun resetSearchFocus()

    fun clearSearchFocus()

    fun showSuggestions(suggestions: MutableList<Provider.Suggest>, valueKeyword: String?)
}
