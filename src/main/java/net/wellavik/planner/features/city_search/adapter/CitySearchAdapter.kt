/*
 * Shows a list of cities in a RecyclerView. setCities replaces the whole list, onBindViewHolder
 * fills each row from the binding, and a tap on a row passes that row's City to the current
 * onCityClick.
 */
package net.wellavik.planner.features.city_search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.city_search.databinding.ItemCityBinding
import net.wellavik.planner.features.city_search.models.City

/** The cities found, one row each: the name over its region; a tap hands the city to [onCityClick]. */
class CitySearchAdapter : RecyclerView.Adapter<CitySearchAdapter.CityViewHolder>() {

    /**
     * Read at tap time, not at bind time, so a callback set after binding still receives the taps;
     * while it is null, taps do nothing.
     */
    var onCityClick: ((City) -> Unit)? = null

    private val cities = mutableListOf<City>()

    /**
     * The list is copied into the adapter, so later changes to the caller's list do not show.
     * notifyDataSetChanged redraws every row, with no item animations.
     */
    fun setCities(list: List<City>) {
        cities.clear()
        cities.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CityViewHolder(ItemCityBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val city = cities[position]
        holder.binding.name.text = city.desc
        // A null region shows as an empty line, not as the text "null".
        holder.binding.region.text = city.region.orEmpty()
        // Captures this row's city. A recycled holder gets a new listener on every bind, so a tap
        // always refers to the city it currently shows.
        holder.binding.root.setOnClickListener { onCityClick?.invoke(city) }
    }

    override fun getItemCount() = cities.size

    class CityViewHolder(val binding: ItemCityBinding) : RecyclerView.ViewHolder(binding.root)
}
