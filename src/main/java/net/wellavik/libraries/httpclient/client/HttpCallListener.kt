/*
 * A callback interface that receives a summary of each answered HTTP call; HttpClientListener is
 * another name for the same type.
 */
package net.wellavik.libraries.httpclient.client

/**
 * Told of every call that got a response, through ListenerInterceptor.
 */
interface HttpCallListener {
    fun onHttpCall(httpCallSummary: HttpCallSummary)
}

typealias HttpClientListener = HttpCallListener
