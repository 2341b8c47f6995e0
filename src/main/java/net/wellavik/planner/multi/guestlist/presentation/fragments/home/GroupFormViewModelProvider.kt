package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.functions.Function0
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.groupform.GroupFormViewModel
import org.koin.core.qualifier.Qualifier

/**
 * Resolves GroupFormViewModel for the given lifecycle owner through Koin's view model extension.
 */
internal class GroupFormViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: Function0<org.koin.core.parameter.a>?
) : Function0<GroupFormViewModel> {
    override fun invoke(): GroupFormViewModel =
        org.koin.androidx.viewmodel.ext.android.a.b(owner, GroupFormViewModel::class, qualifier, parameters)
}
