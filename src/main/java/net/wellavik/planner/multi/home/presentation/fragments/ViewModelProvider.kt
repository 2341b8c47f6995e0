/*
 * Resolves a BaseViewModel for the fragment through Koin's getViewModel, where the owner producer
 * decides which ViewModelStore keeps it, for example the activity through ActivityStoreProvider.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> BaseViewModel {

    /**
     * Every call goes back to Koin, so with an activity-based owner the fragment must be attached
     * when this runs.
     */
    override fun invoke(): BaseViewModel =
        fragment.getViewModel(
            BaseViewModel::class,
            qualifier,
            ownerProducer,
            parameters
        )
}
