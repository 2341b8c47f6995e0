/*
 * Builds JavaScript snippet strings that call ga_trackEventAll with a category, an action and a
 * label for navigation events. Each tab method differs only in its label, and the main bar method
 * also uses a-show as its action. The category comes from buildCategory, so a signed-in user is
 * tracked under NavigationAuthed and anyone else under Navigation.
 */
package net.wellavik.libraries.constants

object NavigationTracking {

	fun trackMainBarShown(isSignedIn: Boolean): String {
		// The trailing 0 and 1 arguments are the same in every snippet built here.
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-show', 'd-mobile_app+s-main_bar_navigation', 0, 1);"
	}

	fun trackCommunityClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_community', 0, 1);"
	}

	/**
	 * The when yields null for a signed-out user, which the elvis operator turns into Navigation;
	 * false gives Navigation and true gives NavigationAuthed.
	 */
	fun buildCategory(isSignedIn: Boolean) : String {
        return when {
            isSignedIn -> "NavigationAuthed"
            else -> null
        } ?: "Navigation"
    }

	fun trackInspirationClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_inspiration', 0, 1);"
	}

	fun trackMenuClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_menu', 0, 1);"
	}

	fun trackMyWeddingClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_my-wedding', 0, 1);"
	}

	fun trackPlanningClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_planning', 0, 1);"
	}

	fun trackVendorsClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);"
	}

	fun trackMyWwsClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_my-wws', 0, 1);"
	}
}
