/*
 * Gives tests a real AppCompatActivity that satisfies MainScreenView and MainViewModel through
 * nothing(), a reflection proxy, with hand-written members only where the web tab reads state.
 * Tests set webPage so that getCurrentWebPage returns their tab, and they add fragments into the
 * CONTAINER frame built in onCreate.
 */
package net.wellavik.launcher.presentation.webview

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.lang.reflect.Proxy
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel

/**
 * The main screen as the web tab needs it: it shows one web tab, which is its current page, and
 * remembers that the tab's first page was loaded. Every other member does nothing.
 */
class WebTabHostActivity : AppCompatActivity(), MainScreenView by nothing() {
    var webPage: WebViewHost? = null
    private var initialUrlLoaded = false

    private val mainViewModel = object : MainViewModel by nothing() {
        override fun getCurrentWebPage(): WebViewHost? = webPage
        override fun isInitialUrlLoaded() = initialUrlLoaded
        override fun setInitialUrlLoaded(loaded: Boolean) { initialUrlLoaded = loaded }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // An AppCompat theme has to be set before super.onCreate, because AppCompat checks the
        // theme there.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        // The frame gets CONTAINER as its id, so fragment transactions can target it.
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    override fun getActivity(): Activity = this
    override fun getMainViewModel(): MainViewModel = mainViewModel

    companion object {
        const val CONTAINER = 4242
    }
}

/** An implementation of [T] whose members do nothing and give false, 0 or null. */
private inline fun <reified T> nothing(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
    when (method.returnType) {
        // A proxy handler that returns null for a primitive return type makes the call throw
        // NullPointerException, so each primitive kind gets its zero here. Void and object returns
        // get null. Proxy accepts only interfaces, so T must be one.
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        else -> null
    }
} as T
