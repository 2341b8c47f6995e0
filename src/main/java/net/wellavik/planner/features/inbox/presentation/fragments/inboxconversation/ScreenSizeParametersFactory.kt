/*
 * A stateless singleton supplier. Every call builds a new ParametersHolder with the size pair in
 * the first position and null in the second.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import org.koin.core.parameter.parametersOf

/**
 * Koin parameters carrying the fixed size pair (1440, 1080).
 */
object ScreenSizeParametersFactory : () -> org.koin.core.parameter.ParametersHolder {
    /**
     * Koin reads these parameters by position, so their order matters.
     */
    override fun invoke(): org.koin.core.parameter.ParametersHolder = parametersOf(1440 to 1080, null)
}
