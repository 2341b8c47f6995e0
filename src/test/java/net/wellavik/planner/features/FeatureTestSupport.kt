/*
 * Provides a shared base and helpers for feature tests. A FeatureTest starts the global Koin with
 * the HTTP client and the modules handed to it, each built with a lambda that reads the mutable
 * online flag. It also records view states for its subclasses to wait on. awaitMain drives the
 * main looper until a condition holds or ten seconds pass.
 */
package net.wellavik.planner.features

import android.os.Looper
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.*
import org.koin.core.module.Module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

const val API = "https://bpapi.weddingsite.example/"

/** The app's Koin with the HTTP client and [modules], against a new backend stand-in; [states] collects what a view model posts. */
abstract class FeatureTest(vararg modules: (online: () -> Boolean) -> Module) {
    val server = StubBackend.start()
    /**
     * The flag is read each time a module calls its lambda, so a test can flip it partway through.
     */
    var online = true
    val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        // Each factory gets a lambda rather than the current value, so later changes to online are
        // seen.
        modules(listOf(httpClientModule(null)) + modules.map { it { online } })
    }.koin
    /**
     * Filled by the subclass from the view model it observes; the helpers below only read it.
     */
    val states = mutableListOf<ViewState>()

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * Returns Content values in arrival order, dropping errors and other states.
     */
    fun contents() = states.mapNotNull { (it as? ViewState.Content)?.value }

    /**
     * Inline and reified so the type check survives erasure. Returns the newest content of type T
     * once one exists.
     */
    inline fun <reified T> awaitContent(): T {
        awaitMain({ states }) { contents().any { it is T } }
        return contents().filterIsInstance<T>().last()
    }

    fun awaitError(): Any? {
        awaitMain({ states }) { states.any { it is ViewState.Error } }
        // Returns the payload of the newest Error, not the first.
        return (states.last { it is ViewState.Error } as ViewState.Error).error
    }
}

/** Runs the main looper until [done] holds: the app's requests run on io threads and post back to it. */
fun awaitMain(state: () -> Any? = { null }, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // On timeout, check throws IllegalStateException with the current state in its message.
        check(System.currentTimeMillis() < end) { "timed out: ${state()}" }
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives work on other threads time to post back before the next idle.
        Thread.sleep(20)
    }
}
