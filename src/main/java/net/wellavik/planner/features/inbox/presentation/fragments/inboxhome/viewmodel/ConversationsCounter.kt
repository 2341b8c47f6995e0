/*
 * Exposes the conversation total as a subject, so new observers get its latest value at once.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import io.reactivex.subjects.BehaviorSubject

/** The count of conversations in the folder shown, all pages together. */
interface ConversationsCounter {
    val totalCountSubject: BehaviorSubject<Int>
}
