package net.wellavik.launcher.di

import android.app.Activity
import android.content.Context
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.domain.managers.UrlManager
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.main.chat.ChatPresenter
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogPresenter
import net.wellavik.launcher.presentation.screens.main.moremenu.MoreMenuPresenter
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainScreenViews
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel2
import net.wellavik.launcher.utils.ActivityHelper
import net.wellavik.launcher.utils.AppStateHelper
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

// Builds the main screen view model together with the presenters it drives.
class MainViewModelDefinition(private val environmentProvider: EnvironmentProvider, private val initialUrl: String): (Scope, ParametersHolder) -> MainViewModel2 {
    /**
     * Koin calls this each time the view model is resolved, so every call builds a fresh set of
     * presenters.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MainViewModel2 {
        // Callers must pass MainScreenViews as the first parameter. Koin throws if none was passed
        // or if the first one has another type.
        val parameters = params.component1<MainScreenViews>()

        val setAppVersionUseCase: SetAppVersionUseCase = scope.get()
        val consentManager: ConsentManager = scope.get()
        // This hard cast throws if mainView is not a Context. ActivityHelper below uses a safe
        // cast, so a non-Activity view gives it null instead.
        val context = parameters.mainView as Context
        // The feature flag is read once, here, so the presenter keeps that value for its whole
        // lifetime.
        val moreMenuPresenter = MoreMenuPresenter(
            context,
            parameters.menuItems,
            parameters.slidingPanel,
            scope.get(),
            scope.get(),
            scope.get(),
            parameters.updateHomeTab,
            parameters.onMoreMenuMessagesClicked,
            parameters.onMoreMenuProfileClicked,
            parameters.onProfileLoginClicked,
            parameters.onGiveFeedbackClicked,
            scope.get(),
            scope.get<FeatureFlags>().isMoreMenuFlagEnabled
        )

        // UserStateManager comes from its own definition, and the same MainScreenViews is
        // forwarded as its first parameter.
        val userStateManager: UserStateManager =
            scope.get(
                parameters = { parametersOf(parameters) }
            )

        // Each untyped scope.get() resolves the type of the constructor parameter at its position.
        // Reordering constructor parameters of different types changes what gets injected here.
        val chatPresenter = ChatPresenter(
            parameters.mainView,
            parameters.bubblePusher,
            parameters.roundedImagePusher,
            parameters.badgePusher,
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get<FeatureFlags>().isChatFlagEnabled
        )
        val loginDialogPresenter = LoginDialogPresenter(
            parameters.mainView.activeDialog,
            environmentProvider,
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            parameters.onLogoutClicked,
            parameters.onHelpClicked
            )
        // Every dependency is resolved now, and a missing definition for any of them makes the
        // whole creation fail. The initialUrl and environmentProvider given to this definition are
        // shared by every view model it builds.
        return MainViewModel2(
            setAppVersionUseCase = setAppVersionUseCase,
            consentManager = consentManager,
            context = context,
            mainView = parameters.mainView,
            moreMenuPresenter = moreMenuPresenter,
            userStateManager = userStateManager,
            chatPresenter = chatPresenter,
            loginDialogPresenter = loginDialogPresenter,
            trackingApi = scope.get(),
            geoLocationManager = scope.get(),
            urlManager = scope.get<UrlManager>(),
            activityHelper = ActivityHelper(parameters.mainView as? Activity),
            appStateHelper = AppStateHelper(scope.get(), environmentProvider),
            navigationHandler = scope.get(),
            deepNavigationController = scope.get(),
            deepLinkTracker = scope.get(),
            appConfigHelper = scope.get(),
            deepLinkHelper = scope.get(),
            appPreferences = scope.get(),
            realtimeClient = scope.get(),
            reviewContract = scope.get(),
            pusher = scope.get(),
            eventTracker = scope.get(),
            addNewSessionUseCase = scope.get(),
            surveysManager = scope.get(),
            getMainTabs = scope.get(),
            initialUrl = initialUrl,
            environmentProvider = environmentProvider,
            userProvider = scope.get(),
            chatManager = scope.get(),
            chatEventsManager = scope.get(),
            featureFlags = scope.get(),
            appSessionManager = scope.get(),
            onBoardingTracker = scope.get(),
            tokenManager = scope.get(),
            legacyAuthDataSource = scope.get(),
            sessionStorage = scope.get(),
            webUtils = scope.get(),
            webViewSettings = scope.get(),
            contextHelper = scope.get(),
            preferencesProvider = scope.get(),
            networkManager = scope.get(),
            happyMomentsManager = scope.get()
        )
    }
}
