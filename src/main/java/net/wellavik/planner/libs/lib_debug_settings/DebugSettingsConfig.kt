/*
 * Keeps a lazily built default DebugSettings; start calls refresh and stop calls reset, and both
 * return Unit.
 */
package net.wellavik.planner.libs.lib_debug_settings

import android.content.Context

@Suppress("UNUSED_PARAMETER")
class DebugSettingsConfig(
    context: Context,
    prodApi: String,
    val defaultValues: Lazy<DebugSettings>,
    extra: String?,
) {
    fun reset() = Unit

    fun refresh() = Unit

    fun start() = refresh()

    fun stop() = reset()
}

typealias DebugSettingsManager = DebugSettingsConfig
