package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import org.koin.core.parameter.b

/**
 * Koin parameters carrying the fixed size pair (1440, 1080).
 */
object ScreenSizeParametersFactory : () -> org.koin.core.parameter.a {
    /**
     * Returns the same fixed pair on every call, whatever device runs it.
     */
    override fun invoke(): org.koin.core.parameter.a = b.b(1440 to 1080, null)
}
