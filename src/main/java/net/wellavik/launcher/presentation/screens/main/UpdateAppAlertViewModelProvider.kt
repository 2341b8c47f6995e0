/*
 * Each call gets an UpdateAppAlertViewModelImpl bound to the owner's lifecycle through Koin's
 * getViewModel, passing the optional qualifier and parameters. The result is typed only as
 * ViewModel, so callers must cast it before using its update-alert members.
 */
package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function0
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertViewModelImpl
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class UpdateAppAlertViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<ViewModel> {

    override operator fun invoke(): ViewModel = owner.getViewModel(
        UpdateAppAlertViewModelImpl::class,
        qualifier,
        parameters
    )
}
