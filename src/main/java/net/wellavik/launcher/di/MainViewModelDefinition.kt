package net.wellavik.launcher.di

import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModelImpl
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModelParams
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds the main screen view model for the screen that asks for it.
class MainViewModelDefinition(private val environmentProvider: EnvironmentProvider) : (Scope, ParametersHolder) -> MainViewModel {
    /**
     * Koin calls this each time the view model is resolved, so every main screen gets its own.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MainViewModel {
        // Callers must pass MainViewModelParams as the first parameter. Koin throws if none was
        // passed or if the first one has another type.
        val parameters = params.component1<MainViewModelParams>()

        // Every dependency is resolved now, and a missing definition for any of them makes the
        // whole creation fail.
        return MainViewModelImpl(
            params = parameters,
            context = scope.get(),
            getMainTabs = scope.get(),
            deepNavigation = scope.get(),
            navigationHandler = scope.get(),
            deepLinkTracker = scope.get(),
            userStateManager = scope.get(),
            userProvider = scope.get(),
            environmentProvider = environmentProvider,
            featureFlags = scope.get(),
            reviewContract = scope.get(),
            addNewSessionUseCase = scope.get(),
            happyMomentsManager = scope.get(),
            surveysManager = scope.get(),
            setAppVersionUseCase = scope.get(),
            consentManager = scope.get(),
            eventTracker = scope.get(),
            trackingApi = scope.get(),
            webUtils = scope.get(),
            chatManager = scope.get(),
            conciergeChatManager = scope.get()
        )
    }
}
