/*
 * Koin definition that assembles MainUserState from six collaborators resolved in the scope, plus
 * the EnvironmentProvider held by this definition.
 */
package net.wellavik.launcher.di

import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.main.userstate.MainUserState
import net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp.SetFirstLoginTimestampUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The environmentProvider field is supplied when this definition object is created and is passed
 * straight through. It is therefore the one MainUserState argument that is not looked up in the
 * scope, and a scope without an EnvironmentProvider binding still resolves. The other six
 * arguments are looked up again on every invocation.
 */
internal class MainUserStateDefinition(
    private val environmentProvider: EnvironmentProvider,
) : (Scope, ParametersHolder) -> MainUserState {
    /**
     * Every dependency is a scope lookup, and the call throws if any of them has no binding.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = MainUserState(
        trackingApi = scope.get<TrackingApi>(),
        setFirstLoginTimestamp = scope.get<SetFirstLoginTimestampUseCase>(),
        environmentProvider = environmentProvider,
        userProvider = scope.get<UserProvider>(),
        chatEventsManager = scope.get<ChatEventsManager>(),
        onboardingTracker = scope.get<OnBoardingTracker>(),
        sessionStorage = scope.get<SessionStorage>(),
    )
}
