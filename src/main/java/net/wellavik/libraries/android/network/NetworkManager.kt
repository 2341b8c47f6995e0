package net.wellavik.libraries.android.network

/** What the app knows about the device's network. */
interface NetworkManager {

    /** Whether the active network is connected. */
    fun hasInternet(): Boolean

    /** "wifi", "ethernet", "2g"/"3g"/"4g"/"5g" (or "mobile"), another transport's name, or "none" offline. */
    fun getConnectionType(): String

    /** Whether the error comes from being offline or from a failed connection. */
    fun isNetworkError(error: Throwable?): Boolean
}
