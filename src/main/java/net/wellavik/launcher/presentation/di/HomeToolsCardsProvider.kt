/*
 * Koin definition that builds a HomeCardsRepository from form-factor checks, the current login
 * state and a fixed set of click-tracking strings. All of these are evaluated each time the
 * definition runs and are handed to the repository as plain values.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.launcher.presentation.homescreen.cards.HomeCardsRepository
import net.wellavik.launcher.presentation.homescreen.cards.HomeToolsCardModel
import net.wellavik.launcher.presentation.utils.DeviceUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeToolsCardsProvider : (Scope, DefinitionParameters) -> HomeCardsRepository {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): HomeCardsRepository {
        // Both checks receive a dependency resolved from the scope by DeviceUtils' parameter type;
        // the two flags are computed independently and passed on separately.
        val isTablet = DeviceUtils.isTablet(scope.get())
        val isPhone = DeviceUtils.isPhone(scope.get())
        // The login flag is read once, so the repository holds a snapshot of it and does not
        // follow a later sign-in or sign-out.
        val logged = scope.get<UserProvider>().userData().isLogged()

        // Every entry but keepSearchingVendor is a ga_trackEventAll call string with category
        // HomeTools and action a-click, followed by a plus-joined label ending in native and the
        // trailing numbers 0 and 1; keepSearchingVendor holds the plain event name
        // tools_stats_tapped instead.
        val toolsCardModel = HomeToolsCardModel(
            toolDownload = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-wedshoots+i-download+native', 0, 1);",
            toolRegistry = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-registry+i-start_registry+native', 0, 1);",
            toolSpecialOffers = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+i-accept+native', 0, 1);",
            dressViewAll = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+i-view_all+native', 0, 1);",
            dressItem = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+dt-dress_item+native', 0, 1);",
            vendorsProfile = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-recommended_vendors+i-vendor_profile+native', 0, 1);",
            checklistModeComplete = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+i-item_completed+native', 0, 1);",
            checklistModeEdit = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+dt-item_checklist+native', 0, 1);",
            inspiringHome = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-website+i-create_website+native', 0, 1);",
            keepSearchingVendor = "tools_stats_tapped",
            gridVendorManagerView = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-vendor_manager+native', 0, 1);",
            gridBudgetView = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_budget+native', 0, 1);",
            gridChecklistView = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_checklist+native', 0, 1);",
            gridGuestListView = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_guestlist+native', 0, 1);",
            gridInspireHome = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-wws+native', 0, 1);",
            rewardTrack = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-rewards+i-view_program+native', 0, 1);"
        )
        // Arguments are positional: tablet flag, phone flag, login flag, then the tracking model.
        return HomeCardsRepository(isTablet, isPhone, logged, toolsCardModel)
    }
}
