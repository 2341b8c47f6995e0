/*
 * Wires a query field and a result list to a view model and an adapter that callers may supply.
 * Whatever is still null when onCreateView runs gets a default, and that default is stored back in
 * the public field. create fills the name, hint, items and dismiss callback, which onCreateView
 * and onDismiss read later, so create must come first. A LiveData observer carries each result set
 * from the view model into the adapter.
 */
package net.wellavik.planner.ui.fragments.searcher

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.DialogResources
import net.wellavik.planner.ui.fragments.searcher.adapter.SearchAdapter
import net.wellavik.planner.ui.fragments.searcher.adapter.SearchAdapterImpl
import net.wellavik.planner.ui.fragments.searcher.model.Searchable
import net.wellavik.planner.ui.fragments.searcher.viewmodel.SearchViewModel
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * A full-screen search: a query field over the results. Each change of the query goes to
 * [searchViewModel] (by default one over the titles of the items given to [create]) and its results
 * replace the items of [searchAdapter] (by default a list of titles).
 */
class SearchFragment : DialogFragment() {

    /**
     * Set these before the view is built to replace the defaults. onCreateView fills any that are
     * left null, so a later view reuses the same instances.
     */
    var searchAdapter: SearchAdapter<*>? = null
    var searchViewModel: SearchViewModel? = null

    private var name: String = ""
    private var hint: String = ""
    private var items: List<Searchable> = emptyList()
    /**
     * Runs on every dismissal, after the DialogFragment's own handling.
     */
    private var onDismissed: (() -> Unit)? = null
    private var queryInput: EditText? = null

    /** The query typed; null before the view exists. */
    val query: String? get() = queryInput?.text?.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogResources.fullScreenDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val adapter = searchAdapter ?: SearchAdapterImpl().also { searchAdapter = it }
        // The titles are passed in the order of items, so titles and items share positions.
        val viewModel = searchViewModel ?: get<SearchViewModel> { parametersOf(items.map { it.title }) }.also { searchViewModel = it }
        val input = EditText(context).apply {
            // The receiver is named because inside apply a bare hint means the EditText's own
            // property.
            hint = this@SearchFragment.hint
            isSingleLine = true
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Every edit, including clearing the field, starts a new search with the full
                // text.
                override fun afterTextChanged(s: Editable?) = viewModel.search(s.toString())
            })
        }
        // Kept so that query can read the text. It is cleared in onDestroyView.
        queryInput = input
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Each new result list replaces the adapter's items rather than adding to them.
        viewModel.searchResults.observe(this) { results -> adapter.replaceItems(results) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The pane title lets accessibility services name the search screen when it appears.
            ViewCompat.setAccessibilityPaneTitle(this, name)
            addView(input, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        // Dropping the reference makes query return null once the view is gone and stops the
        // fragment from holding the old EditText.
        queryInput = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    companion object {
        /** [name] names the search screen for accessibility; [items] are what the default view model searches. */
        fun create(
            name: String,
            hint: String,
            items: List<Searchable>,
            onDismissed: (() -> Unit)? = null,
        ) = SearchFragment().apply {
            this.name = name
            this.hint = hint
            this.items = items
            this.onDismissed = onDismissed
        }
    }
}
