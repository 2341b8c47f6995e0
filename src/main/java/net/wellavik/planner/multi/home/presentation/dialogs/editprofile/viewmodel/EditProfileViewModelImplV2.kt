/*
 * Runs the edit-profile dialog: loading or saving posts a Loading or Waiting state, runs the use
 * case in viewModelScope, then posts a Content or Error state to one LiveData. A loaded profile is
 * cached for getUserProfile, and each load or save call stores itself as the retry action for
 * onRetry.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model.ProfileContent
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model.ProfileError
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.model.UserProfileV2

class EditProfileViewModelImplV2(
    private val sharedEvents: EventTracker,
    private val getRoleListUseCase: GetRoleListUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val saveUserProfileUseCase: SaveUserProfileUseCase,
    private val userProvider: UserProvider,
    private val editable: Boolean
) : ViewModel(), EditProfileViewModel {

    /**
     * Created on first access, so every getViewState call returns the same instance.
     */
    private val viewStateLazy = lazy { MutableLiveData<ViewState>() }
    private var userProfile: UserProfileV2? = null

    /**
     * Replaced by each load or save call; null until the first one, so onRetry does nothing before
     * then.
     */
    internal var retryAction: (() -> Unit)? = null

    override fun getViewState(): MutableLiveData<ViewState> = viewStateLazy.value
    override fun isProfileEditable(): Boolean = editable

    fun setUserProfile(userProfile: UserProfileV2?) {
        this.userProfile = userProfile
    }

    /**
     * postValue works off the main thread; if several values are posted before it runs, observers
     * see only the last.
     */
    fun postContent(content: ProfileContent) = getViewState().postValue(ViewState.Content(content))
    fun postError(error: ErrorResponse) = getViewState().postValue(ViewState.Error(error))

    override fun clearUserProfile() = setUserProfile(null)
    override fun getUserProfile() = userProfile
    override fun getRoleList() = getRoleListUseCase.invoke()

    fun postLoading() = getViewState().postValue(ViewState.Loading)
    fun postWaiting() = getViewState().postValue(ViewState.Waiting())

    /**
     * Setting value rather than posting it means this must run on the main thread.
     */
    override fun openUrl(url: String) {
        sharedEvents.openUrlEvent().value = Event(url)
    }

    override fun onRetry() {
        retryAction?.invoke()
    }

    override fun loadUserProfile() {
        postLoading()
        // The method returns right after posting Loading; any exception from the user lookup or
        // the use case becomes ProfileError.Load and leaves the cached profile unchanged.
        viewModelScope.launch {
            try {
                val userId = userProvider.getUser().userId
                val profile = getUserProfileUseCase(userId, UserProfileV2::class)
                setUserProfile(profile)
                postContent(ProfileContent.Loaded)
            } catch (error: Throwable) {
                postError(ProfileError.Load)
            }
        }
        // Set synchronously, before the coroutine finishes, so a retry reruns the whole load
        // including Loading.
        retryAction = { loadUserProfile() }
    }

    /**
     * A successful save does not update the cached userProfile, so getUserProfile keeps the loaded
     * values until the next load.
     */
    override fun saveUserProfile(updateUserFields: SaveUserProfileV2Input) {
        postWaiting()
        viewModelScope.launch {
            try {
                val userId = userProvider.getUser().userId
                saveUserProfileUseCase(userId, updateUserFields)
                postContent(ProfileContent.Saved)
            } catch (error: Throwable) {
                postError(ProfileError.Save)
            }
        }
        // The closure captures this same input, so retrying resends exactly these fields.
        retryAction = { saveUserProfile(updateUserFields) }
    }
}
