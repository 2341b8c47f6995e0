/*
 * The adapter and the screen share this one list. replaceWith swaps the content in place and only
 * then notifies, so observers always read the new sections.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/** The sections on screen; the list adapter reads this same list, and [observeChanges] tells when to redraw it. */
class FilterGroupList : ArrayList<FilterExpandedGroup>() {
    /**
     * Every set reaches active observers even though the value never changes; setting a LiveData
     * value must happen on the main thread.
     */
    private val changes = MutableLiveData<Unit>()

    fun observeChanges(owner: LifecycleOwner, onChange: () -> Unit) = changes.observe(owner) { onChange() }

    fun replaceWith(groups: List<FilterExpandedGroup>) {
        clear()
        addAll(groups)
        notifyChanged()
    }

    fun notifyChanged() {
        changes.value = Unit
    }
}
