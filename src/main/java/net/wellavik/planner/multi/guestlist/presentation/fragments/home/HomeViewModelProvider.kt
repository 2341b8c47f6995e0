/*
 * Obtains the HomeViewModel for a lifecycle owner via Koin's fragment view-model extension,
 * forwarding the qualifier and parameters.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import androidx.lifecycle.LifecycleOwner
import kotlin.Function0
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel.HomeViewModel
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.Qualifier

internal class HomeViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?
) : Function0<HomeViewModel> {
    /**
     * The cast fails with ClassCastException unless the owner is a Fragment, so only fragments may
     * be passed.
     */
    override fun invoke(): HomeViewModel =
        (owner as Fragment).getViewModel<HomeViewModel>(qualifier, parameters = parameters)
}
