/*
 * Feeds a search box's drop-down with suggestions the caller has already matched. setSuggestions
 * replaces the list, getView draws each label, and the filter hands the whole list back so nothing
 * is dropped. A tap first drops the box's focus and then asks the screen to open the suggestion.
 */
package net.wellavik.launcher.presentation.screens.providers.categories.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.SearchBoxCallback
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.mariages.launcher.R

/**
 * The drop-down of a category search box. The suggestions come already matched from the
 * directory, so the box's own filtering keeps them all; a tap opens the suggestion and closes the
 * box.
 */
class SuggestAdapter(
    private val screen: ProvidersView?,
    private val searchBox: SearchBoxCallback,
    context: Context
) : BaseAdapter(), Filterable {

    private val inflater = LayoutInflater.from(context)
    private var suggestions: List<Provider.Suggest> = emptyList()

    fun setSuggestions(suggestions: List<Provider.Suggest>) {
        // toList copies the list, so later changes to the caller's mutable list don't change the
        // rows until the next call.
        this.suggestions = suggestions.toList()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = suggestions.size

    override fun getItem(position: Int): Provider.Suggest = suggestions[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is reused when one is given, so the label and the click handler are set
        // again on every call.
        val view = convertView ?: inflater.inflate(R.layout.item_list_suggest, parent, false)
        val suggest = getItem(position)
        view.findViewById<TextView>(R.id.tvTitle).text = suggest.display
        view.setOnClickListener {
            // With no screen, the tap only closes the box.
            searchBox.clearSearchFocus()
            screen?.showSuggestion(suggest)
        }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply {
                // The typed constraint is ignored: three suggestions stay three whatever is typed.
                values = suggestions
                count = suggestions.size
            }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // count here is the adapter's own row count. When it is zero, the drop-down is told
            // its data is gone.
            if (count > 0) notifyDataSetChanged() else notifyDataSetInvalidated()
        }

        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? Provider.Suggest)?.display.orEmpty()
    }
}
