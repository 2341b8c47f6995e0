package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model

import androidx.annotation.Keep
import net.wellavik.planner.features.inbox.presentation.commons.model.Avatar

/** A friend a message can be sent to (the messages domain's JSON field names). */
@Keep
internal class Friend(val id: Int, val name: String, val avatar: Avatar? = null)

/** The friends loaded, as FriendListViewModel posts them. */
internal class FriendListContent(val friends: List<Friend>)

/** The conversation with [friend], at [url]. */
internal class FriendConversation(val friend: Friend, val url: String)
