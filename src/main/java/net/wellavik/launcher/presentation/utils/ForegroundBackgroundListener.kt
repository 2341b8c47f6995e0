/*
 * Forwards a lifecycle's start and stop events to a callback as foreground and background
 * notifications. It only receives them once it is registered as an observer of that lifecycle.
 */
package net.wellavik.launcher.presentation.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ForegroundBackgroundListener(private val listener: ForegroundCallbacks) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startSomething() {
        listener.onForeground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopSomething() {
        listener.onBackground()
    }

    interface ForegroundCallbacks {
        fun onForeground()
        fun onBackground()
    }
}
