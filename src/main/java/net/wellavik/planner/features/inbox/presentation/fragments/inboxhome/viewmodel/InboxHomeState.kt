/*
 * Describes the inbox home screen's state. Its BehaviorSubjects replay the latest pending count,
 * loading flag and folder change to each new subscriber. Beside them sit the categories, the
 * chosen category, and the empty-state and friends flags.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import io.reactivex.subjects.BehaviorSubject
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

interface InboxHomeState {

    val pendingCountSubject: BehaviorSubject<Int>
    fun setLoading(value: Boolean)
    val loadingSubject: BehaviorSubject<Boolean>
    val isEmptyState: Boolean
    val folderChangeSubject: BehaviorSubject<FolderChangeEvent>
    val categories: List<InboxResponse.Category>
    val selectedCategory: InboxResponse.Category
    val hasFriendsVisible: Boolean
    fun setCategory(category: InboxResponse.Category)

}
