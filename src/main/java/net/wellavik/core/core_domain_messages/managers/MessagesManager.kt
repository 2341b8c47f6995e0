/*
 * Keeps at most one inbox request alive for the unread badge count. Each refresh cancels the
 * previous request, asks for the smallest inbox page and posts only its pendingMessages.
 */
package net.wellavik.core.core_domain_messages.managers

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event

/** Keeps the count of unread messages that the app's badges show. */
interface MessagesManager {
    /** Asks the inbox for its unread messages and hands the count to [EventTracker.unreadCount]. */
    fun refreshUnreadCount()
}

class MessagesManagerImpl(
    private val getInbox: GetInboxUseCase,
    private val eventTracker: EventTracker
) : MessagesManager {

    private var request: Disposable? = null

    /**
     * A private target for the inbox conversion that reads only pendingMessages, defaulting to 0.
     */
    private class UnreadCount(val pendingMessages: Int = 0)

    override fun refreshUnreadCount() {
        /**
         * Disposing first means overlapping refreshes never post an older count after a newer one.
         */
        request?.dispose()
        /**
         * Limit 1 and page 1 keep the answer small. A Failure, or an error on the stream, posts
         * nothing.
         */
        request = getInbox(1, null, 1, UnreadCount::class)
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                if (result is Success) eventTracker.unreadCount().postValue(Event(result.value.pendingMessages))
            }, {})
    }
}
