package net.wellavik.launcher.presentation.screens.webview.viewmodel

import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.webview.WebScreenView
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager

/**
 * What a web tab's view model is built with: its screen, its start [url], its title and icon
 * resources, its tab [index], the screen size type and density, whether a native screen or the
 * planning tools opened it, the navigator that opened it (if any) and its bridge's state.
 */
data class WebViewParams(
    val screen: WebScreenView,
    val url: String,
    val title: Int,
    val icon: Int,
    val index: Int,
    val screenType: Int,
    val density: Float,
    val fromNativePart: Boolean,
    val fromPlanningTools: Boolean,
    val navigator: FragmentNavigator?,
    val javascriptInterfaceManager: JavascriptInterfaceManager,
)
