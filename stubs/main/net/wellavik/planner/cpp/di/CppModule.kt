// Stand-in wiring for the native values provider (see KaluesProvider): it hands back no secret.
package net.wellavik.planner.cpp.di

import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.koin.dsl.module

fun cppModule() = module {
    single { FlipperKaluesProvider() }
}
