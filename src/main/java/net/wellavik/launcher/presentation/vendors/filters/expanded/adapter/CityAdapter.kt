/*
 * Lists the places found by the location search and hands the tapped one to the view model's
 * selectCity. Rows are read from the LiveData's current value on every count and bind, so they
 * always show its latest list. The constructor attaches no observer, so setLifecycleOwner must be
 * called before list changes redraw the rows.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.vendors.filters.FilterCitiesEntity
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.databinding.ItemFilterCityBinding
import net.wellavik.launcher.presentation.vendors.filters.expanded.ExpandedVendorFiltersViewModel

/** The places the location search panel found; a tap picks one. It follows [cities] while its lifecycle owner is started. */
class CityAdapter(
    private val cities: LiveData<List<FilterCitiesEntity>>,
    private var lifecycleOwner: LifecycleOwner,
    private val viewModel: ExpandedVendorFiltersViewModel,
) : RecyclerView.Adapter<CityAdapter.CityHolder>() {

    /**
     * Holds the bound row layout so onBindViewHolder reaches cityText without looking the view up
     * again.
     */
    class CityHolder(val binding: ItemFilterCityBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Drops the observers of the previous owner before adding one for the new owner, so repeated
     * calls do not stack observers; every change redraws all rows.
     */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        cities.removeObservers(lifecycleOwner)
        lifecycleOwner = owner
        cities.observe(owner) { notifyDataSetChanged() }
    }

    /**
     * Zero while the LiveData holds no value yet.
     */
    override fun getItemCount(): Int = cities.value?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CityHolder(
        ItemFilterCityBinding.bind(LayoutInflater.from(parent.context).inflate(LayoutIds.filterItemCity, parent, false))
    )

    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        // A position beyond the current list leaves the row as it was last bound.
        val city = cities.value?.getOrNull(position) ?: return
        // Joins town and name, skipping whichever is null; for example, townName "Oslo" with name
        // null gives "Oslo", and both null give empty text.
        holder.binding.cityText.text = listOfNotNull(city.townName, city.name).joinToString(", ")
        holder.itemView.setOnClickListener { viewModel.selectCity(city) }
    }
}
