/*
 * Feeds an auto-complete city box from results the presenter has already matched. setCities or
 * onLoginRequired replace the rows, and a single message row stands in when there are none. Its
 * Filter passes every row through and only refreshes, so the box never drops suggestions based on
 * its own text. Tapping a clickable city hides the drop-down through the listener, then hands the
 * city to the presenter's selectCity.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import net.wellavik.launcher.presentation.screens.providers.VendorFilter
import net.wellavik.launcher.presentation.screens.providers.VendorsView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.mariages.launcher.R

/**
 * The drop-down of a vendor list's city box: the cities the directory found for the text (already
 * matched, so the box's own filtering keeps them all). A tap searches the list in that city.
 */
class CityAdapter(
    context: Context,
    private val presenter: VendorsView,
    private val listener: Listener,
    private val searchEnabled: Boolean
) : BaseAdapter(), Filterable {

    /** The city box that owns the drop-down. */
    interface Listener : VendorFilter {
        fun onSearchCleared()

        fun setDropDownMaxHeight(height: Int)
    }

    private val inflater = LayoutInflater.from(context)
    private var cities: List<Provider.City> = emptyList()
    private var message: String? = null

    /**
     * The cities found for [query]; null when the search failed, which shows "no matches" as an
     * empty result does.
     */
    fun setCities(cities: List<Provider.City>?, query: String?, clickable: Boolean, cached: Boolean) {
        // A city is clickable only when both clickable and searchEnabled are true.
        this.cities = cities.orEmpty().onEach { it.setClickable(clickable && searchEnabled) }
        message = if (this.cities.isEmpty()) inflater.context.getString(R.string.cities_no_coincidences) else null
        notifyDataSetChanged()
    }

    /** Saved places need a signed-in user: the drop-down says so. */
    fun onLoginRequired() {
        cities = emptyList()
        message = inflater.context.getString(R.string.cities_login_required)
        notifyDataSetChanged()
    }

    /**
     * A message always means exactly one row, whatever the cities hold.
     */
    override fun getCount(): Int = if (message != null) 1 else cities.size

    override fun getItem(position: Int): Any? = cities.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.item_list_suggest, parent, false)
        val title = view.findViewById<TextView>(R.id.tvTitle)
        val city = cities.getOrNull(position)
        // The message row removes any click listener a recycled city row left behind.
        if (message != null || city == null) {
            title.text = message
            view.setOnClickListener(null)
        } else {
            // Shows the town name, else the geozone name, then the region, with a repeat removed.
            // Town A in region B reads "A, B", and town A in region A reads just "A".
            title.text = listOfNotNull(city.townName ?: city.geozoneName, city.regionName).distinct().joinToString(", ")
            view.setOnClickListener {
                // A tap on an unclickable city does nothing.
                if (city.isClickable()) {
                    listener.hideDropDown()
                    presenter.selectCity(city)
                }
            }
        }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        // Reports the current count unchanged and ignores the typed text.
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply { count = getCount() }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            notifyDataSetChanged()
        }

        // A city converts to its town name, or to an empty string when it has none; anything else
        // also converts to an empty string.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? Provider.City)?.townName.orEmpty()
    }
}
