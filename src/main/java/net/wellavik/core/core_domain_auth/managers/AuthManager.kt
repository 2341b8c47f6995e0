package net.wellavik.core.core_domain_auth.managers

import android.content.Context
import com.facebook.FacebookSdk

/** Readies the sign-in SDKs before the first screen: Facebook's reads its app id from the manifest. */
class AuthManager {
    @Suppress("DEPRECATION")
    fun initialize(context: Context) {
        FacebookSdk.sdkInitialize(context.applicationContext)
    }
}
