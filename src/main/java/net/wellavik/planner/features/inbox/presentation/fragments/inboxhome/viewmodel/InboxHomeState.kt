package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import io.reactivex.subjects.a
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

interface InboxHomeState {

    /**
     * Pending count, loading flag and folder changes can be observed. Categories and the selected
     * category are read as current values.
     */
    val pendingCountSubject: a<Int>
    fun setLoading(value: Boolean)
    val loadingSubject: a<Boolean>
    val isEmptyState: Boolean
    val folderChangeSubject: a<FolderChangeEvent>
    val categories: List<InboxResponse.Category>
    val selectedCategory: InboxResponse.Category
    val hasFriendsVisible: Boolean
    fun setCategory(category: InboxResponse.Category)

}
