/*
 * Shows a guest's events as a horizontal nested list. Each bind builds a fresh EventAdapter and
 * detaches the observer left by the previous bind. It then observes the new LiveData, using the
 * view's context as the lifecycle owner. observedEvents and eventsObserver keep that pair so the
 * next bind can remove it. Every emitted list is copied with a blank GuestEvent appended before it
 * reaches the adapter.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.math.roundToInt
import net.wellavik.libraries.android.extensions.createHorizontalLpx
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestlistD
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.GuestEventsBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.events.EventAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent

class EventsViewHolder(viewBinding: GuestEventsBinding, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(viewBinding.root, adapter) {

    private val binding: GuestEventsBinding = viewBinding
    private var observedEvents: LiveData<List<GuestEvent>>? = null
    private var eventsObserver: Observer<List<GuestEvent>>? = null

    fun bindEvents(events: LiveData<List<GuestEvent>>?, listener: ((Int?) -> Unit)?) {

        val rv = binding.recycler
        val eventAdapter = EventAdapter()
        // If the context is not a LifecycleOwner, nothing is observed and the new adapter gets no
        // items.
        val owner = itemView.context as? LifecycleOwner
        // Removing the old observer first stops the previous LiveData from pushing into an adapter
        // that is no longer attached.
        eventsObserver?.let { observedEvents?.removeObserver(it) }
        eventsObserver = null
        observedEvents = null

        if (owner != null) {
            val observer = Observer<List<GuestEvent>> { eventsList ->
                // An empty event is always appended after the observed ones
                val newList = eventsList.toMutableList()
                // Three observed events give the adapter four items.
                newList.add(GuestEvent(null, "", "", ""))
                eventAdapter.setItems(newList)
            }
            eventsObserver = observer
            observedEvents = events
            events?.observe(owner, observer)
        }

        // The clicked position is passed on unchanged; a null listener ignores the click.
        eventAdapter.onItemClickListener = { position ->
            listener?.invoke(position)
        }
        rv.adapter = eventAdapter
        // The spacing dimension is rounded to whole pixels, so 12.6 becomes 13.
        rv.createHorizontalLpx(
            itemView.context.resources.getDimension(GuestlistD.events_spacing).roundToInt()
        )
    }

    companion object {
        val layoutId = GuestlistIds.guest_events
    }
}
