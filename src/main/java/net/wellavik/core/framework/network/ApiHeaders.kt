/*
 * Exposes the API authorization value for other clients through nested objects.
 */
package net.wellavik.core.framework.network

/** Values of the app's API headers that other clients (the realtime one) send as well. */
object ApiHeaders {
    object Authorization {
        /** The app's credentials, the value of the Authorization header of every API call. */
        object Token {
            /**
             * Reads NetworkHeaders.BasicAuthConfig on every call; nothing is cached here.
             */
            fun value(): String = NetworkHeaders.BasicAuthConfig.getValue()
        }
    }
}
