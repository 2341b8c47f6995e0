/*
 * Koin module for sign-in: one shared CallbackManager, plus Google and Facebook providers built
 * anew on each request.
 */
package net.wellavik.libs.lib_oauth.di

import android.app.Activity
import net.wellavik.libs.lib_oauth.managers.callback.CallbackManager
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleSignInProvider
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import org.koin.dsl.module

/**
 * The sign-in providers. [googleServerClientId] is the server's OAuth client id that Google
 * issues the ID tokens for. The providers are built for the activity passed as parameter; the
 * activities forward their results to the one [CallbackManager].
 */
fun oauthModule(googleServerClientId: String) = module {
    single { CallbackManager() }
    // A factory with a parameter: each injection builds a new provider and must pass the Activity,
    // as in parametersOf(activity).
    factory<SignInProvider> { (activity: Activity) -> GoogleSignInProvider(googleServerClientId, get(), activity) }
    // Registered as FacebookManager only, so injecting FacebookSignInProvider finds no definition.
    factory { (activity: Activity) -> FacebookManager(activity, get()) }
}
