/*
 * A Koin parameter factory that always supplies the single integer parameter 0.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import kotlin.Function0
import org.koin.core.parameter.parametersOf

object ZeroParametersFactory : Function0<org.koin.core.parameter.ParametersHolder> {
    override fun invoke(): org.koin.core.parameter.ParametersHolder = parametersOf(0)
}
