/*
 * Shows a dialog that lists SelectorCustomItem entries under one title header and reports which
 * entry was picked. create builds the fragment and fills the list before it is shown. setupItems
 * puts a Header ahead of the given items and builds a CustomItemAdapter whose two callbacks both
 * route through onItemSelected. onViewCreated attaches that adapter only if it was initialised. An
 * item click reports its index in the caller's list and dismisses the dialog, while the header
 * action dismisses without reporting.
 */
package net.wellavik.planner.ui.fragments.selectors.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import net.wellavik.planner.ui.DialogResources
import net.wellavik.planner.ui.databinding.SelectorCustomFragmentBinding

class CustomSelectorFragment : DialogFragment() {
    /**
     * Assigned only in setupItems, so a fragment built without create keeps it uninitialised and
     * its list gets no adapter.
     */
    lateinit var adapter: CustomItemAdapter
    private var onSelected: ((Int) -> Unit)? = null

    /**
     * Holds the inflated views only between onCreateView and onDestroyView.
     */
    private var binding: SelectorCustomFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, DialogResources.STYLE_SELECTOR)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SelectorCustomFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The isInitialized check avoids an UninitializedPropertyAccessException when no adapter
        // was built.
        if (::adapter.isInitialized) {
            binding?.let { setupViews(it) }
        }
    }

    private fun setupViews(binding: SelectorCustomFragmentBinding) {
        binding.recyclerView.adapter = adapter
    }

    /**
     * Example: three items become a list of four with the header at adapter position 0, so a click
     * at adapter position 2 reports index 1.
     */
    private fun setupItems(title: String, items: List<SelectorCustomItem>) {
        val updatedItems = ArrayList<SelectorCustomItem>()
        updatedItems.add(SelectorCustomItem.Header(title))
        updatedItems.addAll(items)

        adapter = CustomItemAdapter(updatedItems)
        // The header occupies the first position, so item indexes are shifted by one
        adapter.setOnItemClickListener { position ->
            onItemSelected(position - 1)
        }
        // The header action passes no position, so onSelected is skipped but dismiss() still runs.
        adapter.setHeaderAction {
            onItemSelected()
        }
    }

    /**
     * A null position skips the listener. dismiss() runs either way.
     */
    private fun onItemSelected(position: Int? = null) {
        position?.let {
            onSelected?.invoke(position)
        }
        dismiss()
    }

    /**
     * Works before or after create, because onItemSelected reads onSelected at click time; passing
     * null stops the reports, but a click still dismisses the dialog.
     */
    fun setOnSelectedListener(onItemSelected: ((Int) -> Unit)?) {
        onSelected = onItemSelected
    }

    companion object Factory {
        /**
         * setupItems runs before the fragment is attached, so the adapter already exists when
         * onViewCreated checks it.
         */
        fun create(title: String, items: List<SelectorCustomItem>) = CustomSelectorFragment()
            .apply {
                setupItems(title, items)
            }
    }

}
