/*
 * Formats the first configured resource locale as language and country.
 */
package net.wellavik.libraries.android.classes

import android.content.Context

/**
 * Empty parts are dropped, so a locale with no country gives just "en".
 */
object LocaleUtils {
    /** The locale the app's resources use, as language_COUNTRY ("en_US"); null when it has none. */
    fun getLocale(context: Context): String? =
        context.resources.configuration.locales.takeIf { !it.isEmpty }?.get(0)?.let { locale ->
            listOf(locale.language, locale.country).filter { it.isNotEmpty() }.joinToString("_")
        }
}
