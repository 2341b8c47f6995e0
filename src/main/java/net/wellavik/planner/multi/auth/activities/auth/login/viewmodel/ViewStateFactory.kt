/*
 * Supplies a new, empty MutableLiveData of ViewState, which LoginViewModel passes to lazy to
 * create viewStates.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.base.classes.ViewState

object ViewStateFactory : () -> MutableLiveData<ViewState> {
    override fun invoke(): MutableLiveData<ViewState> = MutableLiveData<ViewState>()
}
