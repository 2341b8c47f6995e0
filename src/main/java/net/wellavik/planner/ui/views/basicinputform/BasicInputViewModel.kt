package net.wellavik.planner.ui.views.basicinputform

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

/**
 * View model backing a basic input form that adds, updates or removes a named entity.
 */
interface BasicInputViewModel: ConnectionErrorView2 {

    /**
     * Gets the view state LiveData for the ViewModel.
     */
    fun getViewStateLiveData(): LiveData<Event<ViewState>>

    /**
     * Adds a new entity to the form.
     */
    fun saveInputText(entityName: String)

    /**
     * Updates an existing entity with new data.
     */
    fun updateEntity(entityId: Int, updatedName: String)

    /**
     * Removes an existing entity from the form.
     */
    fun removeEntity(entityId: Int)

    /**
     * Validates input text; by default a name needs at least three characters.
     */
    fun isValidInput(entityName: String): Boolean {
        // length counts UTF-16 units, spaces included. So "ab" fails, while "abc" and three spaces
        // pass. Override this to change which names enable Save.
        return entityName.length >= 3
    }

    /**
     * Call this when the ViewModel should clear all resources
     */
    fun onCleared()
}
