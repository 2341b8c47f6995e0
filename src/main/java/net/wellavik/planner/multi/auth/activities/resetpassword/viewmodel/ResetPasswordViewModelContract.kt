/*
 * Lets the screen observe view state and start a reset without depending on the concrete view
 * model.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

interface ResetPasswordViewModelContract {

    val viewState: LiveData<ViewState>
    fun requestPasswordReset(email: String)
}
