/*
 * Checks the single-delivery Event wrapper and the events Koin module that hands events out
 * through LiveData channels. An event runs its handler only on the first ifNotHandled call, while
 * peekContent can still read it, so several observers of one channel share a single delivery.
 */
package net.wellavik.libraries.lib_events

import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.interfaces.EventsProvider
import net.wellavik.libraries.lib_events.model.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventTest {

    @Test
    fun `an event is delivered once and can still be peeked`() {
        val event = Event("https://example.org")
        val delivered = mutableListOf<String>()
        event.ifNotHandled { delivered += it }
        // The second call finds the event already handled and does nothing.
        event.ifNotHandled { delivered += it }
        assertEquals(listOf("https://example.org"), delivered)
        assertEquals("https://example.org", event.peekContent())
    }

    @Test
    fun `observers of one channel share the event and only one handles it`() {
        val koin = koinApplication { modules(eventsModule()) }.koin
        val tracker = koin.get<EventTracker>()
        // The module binds one instance to both interfaces.
        assertSame(tracker, koin.get<EventsProvider>())
        val handled = mutableListOf<Pair<String, Int>>()
        // openUrlInTabEvent returns the same LiveData on every call, since a value set through a
        // later call reaches both observers registered through earlier ones.
        repeat(2) { tracker.openUrlInTabEvent().observeForever { e -> e.ifNotHandled { handled += it } } }
        tracker.openUrlInTabEvent().value = Event("url" to 2)
        assertEquals(listOf("url" to 2), handled)
    }
}
