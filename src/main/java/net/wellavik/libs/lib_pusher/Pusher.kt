/*
 * Wraps one Pusher realtime client and keeps it subscribed to at most one channel. The constructor
 * builds options holding the cluster and, when an endpoint is given, an HTTP authorizer that sends
 * one fixed header. The client exists only for a non-empty API key, and every public call does
 * nothing without it. setChannel picks the signed or anonymous prefix and swaps the subscription,
 * while connect and disconnect open and close the socket.
 */
package net.wellavik.libs.lib_pusher

import com.pusher.client.PusherOptions
import com.pusher.client.util.HttpAuthorizer
import com.pusher.client.Pusher as PusherClient

/**
 * The realtime connection: a Pusher client for [apiKey] on [cluster]. Signed (private) channels
 * are authorized by [endpoint], which gets the [headersAuthorizationKey] header; anonymous
 * channels need no authorization. [conciergeClass], the type the concierge chat events carry, is
 * taken for the event handling of the main screen's state, which nothing in the build binds yet.
 */
class Pusher(
    endpoint: String,
    private val channelSignedPrefix: String,
    private val channelAnonymousPrefix: String,
    apiKey: String,
    cluster: String,
    headersAuthorizationKey: String,
    private val headersAuthorizationValue: String,
    conciergeClass: Class<out Any>
) {

    // Without an authorization endpoint (the native values' stand-in has none) only anonymous
    // channels can be joined, so no authorizer is set.
    val options: PusherOptions = PusherOptions()
        .setCluster(cluster)
        .apply {
            // HttpAuthorizer sends this header with each request it makes to the endpoint to
            // authorize a private channel.
            if (endpoint.isNotEmpty()) setAuthorizer(HttpAuthorizer(endpoint).apply {
                setHeaders(mapOf(headersAuthorizationKey to headersAuthorizationValue))
            })
        }

    // Without an API key (the native values' stand-in has none) there is no realtime service to
    // reach, and the channel calls below do nothing.
    private val client: PusherClient? = apiKey.takeIf { it.isNotEmpty() }?.let { PusherClient(it, options) }

    /**
     * The full name, prefix plus channel, of the current subscription. It is kept so the next
     * setChannel can unsubscribe it, and it is null before the first call.
     */
    private var channelName: String? = null

    /**
     * Subscribes to [channel] in place of the previous one: the signed channel when there is an
     * authorization value, else the anonymous one. The subscription is made once connected.
     */
    fun setChannel(channel: String) {
        val client = client ?: return
        // Unsubscribes the previous channel first, so events from only one channel arrive at a
        // time.
        channelName?.let(client::unsubscribe)
        // The choice depends on the authorization value, not on the endpoint. For example, a
        // signed prefix of "private-" and channel "42" give "private-42". The Pusher client
        // accepts only private channel names that start with "private-".
        val signed = headersAuthorizationValue.isNotEmpty()
        val name = (if (signed) channelSignedPrefix else channelAnonymousPrefix) + channel
        if (signed) client.subscribePrivate(name) else client.subscribe(name)
        channelName = name
    }

    fun connect() {
        // With no client this is a silent no-op, and so is disconnect below.
        client?.connect()
    }

    fun disconnect() {
        client?.disconnect()
    }
}
