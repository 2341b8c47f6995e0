package net.wellavik.libraries.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import net.wellavik.libraries.android.network.NetworkProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.IOException

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class NetworkProviderTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val provider = NetworkProvider(
        connectivityManager,
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    )

    private fun activeNetwork(state: NetworkInfo.DetailedState, type: Int, subtype: Int = 0) =
        shadowOf(connectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(state, type, subtype, true, state == NetworkInfo.DetailedState.CONNECTED)
        )

    @Test
    fun `a connected wifi network is online and named wifi`() {
        activeNetwork(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI)

        assertTrue(provider.hasInternet())
        assertEquals("wifi", provider.getConnectionType())
        assertFalse(provider.isNetworkError(IllegalStateException()))
        assertTrue(provider.isNetworkError(IOException()))
    }

    @Test
    fun `a mobile network is named by its generation`() {
        activeNetwork(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)

        assertEquals("4g", provider.getConnectionType())
    }

    @Test
    fun `a disconnected network is offline and every error is a network error`() {
        activeNetwork(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI)

        assertFalse(provider.hasInternet())
        assertEquals("none", provider.getConnectionType())
        assertTrue(provider.isNetworkError(IllegalStateException()))
    }
}
