/*
 * Registers one SharedPreferencesProvider for the whole Koin graph, bound to the
 * PreferencesProvider interface and built on Koin's Android context.
 */
package net.wellavik.libs.lib_preferences.di

import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_preferences.providers.SharedPreferencesProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

fun preferencesLibraryModule() = module {
    single<PreferencesProvider> { SharedPreferencesProvider(androidContext()) }
}
