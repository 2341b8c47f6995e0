/*
 * Opens a web view fragment from a pair. The string half goes to createWebViewFragment as its
 * first argument and the Int half as its second.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@Suppress("unused")
class MessagePairHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<Pair<String, Int>, Unit> {

    fun handleMessagePair(value: Pair<String, Int>) {
        activity.createWebViewFragment(value.first, value.second)
    }

    override operator fun invoke(value: Pair<String, Int>) {
        handleMessagePair(value)
    }
}
