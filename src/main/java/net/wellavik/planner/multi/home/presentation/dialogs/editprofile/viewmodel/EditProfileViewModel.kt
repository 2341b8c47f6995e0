/*
 * Declares what an edit-profile dialog needs: a LiveData view state, whether editing is allowed,
 * the role choices, and calls to load, read, clear and save the user profile, on top of
 * ConnectionErrorView2.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.model.UserProfileV2
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

interface EditProfileViewModel: ConnectionErrorView2 {
    fun getViewState(): LiveData<ViewState>
    fun openUrl(url: String)
    fun isProfileEditable(): Boolean

    // Role
    fun getRoleList(): List<UserRoleEntity>

    // Profile
    fun loadUserProfile()

    /**
     * In EditProfileViewModelImplV2 this is null until a load succeeds, and null again after
     * clearUserProfile.
     */
    fun getUserProfile(): UserProfileV2?
    fun clearUserProfile()

    fun saveUserProfile(updateProfile: SaveUserProfileV2Input)

}
