/*
 * Shows an expanded vendor filter screen made of a sticky-header provider list and a city search
 * panel. Values passed to newInstance are kept in fields, then handed to the view model when the
 * view is created, before load() runs. After that, LiveData from the view model drive the list
 * refresh, the overlay, the counter, the styling of filter items and the fading of the panel. The
 * binding is nullable and every use goes through a safe call, so an update that arrives while
 * there is no view changes nothing.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeadersLinearLayoutManager
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.presentation.AnimationIds
import net.wellavik.launcher.presentation.DrawableIds
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.ViewModelKeys
import net.wellavik.launcher.presentation.base.mvvm.BaseFragment
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.databinding.FragmentExpandedFiltersBinding
import net.wellavik.launcher.presentation.vendors.filters.expanded.adapter.CityAdapter
import net.wellavik.launcher.presentation.vendors.filters.expanded.adapter.FilterExpandedAdapter
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.showKeyboard
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExpandedFilterFragment : BaseFragment<ExpandedVendorFiltersViewModel>() {

    override val layoutId = LayoutIds.fragmentExpandedFilters
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FragmentExpandedFiltersBinding.inflate(inflater, container, false).also { binding = it }.root

    /**
     * Set only by newInstance and read once in initViewModel. A null value is passed on to the
     * view model unchanged.
     */
    private var selectedFilters: HashMap<String, Any?>? = null
    private var locationQuery: String? = null
    private var city: ProvidersCity? = null

    /**
     * Assigned in onCreateView and set back to null in onDestroy.
     */
    private var binding: FragmentExpandedFiltersBinding? = null

    override val viewModel: ExpandedVendorFiltersViewModel by viewModel()
    /**
     * Obtained through Koin's sharedViewModel and bound to the layout under
     * ViewModelKeys.hostViewModel, next to this fragment's own view model.
     */
    private val hostViewModel: BaseViewModel by sharedViewModel()
    override val viewModelBindings: Map<Int, ViewModel>
        get() = mapOf(ViewModelKeys.viewModel to viewModel, ViewModelKeys.hostViewModel to hostViewModel)

    companion object {
        // The three values are assigned to the new instance's fields and reach the view model only
        // when initViewModel runs.
        fun newInstance(filters: HashMap<String, Any?>?, query: String?, city: ProvidersCity?): ExpandedFilterFragment {
            return ExpandedFilterFragment().apply {
                selectedFilters = filters
                locationQuery = query
                this.city = city
            }
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupCityList()
    }

    private fun initViewModel() = viewModel.apply {
        // The three apply calls come before load() so that the load starts with the passed
        // filters, query and city already in place.
        applySelectedFilters(selectedFilters)
        applyLocationQuery(locationQuery)
        applyCity(city)
        load()

        // Builds the list on the first update, afterwards only refreshes it
        providers.observeChanges(viewLifecycleOwner) {
            binding?.providersList?.run {
                // The adapter is built with viewModel.providers, so a later emission only needs a
                // full notify. The first emission finds no adapter, and the elvis branch builds
                // the list instead.
                adapter ?.notifyDataSetChanged() ?: setupProvidersList()
            }
        }

        overlayVisible.observe(viewLifecycleOwner) {
            binding?.overlay?.isVisible = it
        }
        filterItemUpdates.observe(viewLifecycleOwner) { (isChecked, cb, tv) ->
            styleFilterItem(isChecked, cb, tv)
        }

        // The value can be true, false or something else. Any other value, such as null, falls to
        // the else branch and leaves the panel as it is.
        panelState.observe(viewLifecycleOwner) {
            when (it) {
                false -> hideFilterPanelAnimated()
                true -> {
                    showFilterPanelAnimated()
                    // The keyboard is opened for the city input only when the panel opens. Both
                    // animations hide it first.
                    binding?.filterPanel?.cityInput?.let {
                        it.context?.showKeyboard(it)
                    }
                }
                else -> Unit
            }
        }

        counterVisibility.observe(viewLifecycleOwner) {
            binding?.counter?.isVisible = it
        }
    }

    /**
     * Every update also hides the keyboard. The size and colour are set after setTextAppearance
     * because a text appearance can replace both. This way, either state always ends at 17sp with
     * the filterText colour.
     */
    private fun styleFilterItem(isChecked: Boolean, cb: CheckBox, tv: TextView) {
        context?.hideKeyboard()
        cb.isChecked = isChecked
        if(isChecked){
            TextViewCompat.setTextAppearance(tv, AnimationIds.filterSelected)
        }else {
            TextViewCompat.setTextAppearance(tv, AnimationIds.filterUnselected)
        }

        tv.textSize = 17f
        context?.run {
            tv.setTextColor(getColorCompat(DrawableIds.filterText))
        }

    }

    private fun setupProvidersList() = binding?.providersList?.apply {
        // This tells the RecyclerView that changes to the adapter contents do not change its own
        // size, so the repeated notifyDataSetChanged calls do not re-measure the list itself.
        setHasFixedSize(true)
        val lm = StickyHeadersLinearLayoutManager<FilterExpandedAdapter>(activity, RecyclerView.VERTICAL, false)
        layoutManager = lm
        val adapter = FilterExpandedAdapter(viewModel.providers, viewModel, this@ExpandedFilterFragment)
        setAdapter(adapter)
        addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
    }

    private fun setupCityList() = binding?.filterPanel?.citiesList?.apply {
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val adapter = CityAdapter(viewModel.cities, this@ExpandedFilterFragment, viewModel)
        adapter.setLifecycleOwner(this@ExpandedFilterFragment)
        this@apply.adapter = adapter
        val inputField = binding?.filterPanel?.cityInput
        // Scrolling the city list hides the keyboard that was opened for the city input.
        inputField?.let { hideKeyboardOnScroll(it) }
    }


    private fun hideFilterPanelAnimated() {
        binding?.filterPanel?.let { filterPanel ->
            if (filterPanel.panel.alpha == 1f) {
                context?.hideKeyboard()
                val panel = filterPanel.panel

                panel.alpha = 1f
                panel.animate()
                    .alpha(0f)
                    .setDuration(150)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) = Unit
                        override fun onAnimationEnd(p0: Animator) {
                            filterPanel.panel.isVisible = false
                        }
                        override fun onAnimationCancel(p0: Animator) = Unit
                        override fun onAnimationRepeat(p0: Animator) = Unit
                    })
            }

        }
    }

    private fun showFilterPanelAnimated() {
        binding?.filterPanel?.let { filterPanel ->
            if (filterPanel.panel.alpha == 0f) {
                context?.hideKeyboard()
                val panel = filterPanel.panel

                panel.alpha = 0f
                panel.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                            filterPanel.panel.isVisible = true
                        }
                        override fun onAnimationEnd(p0: Animator) = Unit
                        override fun onAnimationCancel(p0: Animator) = Unit
                        override fun onAnimationRepeat(p0: Animator) = Unit
                    })
            }

        }
    }

    /**
     * Emptied through clearViewCache, which onDestroyView calls after the base class has finished
     * its own teardown.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
