/*
 * Declares the event form's view-model calls, load the detail, save the three edited values,
 * delete and refresh, along with the view state it posts and the model of edited values.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormModel

/** The event form: load it, save it (create or edit) or delete the event. */
interface EventFormActions {
    val viewState: MutableLiveData<ViewState>
    val formModel: EventFormModel

    fun getDetail()
    fun save(name: String, isShared: Boolean, shouldDuplicate: Boolean)
    fun deleteEvent()
    fun refresh()
}
