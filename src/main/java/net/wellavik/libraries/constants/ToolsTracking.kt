/*
 * Builds JavaScript snippet strings that call ga_trackEventAll for clicks on tools in the tools
 * tab. Each method shares the a-click action and the tools tab label prefix and differs only in
 * its trailing tool name. The category comes from this object's own buildCategory, so tools clicks
 * are filed under the same navigation categories as tab clicks.
 */
package net.wellavik.libraries.constants

object ToolsTracking {

	/**
	 * Every label here extends the tools main prefix with a dt- suffix naming the tool, as in
	 * dt-budget.
	 */
	fun trackBudgetClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-budget', 0, 1);"
	}

	fun trackChecklistClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-checklist', 0, 1);"
	}

	fun trackFavoritesClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-favorites', 0, 1);"
	}

	fun trackInvitationsClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-invitations', 0, 1);"
	}

	fun trackRegistryClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-registry', 0, 1);"
	}

	fun trackVendorManagerClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-vendor-manager', 0, 1);"
	}

	fun trackWeddingWebsiteClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-wedding-website', 0, 1);"
	}

	/**
	 * A separate copy of the mapping in NavigationTracking.buildCategory: true gives
	 * NavigationAuthed and false gives Navigation. Editing one copy leaves the other unchanged, so
	 * the two can drift apart.
	 */
	fun buildCategory(isSignedIn: Boolean) : String {
		return when {
			isSignedIn -> "NavigationAuthed"
			else -> null
		} ?: "Navigation"
	}

	fun trackForGuestClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-exampleapp-for-guest', 0, 1);"
	}

	fun trackGuestListClick(isSignedIn: Boolean): String {
		return "ga_trackEventAll('${buildCategory(isSignedIn)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-guest-list', 0, 1);"
	}

}
