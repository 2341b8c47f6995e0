package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.functions.Function0
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel.HomeViewModel
import org.koin.core.qualifier.Qualifier

/**
 * Resolves HomeViewModel for the given lifecycle owner through Koin's view model extension.
 */
internal class HomeViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: Function0<org.koin.core.parameter.a>?
) : Function0<HomeViewModel> {
    override fun invoke(): HomeViewModel =
        org.koin.androidx.viewmodel.ext.android.a.b(owner, HomeViewModel::class, qualifier, parameters)
}
