/*
 * Registers the onboarding's Koin definitions. The destination screen goes under a named
 * qualifier, and the view model is built from two caller parameters, injected dependencies and the
 * clientId. One session object serves two interfaces, and each request gets a new KeyboardUtils.
 */
package net.wellavik.planner.multi.onboarding.presentation.di

import android.app.Activity
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import net.wellavik.planner.android.utils.KeyboardUtils
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.LoginSuccessHandler
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingTracker
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnBoardingViewModelImpl
import net.wellavik.planner.multi.onboarding.presentation.session.OnboardingSession
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The onboarding screen: [destinationActivity] is opened once the user has signed in, signed up or
 * skipped; [clientId] (the web view's user agent) goes with each sign-in. The view model is given
 * the Facebook and Google sign-in managers of its screen as parameters.
 */
fun onboardingModule(destinationActivity: Class<out Activity>, clientId: String?) = module {
    // The sign-up sheet injects it under this same name.
    single<Class<out Activity>>(named("onboardingDestinationActivity")) { destinationActivity }

    // The parameters are destructured by position, so callers must pass the Facebook manager first
    // and the Google one second, as the sheet and its pages do.
    viewModel { (facebookManager: FacebookManager, googleManager: SignInProvider) ->
        OnBoardingViewModelImpl(
            facebookManager,
            googleManager,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            clientId,
            get(),
            get(),
            get()
        )
    }

    // One instance serves both interfaces, so a cookie given to either lands under the same token
    // key, which comes from the named parameter.
    single { OnboardingSession(get(), get(named("Parameters.tokenKey"))) } binds
        arrayOf(LoginSuccessHandler::class, OnBoardingTracker::class)

    // A factory, so each injection gets a new KeyboardUtils.
    factory { KeyboardUtils() }
}
