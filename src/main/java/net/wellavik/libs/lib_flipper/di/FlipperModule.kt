/*
 * Koin module holding one shared FlipperManager, which receives only the bucketing id supplier and
 * the track and error callbacks.
 */
package net.wellavik.libs.lib_flipper.di

import java.io.Serializable
import net.wellavik.libs.lib_flipper.datasources.network.model.FlipperError
import net.wellavik.libs.lib_flipper.manager.FlipperManager
import org.koin.core.module.Module
import org.koin.dsl.module

/** The debug flag, API key, user id and event logger are taken as the app passes them; no read uses them. */
@Suppress("UNUSED_PARAMETER")
fun flipperModule(
    isDebug: Boolean,
    apiKey: String,
    bucketingId: () -> String?,
    userId: () -> Any?,
    onTrack: (String) -> Unit,
    onError: (FlipperError) -> Unit,
    onEvent: (String, Map<String, Serializable>) -> Unit,
): Module = module {
    // bucketingId is passed as a function, so the manager reads the current id on each fetch.
    single { FlipperManager(bucketingId, onTrack, onError) }
}
