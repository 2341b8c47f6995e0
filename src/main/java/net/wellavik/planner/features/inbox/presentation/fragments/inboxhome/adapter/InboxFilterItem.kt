/*
 * Models inbox filter rows as a closed set of two kinds that can be searched and paginated;
 * neither kind overrides id, so both report 0.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import android.graphics.drawable.Drawable
import net.wellavik.libraries.base.interfaces.pagination.Paginated
import net.wellavik.planner.ui.fragments.searcher.model.Searchable

sealed interface InboxFilterItem : Searchable, Paginated {

    override val id: Int
        get() = 0

    override val title: String
        get() = ""

    class SubtitledFilterItem(override val title: String, val subtitle: String, val icon: Drawable?) : InboxFilterItem

    object EmptyFilterItem : InboxFilterItem
}
