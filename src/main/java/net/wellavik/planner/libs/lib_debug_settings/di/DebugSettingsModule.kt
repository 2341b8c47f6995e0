/*
 * Registers DebugSettingsConfig as a factory, so every injection builds a new one from the
 * caller's context and the module's fixed arguments.
 */
package net.wellavik.planner.libs.lib_debug_settings.di

import android.content.Context
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import net.wellavik.planner.libs.lib_debug_settings.DebugSettingsConfig
import org.koin.dsl.module

/** The screens pass themselves as the context: `inject { parametersOf(activity) }`. */
fun debugSettingsModule(prodApi: String, defaultValues: Lazy<DebugSettings>, extra: String?) = module {
    // defaultValues is passed on still Lazy; nothing here reads it.
    factory { (context: Context) -> DebugSettingsConfig(context, prodApi, defaultValues, extra) }
}
