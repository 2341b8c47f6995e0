/*
 * Builds a Koin module that registers the auth view models and passes the caller's source string
 * into login and registration. Most constructor arguments are resolved from the container with
 * get(), values known only at runtime arrive as definition parameters, and each definition is also
 * bound to a second type so it can be requested through that type.
 */
package net.wellavik.planner.multi.auth.di

import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import net.wellavik.planner.multi.auth.activities.auth.login.viewmodel.LoginViewModel
import net.wellavik.planner.multi.auth.activities.auth.login.viewmodel.LoginViewModelContract
import net.wellavik.planner.multi.auth.activities.auth.model.AuthType
import net.wellavik.planner.multi.auth.activities.auth.register.viewmodel.RegisterViewModel
import net.wellavik.planner.multi.auth.activities.auth.register.viewmodel.RegisterViewModel2
import net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel.ResetPasswordViewModel
import net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel.ResetPasswordViewModelContract
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

fun plannerAuthModule(source: String) = module {

    // Whoever requests this view model must supply both managers as parameters in this order; the
    // other arguments come from the container.
    viewModel { (facebookManager: FacebookManager, googleManager: SignInProvider) ->
        LoginViewModel(facebookManager, googleManager, get(), get(), source, get())
    } bind LoginViewModelContract::class

    // The four parameters are positional, in the order of the view model's last four: authType,
    // name, email, password.
    viewModel { (authType: AuthType, name: String, email: String, password: String) ->
        RegisterViewModel2(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            source,
            get(),
            authType,
            name,
            email,
            password
        )
    } bind RegisterViewModel::class

    // Takes no parameters, so a RecoverPasswordUseCase definition has to be available in some
    // loaded module.
    viewModel {
        ResetPasswordViewModel(
            recoverPassUseCase = get()
        )
    } bind ResetPasswordViewModelContract::class
}
