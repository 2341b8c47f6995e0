/*
 * Keeps the page's reported variables in a plain map. The web tab's binder writes them as the
 * bridge calls, and setup clears them when a new page starts.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager

import android.content.Context
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.presentation.screens.webview.WebScreenView

/**
 * What the page of [host] told the app through its bridge since it started loading: the page's
 * JavaScript variables the app asked for (getJSVariable), e.g. "reduced".
 */
class JavascriptInterfaceManager(
    host: WebScreenView,
    flagSystemManager: FeatureFlags,
) {
    private val variables = mutableMapOf<String, String?>()

    /** A new page starts loading: the old page's values are dropped. */
    fun setup(context: Context, isNewPage: Boolean) {
        if (isNewPage) variables.clear()
    }

    /**
     * A null value is stored as an entry, so getVariable returns null both for it and for a name
     * that was never set.
     */
    fun setVariable(name: String, value: String?) {
        variables[name] = value
    }

    fun getVariable(name: String): String? = variables[name]

    fun clear() = variables.clear()
}
