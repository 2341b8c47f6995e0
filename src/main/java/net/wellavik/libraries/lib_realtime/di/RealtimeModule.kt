package net.wellavik.libraries.lib_realtime.di

import org.koin.dsl.module

/** Nothing in the app resolves a realtime definition (realtime messages come through lib_pusher). */
fun realtimeModule() = module { }
