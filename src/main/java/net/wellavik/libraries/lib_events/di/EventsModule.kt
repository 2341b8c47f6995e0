/*
 * Registers a single EventBus in Koin under EventTracker and also binds it to EventsProvider, so
 * both types resolve to one shared instance.
 */
package net.wellavik.libraries.lib_events.di

import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.interfaces.EventsProvider
import net.wellavik.libraries.lib_events.providers.EventBus
import org.koin.dsl.bind
import org.koin.dsl.module

fun eventsModule() = module {
    // `bind` adds EventsProvider as a second type for this same single; without it, asking Koin
    // for EventsProvider would fail to resolve.
    single<EventTracker> { EventBus() } bind EventsProvider::class
}
