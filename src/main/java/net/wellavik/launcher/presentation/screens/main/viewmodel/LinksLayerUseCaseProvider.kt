/*
 * Resolves a LinksLayerUseCase from the given Koin scope, using the stored qualifier and
 * parameters. The lookup is deferred until invoke, and each call repeats it.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import net.wellavik.core.core_domain_linkslayer.usecases.LinksLayerUseCase
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class LinksLayerUseCaseProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> LinksLayerUseCase {
    override fun invoke(): LinksLayerUseCase = scope.get(
        LinksLayerUseCase::class,
        qualifier,
        parameters,
    )
}
