/*
 * Gets the BaseViewModel shared through Koin's getSharedViewModel, taking the store owner from
 * ownerProducer, such as ActivityViewModelStoreProvider; fragments that resolve through the same
 * owner receive the same instance, which is how the signal handlers reach shared state.
 */
package net.wellavik.launcher.presentation.homescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import org.koin.android.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class MvvmViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val parameters: (() -> DefinitionParameters)?
) : () -> BaseViewModel {
    override fun invoke(): BaseViewModel = fragment.getSharedViewModel(
        BaseViewModel::class, qualifier, ownerProducer, parameters
    )
}
