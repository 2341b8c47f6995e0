/*
 * Use-case-level conversation key and its one-to-one mapping onto the repository's
 * ConversationStateInput.
 */
package net.wellavik.core.core_domain_messages.usecases.conversationsstate

import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput

/** A conversation to change: its id and the folder it is in. */
class ChangeConversationStateInput(val id: Int, val folderId: Int)

/**
 * Keeps order and size; an empty list maps to an empty list.
 */
internal fun List<ChangeConversationStateInput>.toStateInputs() = map { ConversationStateInput(it.id, it.folderId) }
