/*
 * Each call casts the held owner to a Fragment and asks Koin for a ListFormViewModel scoped to it,
 * passing the qualifier and parameter factory through unchanged.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import androidx.lifecycle.ViewModel as t0
import androidx.lifecycle.LifecycleOwner as v
import kotlin.Function0
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.listform.ListFormViewModel
import org.koin.core.parameter.ParametersHolder as a
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.Qualifier

internal class ListFormViewModelProvider(
    private val owner: v,
    private val qualifier: Qualifier?,
    private val parameters: (() -> a)?,
) : Function0<t0> {

    override fun invoke(): t0 {
        // Only a Fragment owner works here; any other LifecycleOwner makes this cast throw
        // ClassCastException.
        return (owner as Fragment).getViewModel<ListFormViewModel>(
            qualifier,
            parameters = parameters
        )
    }
}
