/*
 * Builds the list of planning tools that the tools sheet shows. Each entry pairs a title and icon
 * with the tool's page under the web base URL, the shared sign-up URL and a JavaScript tracking
 * call whose zone depends on sign-in. The flags passed to getItems set the order and which
 * optional entries appear. The concierge entry also needs the feature flag.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning

import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.mariages.launcher.R
import java.io.Serializable

/**
 * The planning tools the sheet lists. A signed-in user opens each tool's page ([Item.authLink]);
 * anyone else goes through the sign-up ([Item.unauthLink]) first.
 */
class PlanningTool(
    private val environmentProvider: EnvironmentProvider,
    private val featureFlags: FeatureFlags
) {
    /**
     * One row of the sheet. It is Serializable, so a list of rows can go into a Bundle.
     * isConcierge marks the row that opens the concierge instead of a page.
     */
    class Item(
        val titleRes: Int,
        val iconRes: Int,
        val authLink: String,
        val unauthLink: String,
        val trackingScript: String?,
        val isConcierge: Boolean = false
    ) : Serializable

    /**
     * [isLogged] tracks the taps as the signed-in user's; [isNewUser] (no wedding yet) starts the
     * list with the website, which a new couple sets up first; the paper invitations show to signed-in
     * users ([showInvitations]); the concierge closes the list when [conciergeEnabled].
     */
    fun getItems(isLogged: Boolean, isNewUser: Boolean, showInvitations: Boolean, conciergeEnabled: Boolean): List<Item> {
        val base = environmentProvider.webBaseUrl
        val signup = environmentProvider.getSignupUrl()
        // The zone is the tracking call's first argument, so signed-in and other taps are counted
        // apart.
        val zone = if (isLogged) "PlanningToolsAuthed" else "PlanningTools"
        // authLink is base plus path; with base B, path /tools/Budget gives B/tools/Budget. name
        // becomes dt-name inside the tracking label.
        fun tool(title: Int, icon: Int, path: String, name: String) =
            Item(title, icon, base + path, signup, "ga_trackEventAll('$zone', 'a-click', 'd-mobile_app+s-planning_tools+dt-$name+native', 0, 1);")

        val website = tool(R.string.tools_dialog_item_web, R.drawable.prism_ic_tab_website, "/tools/website-wizard", "website")
        val items = mutableListOf(
            tool(R.string.tools_dialog_item_checklist, R.drawable.prism_ic_tab_planner, "/tools/Checklist", "checklist"),
            tool(R.string.tools_dialog_item_guests, R.drawable.prism_ic_tab_planner, "/tools/Guests", "guests"),
            tool(R.string.tools_dialog_item_budget, R.drawable.prism_ic_tab_planner, "/tools/Budget", "budget"),
            tool(R.string.tools_dialog_item_vendors, R.drawable.prism_ic_tab_search, "/tools/VendorsManager", "vendors")
        )
        // A new user gets website, checklist, guests, budget, vendors. Any other user gets
        // checklist, guests, budget, vendors, website.
        if (isNewUser) items.add(0, website) else items.add(website)
        // Paper is optional, and wedshoots always follows. Only the concierge can come after
        // wedshoots.
        if (showInvitations) items.add(tool(R.string.tools_dialog_item_paper, R.drawable.prism_ic_tab_planner, "/paper", "paper"))
        items.add(tool(R.string.tools_dialog_item_wedshoots, R.drawable.prism_ic_tab_inspo_2, "/wedshoots", "wedshoots"))
        // Both the caller's switch and the feature flag must be on. The concierge row has empty
        // links and no tracking script.
        if (conciergeEnabled && featureFlags.isConciergeEnabled()) {
            items.add(Item(R.string.tools_dialog_item_concierge, R.drawable.prism_ic_tab_forums, "", "", null, isConcierge = true))
        }
        return items
    }
}
