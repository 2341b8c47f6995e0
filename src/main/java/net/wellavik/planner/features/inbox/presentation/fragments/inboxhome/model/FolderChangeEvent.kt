/*
 * Pairs a folder switch with a flag for whether to handle it and a category that defaults to all.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

data class FolderChangeEvent(
    val folder: InboxResponse.Folder,
    val handleEvent: Boolean = true,
    val categoryId: Int = InboxResponse.Category.ALL_ID
)
