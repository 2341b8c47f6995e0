package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import androidx.lifecycle.t0
import androidx.lifecycle.v
import kotlin.jvm.functions.Function0
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.groupform.GroupFormViewModel
import org.koin.core.parameter.a
import org.koin.core.qualifier.Qualifier

/**
 * Looks up GroupFormViewModel for owner with the given qualifier and parameters; the declared
 * return type is t0, not GroupFormViewModel.
 */
internal class GroupFormViewModelProvider(
    private val owner: v,
    private val qualifier: Qualifier?,
    private val parameters: (() -> a)?,
) : Function0<t0> {

    override fun invoke(): t0 {
        return org.koin.androidx.viewmodel.ext.android.a.b(
            owner,
            GroupFormViewModel::class,
            qualifier,
            parameters
        )
    }
}
