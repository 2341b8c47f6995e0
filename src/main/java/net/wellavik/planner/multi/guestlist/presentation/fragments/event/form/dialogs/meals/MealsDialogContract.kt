/*
 * Declares what the menus dialog needs from its view model: an observed state stream, load and
 * delete calls, a retry hook and a reload flag.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.meals

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.base.classes.ViewState

/** The menus dialog of an event: load its menus, delete one; [needsReload] tells the form to refresh. */
interface MealsDialogContract {
    var needsReload: Boolean
    val stateLiveData: MutableLiveData<ViewState>

    fun loadMenus()
    fun deleteMenu(menuId: Int)
    fun onRetry()
}
