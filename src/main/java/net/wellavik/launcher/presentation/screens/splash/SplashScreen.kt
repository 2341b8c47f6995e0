/*
 * Splash screen hosts expose a lifecycle scope, a context, and finish and next-screen actions.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope

interface SplashScreen {

    val lifecycleScope: LifecycleCoroutineScope
    val context: Context

    fun finish()
    fun showNextScreen()
}
