/*
 * Binds one InboxHomeState to the inbox list header, made of a category filter bar and a message
 * header. Construction first fills the filter bar from the state's categories and selected
 * category, then subscribes to pending count, folder changes and loading. Folder events show or
 * hide the bar and move the checked chip, and loading turns header actions and chips off or on.
 * Picking a chip sends the category back through setCategory, and updateActionState derives the
 * header actions from the folder, the selected category and loading.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.accessibility.extensions.setAccessibilityState
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.FilterChipView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.InboxHomeHeaderBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeState
import net.wellavik.planner.features.inbox.presentation.views.InboxMessageHeaderView.ActionState

/**
 * Header row of the inbox list. All subscriptions are made once in init, so this holder follows
 * state only through these subjects. They go into [disposables], which the screen clears when its
 * view is destroyed.
 */
internal class InboxHomeViewHolder(
    private val inboxHomeHeader: InboxHomeState,
    private val onNewMessageClick: () -> Unit,
    private val viewBinding: InboxHomeHeaderBinding,
    private val disposables: CompositeDisposable
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        with(viewBinding) {
            with(categoryTabs) {
                prepareUI()
            }
            with(messageHeader) {
                with(inboxHomeHeader) {
                    pendingCountSubject.subscribe {
                        numMessages = it
                    }.addTo(disposables)

                    // Cargar el estado inicial de los actions
                    updateActionState()

                    // The qualified this forces the constructor lambda, because an unqualified
                    // name inside these with blocks resolves to a receiver's member first.
                    onNewMessageClick = {
                        this@InboxHomeViewHolder.onNewMessageClick()
                    }
                    folderChangeSubject.subscribe { event ->
                        if (event.handleEvent) {
                            // The same id-1 folder test gates the category bar here, in prepareUI
                            // and in updateActionState.
                            val isFolderInbox = 1 == event.folder.id
                            categoryTabs.visible = isFolderInbox && categories.isNotEmpty()
                            if (isFolderInbox) {
                                // findViewByPosition returns null for chips that are not laid out,
                                // so only on-screen chips get unchecked.
                                for (i in categories.indices) {
                                    (categoryTabs.layoutManager?.findViewByPosition(i) as? FilterChipView)?.checked = false
                                }
                                val newCategoryPositon = categories.indexOfFirst { category ->
                                    category.id == event.categoryId
                                }
                                // An unknown categoryId gives -1 and falls back to position 0.
                                // With empty categories the bar is hidden and the lookup at 0
                                // finds no view.
                                val newCategoryValidPosition = if (newCategoryPositon >= 0) {
                                    newCategoryPositon
                                } else {
                                    0
                                }

                                (categoryTabs.layoutManager?.findViewByPosition(newCategoryValidPosition) as? FilterChipView)?.let { categoryChip ->
                                    categoryChip.checked = true
                                    // The scroll only happens when the target chip view exists, so
                                    // an off-screen target is neither checked nor scrolled to.
                                    categoryTabs.scrollToPosition(newCategoryValidPosition)
                                }
                            }
                        }
                    }.addTo(disposables)
                    // HIDDEN is kept as is, and loading only switches between DISABLED and
                    // ENABLED.
                    loadingSubject.subscribe { isEditing ->
                        // Actualizar el estado de edición - habilitar/deshabilitar actions
                        if (actionState != ActionState.HIDDEN) {
                            actionState = if (isEditing) ActionState.DISABLED else ActionState.ENABLED
                        }
                        
                        // Habilitar/deshabilitar la barra de categorías
                        categoryTabs.isEnabled = !isEditing
                        
                        // Habilitar/deshabilitar las categorías individuales
                        if (categories.isNotEmpty()) {
                            for (i in categories.indices) {
                                // getChildAt counts attached child views, not adapter positions,
                                // so this only reaches chips that are currently laid out.
                                categoryTabs.getChildAt(i)?.let { categoryView ->
                                    categoryView.isEnabled = !isEditing
                                }
                            }
                        }
                    }.addTo(disposables)
                }
            }
        }
    }

    private fun GPFilterBarView.prepareUI() {
        // A subject without a value gives null here, which makes isInbox false and hides the bar.
        val currentFolder = inboxHomeHeader.folderChangeSubject.value
        val isInbox = currentFolder?.folder?.id == 1
        visible = isInbox && inboxHomeHeader.categories.isNotEmpty()

        val selectedId = inboxHomeHeader.selectedCategory?.id

        val newItems = inboxHomeHeader.categories.map { category ->
            GPFilterBarItem(category.id, category.title, category.id == selectedId)
        }

        submitItems(newItems)

        // Ids not found in categories are ignored. Otherwise the bar scrolls to the match before
        // the state is told of the new category.
        onItemSelected = { selectedItem ->
            inboxHomeHeader.categories.firstOrNull { category -> category.id == selectedItem.id }?.let { selected ->
                scrollToPosition(inboxHomeHeader.categories.indexOf(selected))

                inboxHomeHeader.setCategory(selected)
            }
        }

        this.itemAccessibilityPrefix = resources.getString(R.string.inbox_filter_messages_by)

        // Scroll to selected category after view is laid out
        this.post {
            // Posted so the scroll runs after the bar has laid out the items submitted above.
            scrollToSelectedCategory()
        }
    }

    private fun GPFilterBarView.scrollToSelectedCategory() {
        val selectedIndex = inboxHomeHeader.categories.indexOfFirst { category ->
            inboxHomeHeader.selectedCategory?.id == category.id
        }
        // No selected category, or one missing from the list, leaves the scroll position
        // untouched.
        if (selectedIndex >= 0) {
            this.scrollToPosition(selectedIndex)
        }
    }

    /**
     * Actions show only when hasFriendsVisible is set, the folder id is 1 and the selected
     * category id is 0 or 3. For example, id 3 while loading gives DISABLED, and a null id gives
     * HIDDEN.
     */
    fun updateActionState() {
        with(viewBinding.messageHeader) {
            val currentFolder = inboxHomeHeader.folderChangeSubject.value
            val isInbox = currentFolder?.folder?.id == 1
            val selectedId = inboxHomeHeader.selectedCategory?.id

            actionState = when {
                !inboxHomeHeader.hasFriendsVisible -> ActionState.HIDDEN
                !isInbox -> ActionState.HIDDEN
                selectedId == 0 || selectedId == 3 -> {
                    // A loading subject with no value counts as not loading.
                    if (inboxHomeHeader.loadingSubject.value == true) {
                        ActionState.DISABLED
                    } else {
                        ActionState.ENABLED
                    }
                }
                else -> ActionState.HIDDEN
            }
            
            // Configurar el estado de accesibilidad de la vista
            val isLoading = inboxHomeHeader.loadingSubject.value == true
            // Accessibility follows loading on its own, even when the actions are HIDDEN.
            viewBinding.root.setAccessibilityState(isLoading)
        }
    }
}
