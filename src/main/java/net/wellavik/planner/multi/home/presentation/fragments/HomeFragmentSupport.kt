/*
 * Adds home-screen helpers: pull-to-refresh wiring, opening My Account in its own sheet, and flags
 * kept under one preferences name through PreferencesProvider.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.multi.home.presentation.dialogs.myaccount.MyAccountDialog
import net.wellavik.planner.multi.home.presentation.dialogs.myaccount.MyAccountSheet

/** Pulling the home down loads it again; the spinner follows the home's loading while [owner] lives. */
fun SwipeRefreshLayout.setup(homeScreen: HomeScreenViewModel, owner: LifecycleOwner) {
    setOnRefreshListener { homeScreen.loadHome() }
    // A null loading value counts as not refreshing.
    homeScreen.homeData.isLoading.observe(owner) { isRefreshing = it == true }
}

/** The My Account menu opens in its own sheet. */
fun MyAccountDialog.show(manager: FragmentManager, tag: String) {
    // Wraps this menu in a new MyAccountSheet and shows that sheet instead of the menu itself.
    MyAccountSheet.create(this).show(manager, tag)
}

/**
 * All three flags are stored under this one preferences name.
 */
private const val HOME_PREFERENCES = "home_preferences"
private const val ONBOARDING_SHOWN = "onboarding_shown"
private const val VENDOR_SEARCH_SHOWN = "vendor_search_shown"

/**
 * Only ever writes true.
 */
fun PreferencesProvider.markOnboardingShown() = putBoolean(HOME_PREFERENCES, ONBOARDING_SHOWN, true)

/**
 * False until setVendorSearchShown stores a value.
 */
fun PreferencesProvider.isVendorSearchShown(): Boolean = getBoolean(HOME_PREFERENCES, VENDOR_SEARCH_SHOWN, false)

fun PreferencesProvider.setVendorSearchShown(shown: Boolean) = putBoolean(HOME_PREFERENCES, VENDOR_SEARCH_SHOWN, shown)
