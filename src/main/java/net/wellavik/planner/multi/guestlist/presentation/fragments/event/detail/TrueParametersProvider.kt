package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.jvm.functions.Function0
import org.koin.core.parameter.a
import org.koin.core.parameter.b

internal object TrueParametersProvider : Function0<a> {

    /**
     * Takes no input: every call returns b.b applied to true.
     */
    override fun invoke(): a {
        return b.b(true)
    }
}
