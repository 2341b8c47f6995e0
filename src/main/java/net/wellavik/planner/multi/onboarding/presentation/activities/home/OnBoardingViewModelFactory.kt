/*
 * Produces the onboarding view model by calling Koin's getViewModel for OnBoardingViewModelImpl on
 * the given lifecycle owner, passing on the optional qualifier and parameters. The result is typed
 * only as ViewModel, so callers cast it.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnBoardingViewModelImpl
import org.koin.androidx.viewmodel.ext.android.getViewModel

private class OnBoardingViewModelFactory(
    private val owner: LifecycleOwner,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(OnBoardingViewModelImpl::class, qualifier, parameters)
    }
}
