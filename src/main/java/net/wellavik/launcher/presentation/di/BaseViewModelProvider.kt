/*
 * Koin definition function that builds a new BaseViewModel on every call, ignoring both the scope
 * and any supplied parameters.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BaseViewModelProvider : (Scope, ParametersHolder) -> BaseViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BaseViewModel {
        return BaseViewModel()
    }
}
