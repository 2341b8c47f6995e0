/*
 * Supplies ConversationViewModel through Koin's Fragment view-model lookup, using the stored
 * qualifier and parameter supplier.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import androidx.fragment.app.Fragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.ConversationViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ConversationViewModelProvider(
    private val owner: androidx.lifecycle.LifecycleOwner,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> ConversationViewModel {
    /**
     * The owner is typed as LifecycleOwner but must be a Fragment, or the cast throws. By default
     * the view model is tied to that fragment, so later calls return the same instance while the
     * fragment's store lives.
     */
    override fun invoke(): ConversationViewModel =
        (owner as Fragment).getViewModel<ConversationViewModel>(qualifier, parameters = parameters)
}
