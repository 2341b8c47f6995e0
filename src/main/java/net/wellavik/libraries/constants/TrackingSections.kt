package net.wellavik.libraries.constants

/** The tracking section of each of the five main tabs, in the tab bar's order. */
object TrackingSections {
    /**
     * Home, vendors and planning come first; then the website and ideas tabs when the website tab
     * is on, else ideas and then community (or the menu when the community tab is off).
     */
    fun getSections(isWebsiteTabEnabled: Boolean, isVendorsTabEnabled: Boolean, isCommunityTabEnabled: Boolean): List<String> =
        listOf(
            "home",
            if (isVendorsTabEnabled) "vendors" else "vendors_web",
            "planning",
            if (isWebsiteTabEnabled) "website" else "inspiration",
            if (isWebsiteTabEnabled) "inspiration" else if (isCommunityTabEnabled) "community" else "menu",
        )
}
