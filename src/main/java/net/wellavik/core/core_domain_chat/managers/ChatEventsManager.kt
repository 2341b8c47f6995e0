package net.wellavik.core.core_domain_chat.managers

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.wellavik.core.core_domain_chat.entities.ChatStatus

/**
 * Tells the chat bubble when a native screen has loaded new content, so it checks the chat of what
 * is now shown.
 */
class ChatEventsManager {
    private val changes = PublishSubject.create<Unit>()

    fun observeChanges(): Observable<Unit> = changes

    fun notifyChanged() {
        changes.onNext(Unit)
    }

    /** Hands the concierge chat's status of the page shown to the bubble ([handler]), when there is one. */
    fun handleChatStatus(status: ChatStatus, handler: ChatSessionHandler?) {
        handler?.onChatStatus(status.available, status.channelId)
    }
}
