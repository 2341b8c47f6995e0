package net.wellavik.core.core_domain_chat.managers

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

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
}
