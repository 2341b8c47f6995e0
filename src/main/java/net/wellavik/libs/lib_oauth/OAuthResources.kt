package net.wellavik.libs.lib_oauth

import androidx.annotation.ArrayRes

/**
 * Resource ids the sign-in providers read.
 */
object OAuthResources {
    /** The permissions (scopes) asked of the sign-in providers. */
    @ArrayRes
    val permissions: Int = R.array.oauth_permissions
}
