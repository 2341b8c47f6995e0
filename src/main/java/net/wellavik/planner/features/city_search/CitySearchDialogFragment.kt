/*
 * A full-screen dialog that searches for cities in one country. Each text edit is sent to the view
 * model as a query, and the ViewState it returns drives the progress indicator and the result
 * list. The country id is stored in the fragment arguments. The selection and dismiss callbacks
 * are set only in newInstance. Picking a city calls the selection callback and then dismisses,
 * which hides the keyboard and runs the dismiss callback.
 */
package net.wellavik.planner.features.city_search

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.announceAccessibilityText
import net.wellavik.libraries.accessibility.extensions.setAccessibilityTitle
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.android.extensions.toggleKeyboard
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.city_search.adapter.CitySearchAdapter
import net.wellavik.planner.features.city_search.databinding.CitySearchBinding
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.features.city_search.viewmodel.CitySearchViewModel
import net.wellavik.planner.features.city_search.viewmodel.CitySearchViewModelImpl
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CitySearchDialogFragment : FullScreenDialogFragment() {
    private val adapter: CitySearchAdapter by inject()
    /**
     * This is read lazily, the first time the view model is needed, so by then the arguments set
     * in newInstance are in place.
     */
    private val countryId: String? by lazy { arguments?.getString("countryId") }
    /**
     * countryId is passed to Koin as a constructor parameter when CitySearchViewModelImpl is
     * created.
     */
    private val viewModel: CitySearchViewModel by viewModel<CitySearchViewModelImpl> { parametersOf(countryId) }
    private var binding: CitySearchBinding? = null
    private var citySelectedListener: ((City) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    override fun isAppBarExpanded(): Boolean = false
    /**
     * This returns null once onDestroyView has cleared the binding.
     */
    override val appBarLayout: AppBarLayout? get() = binding?.appBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CitySearchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is cleared to stop it holding on to
        // old views.
        binding = null
    }

    /**
     * The keyboard is hidden before the dismiss callback runs. If the view is already gone, the
     * window token is null.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(binding?.input?.windowToken, 0)
        dismissListener?.invoke()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupViews(it) }
        observeViewState()
    }

    private fun observeViewState() {
        viewModel.state.observe(this, ::onViewStateChanged)
    }

    private fun onViewStateChanged(viewState: ViewState) {
        // The progress indicator is shown only while the state is Loading. Only Content changes
        // the list, so any other state leaves the old results on screen.
        binding?.progress?.setVisible(viewState is ViewState.Loading)
        if (viewState is ViewState.Content) showCities(viewState)
    }

    private fun showCities(viewState: ViewState.Content) {
        // The value is untyped, so anything that is not a City is dropped. If the value is not a
        // List, cities is null and nothing is updated.
        val cities = (viewState.value as? List<*>)?.filterIsInstance<City>()

        cities?.let {
            adapter.setCities(it)
            binding?.list?.run { playAccessibilityIfEmpty(cities.isEmpty()) }
        }
    }

    private fun RecyclerView.playAccessibilityIfEmpty(isEmpty: Boolean) {
        if (isEmpty)
            // The coroutine runs in the lifecycle scope, so it is cancelled if the lifecycle is
            // destroyed during the 500 ms wait.
            this@CitySearchDialogFragment.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                // Announce the empty result after a short delay
                delay(500L)
                // The RecyclerView is the receiver here, so the announcement is made through the
                // list view.
                announceAccessibilityText(getString(R.string.gp_acc_city_search_no_results))
            }
    }

    private fun setupViews(binding: CitySearchBinding) {
        configureToolbar(
            toolbar = binding.toolbar,
            title = getString(R.string.gp_city_search_title),
            onNavigationClick = ::dismiss
        )

        //Focus on edit text and show keyboard
        context?.showKeyboard(binding.input)

        //this listener hides keyboard if the user touches other views
        context?.hideKeyboardWhenTapOutside(binding.root)

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The whole current text is sent on every edit, not just the characters that
                // changed.
                viewModel.updateQuery(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.list.apply {
            adapter = this@CitySearchDialogFragment.adapter.apply {
                // dismiss() triggers onDismiss, so a selection hides the keyboard and then calls
                // both callbacks: selection first, then dismiss.
                onCityClick = {
                    citySelectedListener?.invoke(it)
                    dismiss()
                }
            }
            hideKeyboardOnScroll(binding.input)
        }

        setAccessibilityTitle(getString(R.string.gp_acc_city_search_form))
    }

    companion object {
        /**
         * Only countryId goes into the arguments. The two callbacks are stored in fields on the
         * new instance.
         */
        fun newInstance(
            countryId: String,
            onCitySelected: ((City) -> Unit)? = null,
            onDismiss: (() -> Unit)? = null
        ) =
            CitySearchDialogFragment().apply {
                arguments = bundleOf(Pair("countryId", countryId))
                citySelectedListener = onCitySelected
                dismissListener = onDismiss
            }
    }
}
