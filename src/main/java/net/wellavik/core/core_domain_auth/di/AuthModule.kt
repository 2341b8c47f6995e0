/*
 * Builds a Koin module that wires the auth feature: remote data source, repository, use cases,
 * legacy provider, and token and session managers. Values passed to authModule (API URL, version
 * name and callbacks) are captured in the definition lambdas. HttpClient, context,
 * preferencesProvider, environmentProvider and the named keys are resolved from the Koin graph, so
 * another loaded module must declare them. Each single yields one shared instance per Koin
 * container. Use cases are factories and are built anew on every injection, all sharing the one
 * repository.
 */
package net.wellavik.core.core_domain_auth.di

import com.google.android.gms.common.GoogleApiAvailability
import net.wellavik.core.core_domain_auth.data.datasources.legacy.LegacyAuthDataSource
import net.wellavik.core.core_domain_auth.data.datasources.legacy.LegacyAuthProvider
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.RemoteAuthDataSource
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.RemoteAuthDataSource2
import net.wellavik.core.core_domain_auth.data.repositories.AuthRepositoryImpl
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.core.core_domain_auth.managers.ManagerToken
import net.wellavik.core.core_domain_auth.managers.SessionCallbacks
import net.wellavik.core.core_domain_auth.managers.SessionManager
import net.wellavik.core.core_domain_auth.managers.TokenManager
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCaseImpl
import net.wellavik.core.core_domain_auth.usecases.checkpassword.CheckPasswordUseCase
import net.wellavik.core.core_domain_auth.usecases.checkpassword.RegexPasswordValidator
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPasswordUseCase
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPasswordUseCaseImpl
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCaseImpl
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCase
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCaseImpl
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCase
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCaseImpl
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module for Auth dependencies.
 *
 * @param apiUrl The base URL for the API
 * @param versionName The app version name passed to the token manager
 * @param onUpdateDeviceToken Callback invoked to update the device token
 */
fun authModule(
    apiUrl: String,
    versionName: String,
    onUpdateDeviceToken: (deviceToken: String) -> Unit,
    onGetCookie: (cookieStoreId: String, cookieDomain: String) -> String,
    onCookieToDomain: (cookieStoreId: String, cookieDomain: String, cookie: String) -> Unit,
    isInternetAvailable: () -> Boolean,
) = module {

    // =========================================================================
    // REMOTE DATA SOURCE
    // =========================================================================

    // Provides RemoteAuthDataSource for auth operations.
    single {
        // With bind, a request for either RemoteAuthDataSource or RemoteAuthDataSource2 returns
        // this same instance. isInternetAvailable is passed as a function, so connectivity is
        // checked whenever the data source calls it, not once at setup.
        RemoteAuthDataSource(
            httpClient = get<HttpClient>(),
            apiUrl = apiUrl,
            isInternetAvailable = isInternetAvailable,
        )
    } bind RemoteAuthDataSource2::class

    // =========================================================================
    // AUTH REPOSITORY
    // =========================================================================

    // Provides AuthRepository implementation backed by RemoteAuthDataSource.
    // Handles email checks, sign-up validation, sign-up and sign-in.
    single {
        // get() infers its type from the constructor parameter and resolves the single
        // RemoteAuthDataSource declared above.
        AuthRepositoryImpl(remoteDS = get())
    } bind AuthRepository::class

    // =========================================================================
    // USE CASES
    // =========================================================================

    factory {
        // Because this is a factory, every injection gets a new use-case object, while the
        // AuthRepository it receives is the shared single.
        RegisterUserUseCaseImpl(authRepository = get())
    } bind RegisterUserUseCase::class

    factory {
        ValidateUserRegistrationUseCaseImpl(authRepository = get())
    } bind ValidateUserRegistrationUseCase::class

    factory {
        AuthenticateUserUseCaseImpl(authRepository = get())
    } bind AuthenticateUserUseCase::class

    factory {
        // Needs no dependencies. It is bound only to CheckPasswordUseCase, so callers must request
        // that interface or RegexPasswordValidator itself.
        RegexPasswordValidator()
    } bind CheckPasswordUseCase::class

    factory {
        ValidateEmailUseCaseImpl(authRepository = get())
    } bind ValidateEmailUseCase::class

    factory {
        RecoverPasswordUseCaseImpl(authRepository = get())
    } bind RecoverPasswordUseCase::class

    // =========================================================================
    // LEGACY INFRASTRUCTURE
    // =========================================================================

    // Provides LegacyAuthProvider backed by the HTTP client.
    single {
        // Uses the same HttpClient and apiUrl as the remote data source, but it is a separate
        // single, exposed as LegacyAuthDataSource.
        LegacyAuthProvider(
            httpClient = get<HttpClient>(),
            apiUrl = apiUrl,
        )
    } bind LegacyAuthDataSource::class

    // Provides ManagerToken for device token management.
    single {
        // GoogleApiAvailability.getInstance() runs when this single is first created, not when the
        // module is built. tokenKey is looked up by the qualifier string "Parameters.tokenKey",
        // and the declaring module must use exactly the same name or Koin fails to resolve it.
        ManagerToken(
            context = get(),
            versionName = versionName,
            apiAvailability = GoogleApiAvailability.getInstance(),
            onUpdateDeviceToken = onUpdateDeviceToken,
            preferencesProvider = get(),
            tokenKey = get(named("Parameters.tokenKey"))
        )
    } bind TokenManager::class

    // Provides SessionManager, wired to the cookie callbacks.
    single {
        // The cookie callbacks from authModule are handed over unchanged. randomUEKey is resolved
        // by the qualifier "GUID.randomKey", and the instance is exposed to injection as
        // SessionCallbacks.
        SessionManager(
            preferencesProvider = get(),
            environmentProvider = get(),
            onGetCookie = onGetCookie,
            onCookieToDomain = onCookieToDomain,
            randomUEKey = get(named("GUID.randomKey")),
        )
    } bind SessionCallbacks::class
}
