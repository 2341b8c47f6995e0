/*
 * Registers one ConsentManager for the whole Koin container, built from the application context
 * and the three setup strings.
 */
package net.wellavik.planner.libs.lib_consent.di

import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The consent manager, with the consent setup's CDN address and id and the language of its texts.
 */
fun consentModule(cdnLocation: String, cdnIdBase: String, defaultLocale: String) = module {
    // Shared as a single, so every consumer sees the same state flows and registered receiver.
    single { ConsentManager(androidContext(), cdnLocation, cdnIdBase, defaultLocale) }
}
