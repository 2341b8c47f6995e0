/*
 * Declares a ViewModel built from an event tracker, role, profile-load and profile-save use cases
 * and an editable flag, implementing RsvpEditAccessibility and Converter; the only behaviour shown
 * is replaying a stored retry action.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCase
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.lib_events.interfaces.EventTracker

class EditProfileViewModelImpl(
        private val sharedEvents: EventTracker,
        private val getRoleListUseCase: GetRoleListUseCase,
        private val getUserProfileUseCase: GetUserProfileUseCase,
        private val saveUserProfileUseCase: SaveUserProfileUseCase,
        editable: Boolean
) : ViewModel(), RsvpEditAccessibility, Converter {

    /**
     * Whatever is assigned here is what runRetry replays; while it is null, runRetry does nothing.
     */
    var retryAction: (() -> Unit)? = null

    private val lazyState = lazy { MutableLiveData<ViewState>() }

    override fun runRetry() {
        retryAction?.invoke()
    }
}
