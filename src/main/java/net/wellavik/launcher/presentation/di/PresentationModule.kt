package net.wellavik.launcher.presentation.di

import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.module

/** The launcher screens' shared definitions; [httpClient] and [baseUrlVendors] build their REST services. */
fun presentationModule(httpClient: HttpClient, baseUrlVendors: Lazy<String>): Module = module {
    factory(definition = ContextUtilsProvider)
}
