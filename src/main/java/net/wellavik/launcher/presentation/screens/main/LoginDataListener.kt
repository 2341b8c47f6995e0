/*
 * Passes each login data string unchanged to the wrapped listener.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1

internal class LoginDataListener(
    private val listener: Function1<String, Unit>
) : Function1<String, Unit> {

    override fun invoke(loginData: String) {
        listener.invoke(loginData)
    }
}
