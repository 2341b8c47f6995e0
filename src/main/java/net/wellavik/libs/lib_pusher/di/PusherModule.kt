/*
 * Builds a Koin module that registers one shared Pusher, created from the given endpoint, channel
 * prefixes, key, cluster, authorization header pair and concierge class.
 */
package net.wellavik.libs.lib_pusher.di

import net.wellavik.libs.lib_pusher.Pusher
import org.koin.dsl.module

fun pusherModule(
    endpoint: String,
    channelSignedPrefix: String,
    channelAnonymousPrefix: String,
    apiKey: String,
    cluster: String,
    headersAuthorizationKey: String,
    headersAuthorizationValue: String,
    conciergeClass: Class<out Any>
) = module {
    // single makes Koin create the Pusher once and reuse it for every later request.
    single {
        Pusher(
            endpoint,
            channelSignedPrefix,
            channelAnonymousPrefix,
            apiKey,
            cluster,
            headersAuthorizationKey,
            headersAuthorizationValue,
            conciergeClass
        )
    }
}
