package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

import androidx.annotation.Keep

/** The count of unread messages left after conversations changed their read state. */
@Keep
class InboxStateResponse(val pendingMessages: Int? = null)
