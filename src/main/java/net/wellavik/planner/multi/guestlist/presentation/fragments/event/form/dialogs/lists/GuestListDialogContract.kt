/*
 * Declares what the lists dialog needs from its view model: an observed state stream, load and
 * delete calls, a retry hook and a reload flag.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.lists

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.base.classes.ViewState

/** The lists dialog of an event: load its lists, delete one; [needsReload] tells the form to refresh. */
interface GuestListDialogContract {
    var needsReload: Boolean
    val stateLiveData: MutableLiveData<ViewState>

    fun loadLists()
    fun deleteList(listId: Int)
    fun onRetry()
}
