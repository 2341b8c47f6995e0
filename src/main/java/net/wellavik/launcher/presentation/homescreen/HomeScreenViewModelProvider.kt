/*
 * Fetches HomeScreenViewModel through Koin's getViewModel on the given lifecycle owner, with the
 * optional qualifier and parameters; the owner's ViewModel store returns the same instance on
 * later calls while it keeps it.
 */
package net.wellavik.launcher.presentation.homescreen

import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class HomeScreenViewModelProvider(
    private val owner: androidx.lifecycle.LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> HomeScreenViewModel {
    override fun invoke(): HomeScreenViewModel = owner.getViewModel(
        HomeScreenViewModel::class, qualifier, parameters
    )
}
