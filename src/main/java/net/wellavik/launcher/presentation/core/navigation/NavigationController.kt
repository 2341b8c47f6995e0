package net.wellavik.launcher.presentation.core.navigation

/** The router's name where the navigation-controller flag picks it: the same link router. */
typealias NavigationController = DeepLinkRouter
