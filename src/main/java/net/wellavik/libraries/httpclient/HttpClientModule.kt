/*
 * Koin module that provides one shared HttpClientImpl bound as HttpClient, built with the given
 * CookieJar (possibly null) and with interceptors resolved from the factories below, which create
 * a new instance on each resolution.
 */
package net.wellavik.libraries.httpclient

import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.client.HttpClientImpl
import net.wellavik.libraries.httpclient.interceptors.HeadersInterceptor
import net.wellavik.libraries.httpclient.interceptors.ListenerInterceptor
import okhttp3.CookieJar
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun httpClientModule(okHttpClient: CookieJar?): Module = module {
	single { HttpClientImpl(okHttpClient, get(), get()) } bind HttpClient::class
	factory<HeadersInterceptor> { HeadersInterceptor() }
	factory<ListenerInterceptor> { ListenerInterceptor() }
}
