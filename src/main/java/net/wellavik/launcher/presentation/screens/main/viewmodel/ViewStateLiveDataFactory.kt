package net.wellavik.launcher.presentation.screens.main.viewmodel

import androidx.lifecycle.f0
import net.wellavik.libraries.base.classes.ViewState

/**
 * Builds a new holder object for ViewState on each call.
 */
object ViewStateLiveDataFactory : () -> f0<ViewState> {
    override fun invoke(): f0<ViewState> = f0()
}
