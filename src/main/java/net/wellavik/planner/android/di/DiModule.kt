/*
 * Builds a Koin module that wires up Android-specific services, each also resolvable through the
 * interface named in its bind. ImagePicker is a factory, so every injection gets a new instance.
 * The network provider, the cookie handler and the utils are singletons, created on first request
 * and shared after that.
 */
package net.wellavik.planner.android.di

import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.android.network.NetworkProvider
import net.wellavik.planner.android.managers.handler.WebviewCookieHandler
import net.wellavik.planner.android.managers.images.ImagePicker
import net.wellavik.planner.android.managers.images.ImagePickerImpl
import net.wellavik.planner.android.utils.PlannerUtils
import net.wellavik.planner.android.utils.UtilsHelper
import okhttp3.CookieJar
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun androidModule(
    connectivityManager: ConnectivityManager?,
    telephonyManager: TelephonyManager?
): Module {
    return module {
        // When resolving ImagePicker, the caller must pass at least two parameters, which go in
        // order to the ImagePickerImpl constructor.
        factory { params ->
            ImagePickerImpl(params.component1(), params.component2())
        } bind ImagePicker::class
        single {
            NetworkProvider(connectivityManager, telephonyManager)
        } bind NetworkManager::class
        single {
            WebviewCookieHandler(
                endpointsConfig = get(),
                cookiesNotAllowed = listOf(
                    "PHPSESSID",
                    "gp_anon_id"
                )
            )
        } bind CookieJar::class
        single { UtilsHelper() } bind PlannerUtils::class
    }
}
