package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import androidx.lifecycle.t0
import androidx.lifecycle.v
import kotlin.jvm.functions.Function0
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.menuform.MenuFormViewModel
import org.koin.core.parameter.a
import org.koin.core.qualifier.Qualifier

/**
 * Looks up MenuFormViewModel for owner with the given qualifier and parameters; the declared
 * return type is t0, not MenuFormViewModel.
 */
internal class MenuFormViewModelProvider(
    private val owner: v,
    private val qualifier: Qualifier?,
    private val parameters: (() -> a)?,
) : Function0<t0> {

    override fun invoke(): t0 {
        return org.koin.androidx.viewmodel.ext.android.a.b(
            owner,
            MenuFormViewModel::class,
            qualifier,
            parameters
        )
    }
}
