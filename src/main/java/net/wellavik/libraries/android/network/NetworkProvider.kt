/*
 * NetworkManager built on the legacy NetworkInfo API, hence the deprecation suppression. Every
 * call reads the active network afresh: hasInternet and getConnectionType both go through
 * activeNetwork. getConnectionType maps the transport and mobile subtype to a short label, and
 * isNetworkError combines the connection state with the error's type.
 */
package net.wellavik.libraries.android.network

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import java.io.IOException
import java.util.Locale

/**
 * Answers from the system's ConnectivityManager. The mobile generation is read from the active
 * network's subtype (a TelephonyManager network type) rather than from telephonyManager, whose
 * getNetworkType needs the phone-state permission from API 30 on.
 */
@Suppress("DEPRECATION")
class NetworkProvider(
    private val connectivityManager: ConnectivityManager?,
    private val telephonyManager: TelephonyManager?
) : NetworkManager {

    /**
     * A network that is only connecting counts as absent, as does a missing connectivity manager.
     */
    private val activeNetwork: NetworkInfo?
        get() = connectivityManager?.activeNetworkInfo?.takeIf { it.isConnected }

    override fun hasInternet(): Boolean = activeNetwork != null

    override fun getConnectionType(): String {
        val network = activeNetwork ?: return "none"
        // Other transports use their type name lowercased with Locale.ROOT, so the device locale
        // cannot change the letters.
        return when (network.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            ConnectivityManager.TYPE_MOBILE -> mobileGeneration(network.subtype)
            else -> network.typeName.lowercase(Locale.ROOT)
        }
    }

    /**
     * Offline makes any error a network error; when online, a null error gives false.
     */
    override fun isNetworkError(error: Throwable?): Boolean =
        !hasInternet() || error is IOException || error is ErrorResponse.NoInternet || error is NoInternet

    private fun mobileGeneration(networkType: Int): String = when (networkType) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2g"
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3g"
        // IWLAN is grouped with 4g; unlisted subtypes, unknown included, fall back to "mobile".
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4g"
        TelephonyManager.NETWORK_TYPE_NR -> "5g"
        else -> "mobile"
    }
}
