/*
 * Builds a fresh Koin ParametersHolder holding the single value true on each call, matching the
 * parameter factory type of this package's providers.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.Function0
import org.koin.core.parameter.ParametersHolder as a
import org.koin.core.parameter.parametersOf

internal object TrueParametersProvider : Function0<a> {

    override fun invoke(): a {
        return parametersOf(true)
    }
}
