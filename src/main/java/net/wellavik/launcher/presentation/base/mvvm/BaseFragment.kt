/*
 * Inflates a screen's layout and, once the view exists, sets the view models on its data binding
 * and ties the binding to the view's lifecycle. A subclass supplies layoutId and viewModel, and
 * overrides viewModelBindings to pass the models its layout variables need.
 */
package net.wellavik.launcher.presentation.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * A screen drawn from a data-bound layout: [layoutId] is inflated unless the screen inflates its
 * own, and each of [viewModelBindings] is set on the layout's binding under its variable id.
 */
abstract class BaseFragment<VM : ViewModel> : Fragment() {
    abstract val layoutId: Int
    abstract val viewModel: VM
    open val viewModelBindings: Map<Int, ViewModel> get() = emptyMap()

    /**
     * A layout without data binding yields no binding, so it is inflated plainly, and
     * onViewCreated then finds no binding to set up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, container, false)?.root
            ?: inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataBindingUtil.getBinding<ViewDataBinding>(view)?.run {
            viewModelBindings.forEach { (id, model) -> setVariable(id, model) }
            lifecycleOwner = viewLifecycleOwner
            executePendingBindings()
        }
    }

    /** Drops the views the screen keeps for quick lookups. */
    open fun clearViewCache() {}
}
