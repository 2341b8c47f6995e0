/*
 * Tests InboxHomeViewModel and FriendListViewModel with the inbox modules of InboxTest. The inbox
 * view model is created with the test and its view states are collected into states. load() can
 * switch folder through folderChangeSubject, then clears states, refreshes and returns the
 * conversation ids of the next LoadedInbox content.
 */
package net.wellavik.planner.features.inbox

import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendListContent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel.FriendListViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.*
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeViewModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxHomeTest : InboxTest() {
    private val inbox = koin.get<InboxHomeViewModel>().apply { viewStateLiveData.observeForever { states += it } }

    private fun load(folder: Int? = null): List<Int> {
        // The folder is pushed before states is cleared, so any state it triggers is dropped and
        // awaitContent returns the load that refreshInbox starts.
        folder?.let { inbox.folderChangeSubject.onNext(FolderChangeEvent(InboxResponse.Folder(it, ""))) }
        states.clear()
        inbox.refreshInbox()
        return awaitContent<InboxAction.LoadedInbox>().inbox.conversations.map { it.id }
    }

    @Test
    fun `the inbox lists its conversations by folder and marks them read`() {
        assertEquals(listOf(101, 102), load())
        assertEquals(2 to "Inbox", inbox.pendingCount to inbox.headerTitle)
        assertEquals(listOf(101), load(InboxResponse.Folder.UNREAD))
        inbox.markAllRead()
        assertEquals(listOf(101) to 0, awaitContent<InboxAction.MarkReadIds>().idList to inbox.pendingCount)
        // A second markAllRead, with nothing left unread, must report NoConversationsError instead
        // of another MarkReadIds.
        inbox.markAllRead()
        assertTrue(awaitError() is InboxError.NoConversationsError)
        assertTrue(load(InboxResponse.Folder.ARCHIVED).isEmpty())
    }

    @Test
    fun `the friends a message can be sent to are listed`() {
        val friends = koin.get<FriendListViewModel>().apply { viewState.observeForever { states += it } }
        friends.getAllFriends()
        assertEquals(listOf("Lucia", "Marco"), awaitContent<FriendListContent>().friends.map { it.name })
    }
}
