/*
 * Base for home cards that each load their own content: a subclass implements load and reports
 * through postContent or postError, which fill the two LiveData fields that the card's view
 * observes.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.lib_events.model.Event

/**
 * A home card that loads its own content: [state] is loading, its content or an error, and [card]
 * hands each new content to the card's view once.
 */
abstract class Card<T : Any>(val id: String) : ViewModel() {

    val state = MutableLiveData<ViewState2>()
    val card = MutableLiveData<Event<T>>()

    /** The content loaded last, or null. */
    @Suppress("UNCHECKED_CAST")
    fun content(): T? = (state.value as? ViewState2.Content)?.value as? T

    /** Loads the card again. */
    fun reset() {
        // This is set with value rather than posted, so reset must run on the main thread; load
        // then replaces this state.
        state.value = ViewState2.ViewStateKind
        load()
    }

    protected abstract fun load()

    protected fun postContent(content: T) {
        state.postValue(ViewState2.Content(content))
        card.postValue(Event(content))
    }

    protected fun postError(error: Throwable?) {
        state.postValue(ViewState2.Status(error is ErrorResponse.NoInternet, id))
    }
}
