/*
 * Resolves the GuestAdapter from Koin through the given Android component whenever invoked. The
 * qualifier and parameter factory are passed along unchanged.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.GuestAdapter
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

internal class GuestsAdapterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?
) : Function0<GuestAdapter> {
    override fun invoke(): GuestAdapter =
        callbacks.getKoin().get(GuestAdapter::class, qualifier, parameters)
}
