/*
 * Backs the user settings dialog with one LiveData of ViewState that every action writes to. Most
 * actions first post Waiting or Loading, run a use case off the main thread, and then post either
 * Content carrying a SettingsModels marker or Error carrying an EmailSettingsModels value. Linking
 * an account uses an RxJava stream; every other remote action uses a coroutine in viewModelScope
 * on Dispatchers.IO. Changing the email or password writes the returned session cookies for the
 * web base URL and then saves the user together with the cookie string read back for that domain.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel

import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_auth.usecases.checkpassword.CheckPasswordUseCase
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_user.usecases.usersettings.addlinkedaccount.AddLinkedAccountErrors
import net.wellavik.core.core_domain_user.usecases.usersettings.changepassword.ChangePasswordUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.deleteuseraccount.DeleteUserAccountUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.editemail.EditEmailUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.getusersettings.GetUserSettingsUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.linkaccount.LinkAccountUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.unlinkaccount.UnlinkAccountUseCase
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings
import net.wellavik.planner.feature.user_settings.presentation.models.EmailSettingsModels
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsModels

/**
 * The delegated RxSubscriptionManager supplies ioScheduler, mainScheduler and disposables for
 * addLinkedAccount. cookiesManager (SessionStorage) and cookieManager (the WebView CookieManager)
 * are separate collaborators despite their similar names.
 */
class UserSettingsViewModelImpl(
    private val getUserSettingsUseCase: GetUserSettingsUseCase,
    private val deleteUserAccountUseCase: DeleteUserAccountUseCase,
    private val changeCommunitySettingsUseCase: ChangeUserCommunitySettingsUseCase,
    private val linkAccountUseCase: LinkAccountUseCase,
    private val editEmailUseCase: EditEmailUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val unlinkAccountUseCase: UnlinkAccountUseCase,
    private val checkPasswordUseCase: CheckPasswordUseCase,
    private val userProvider: UserProvider,
    private val sharedEvents: EventTracker,
    private val cookiesManager: SessionStorage,
    private val cookieManager: CookieManager,
    private val endpointsConfig: EnvironmentProvider) : ViewModel(), SettingsViewModel, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Stays null until loadSettings succeeds, and a later failed load leaves the previous value in
     * place.
     */
    private var currentSettings: Settings? = null

    /**
     * Only addLinkedAccount and loadSettings assign this, so after another action fails, onRetry
     * replays whichever of those two ran last.
     */
    private var retryAction: (() -> Unit)? = null

    /**
     * The lazy delegate makes Kotlin generate a getter, and that getter would clash on the JVM
     * with the getViewState() override below; renaming it avoids the clash.
     */
    @get:JvmName("viewStateLiveData")
    private val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * The lazy delegate means every caller receives the same LiveData instance.
     */
    override fun getViewState(): MutableLiveData<ViewState> = viewState

    override fun getSettings(): Settings? = currentSettings

    fun setSettings(settings: Settings?) {
        currentSettings = settings
    }

    /**
     * Does nothing if neither retryable action has run yet.
     */
    override fun onRetry() {
        retryAction?.invoke()
    }

    /**
     * postValue can be called from IO threads and delivers on the main thread, but if several
     * values are posted before delivery, observers see only the last.
     */
    fun postLoading() {
        viewState.postValue(ViewState.Loading)
    }

    fun postWaiting() {
        viewState.postValue(ViewState.Waiting())
    }

    fun postContent(content: SettingsModels) {
        viewState.postValue(ViewState.Content(content))
    }

    fun postError(response: ErrorResponse?) {
        viewState.postValue(ViewState.Error(response))
    }

    /**
     * A null cookie value is stored as an empty string.
     */
    fun setCookie(domain: String, name: String, value: String?) {
        cookiesManager.setCookie(domain, name, value ?: "")
    }

    /**
     * Rebuilds AccountAlreadyLinked with the same cause; any other error passes through unchanged.
     */
    fun mapError(response: ErrorResponse) = when (response) {
        is AddLinkedAccountErrors.AccountAlreadyLinked -> AddLinkedAccountErrors.AccountAlreadyLinked(response.cause)
        else -> response
    }

    /**
     * onErrorReturn turns a stream error into Failure(Unexpected), so the subscriber only ever
     * handles Success or Failure.
     */
    override fun addLinkedAccount(email: String) {
        postWaiting()

        linkAccountUseCase.linkAccount(userProvider.getUser().userId, email)
                .onErrorReturn { exception -> Failure(ErrorResponse.Unexpected(exception)) }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe {
                    // Posts the Content value directly rather than calling postContent, which has
                    // the same effect.
                    when (it) {
                        is Success -> viewState.postValue(ViewState.Content(SettingsModels.LinkedAccountAdded))
                        is Failure -> postError(mapError(it.error))
                    }
                }
                .addTo(disposables)

        // The retry lambda captures the email, so onRetry repeats the same link request. The
        // subscription is cleared in onCleared.
        retryAction = { addLinkedAccount(email) }
    }

    override fun unlinkAccount(accountId: Int) {
        postWaiting()
        // Any Throwable, including coroutine cancellation, is reported as UnlinkAccountError.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                unlinkAccountUseCase.execute(userProvider.getUser().userId, accountId)
                postContent(SettingsModels.AccountUnlinked)
            } catch (e: Throwable) {
                postError(EmailSettingsModels.UnlinkAccountError)
            }
        }
    }

    /**
     * No Waiting state is posted first, so the view keeps its current state until the result
     * arrives.
     */
    override fun saveCommunityValues(communitySettings: ChangeUserCommunitySettingsInput) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                changeCommunitySettingsUseCase.execute(userProvider.getUser().userId, communitySettings)
                postContent(SettingsModels.CommunityValuesSaved)
            } catch (e: Throwable) {
                postError(EmailSettingsModels.SaveCommunityError)
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread with no waiting state, and posts either
     * PasswordChecked or CheckPasswordError.
     */
    override fun checkPassword(password: String) {
        if (checkPasswordUseCase.isValid(password, false))
            postContent(SettingsModels.PasswordChecked)
        else
            postError(EmailSettingsModels.CheckPasswordError)
    }

    override fun editEmail(email: String) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The use case returns the new session cookies for the changed account.
                val cookies = editEmailUseCase.execute(userProvider.getUser().userId, email, Cookies::class)
                // Each of the five pairs goes through setCookie for the webBaseUrl domain, so a
                // null token becomes an empty string.
                endpointsConfig.webBaseUrl.let { domain ->
                    mapOf(
                            "UC" to cookies.uc,
                            "tkww-access-token" to cookies.tkwwAccessToken,
                            "tkww-refresh-token" to cookies.tkwwRefreshToken,
                            "USER_ID" to userProvider.getUser().userId,
                            "USER_TIPO" to cookies.userType
                    ).forEach { setCookie(domain, it.key, it.value) }
                    // The cookie string for the domain is read after the writes above; a null
                    // result is saved as an empty string.
                    val currentUser = cookieManager.getCookie(domain)
                    cookiesManager.saveUser(currentUser.orEmpty(), userProvider.getUser())
                }
                postContent(SettingsModels.EmailChanged)
            } catch (e: Throwable) {
                postError(EmailSettingsModels.EditEmailError)
            }
        }
    }

    override fun deleteAccount(reason: String, password: String) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                deleteUserAccountUseCase.execute(userProvider.getUser().userId, reason, password)
                // The account-deleted event is posted before the dialog's own Content, so
                // observers outside this dialog also learn of the deletion.
                sharedEvents.getAccountDeletedEvent().postValue(Event(true))
                postContent(SettingsModels.AccountDeleted)
            } catch (e: Throwable) {
                postError(EmailSettingsModels.DeleteAccountError)
            }
        }
    }

    /**
     * Disposing the Rx subscriptions stops result delivery for a pending link request; coroutines
     * in viewModelScope are cancelled by the framework.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Follows the same cookie handling as editEmail, but posts PasswordChanged or
     * ChangePasswordError instead.
     */
    override fun changePassword(password: String) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cookies = changePasswordUseCase.execute(userProvider.getUser().userId, password, Cookies::class)
                endpointsConfig.webBaseUrl.let { domain ->
                    mapOf(
                            "UC" to cookies.uc,
                            "tkww-access-token" to cookies.tkwwAccessToken,
                            "tkww-refresh-token" to cookies.tkwwRefreshToken,
                            "USER_ID" to userProvider.getUser().userId,
                            "USER_TIPO" to cookies.userType
                    ).forEach { setCookie(domain, it.key, it.value) }
                    val currentUser = cookieManager.getCookie(domain)
                    cookiesManager.saveUser(currentUser.orEmpty(), userProvider.getUser())
                }
                postContent(SettingsModels.PasswordChanged)
            } catch (e: Throwable) {
                postError(EmailSettingsModels.ChangePasswordError)
            }
        }
    }

    override fun loadSettings() {
        // Posts Loading rather than Waiting, which lets the view tell the initial fetch apart from
        // an in-dialog action.
        postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val settings = getUserSettingsUseCase.execute(userProvider.getUser().userId, Settings::class)
                // The settings are stored before SettingsLoaded is posted, so an observer reacting
                // to it can read them through getSettings.
                setSettings(settings)
                postContent(SettingsModels.SettingsLoaded)
            } catch (e: Throwable) {
                postError(EmailSettingsModels.LoadSettingsError)
            }
        }
        // Assigned right after launching, so onRetry after a failed load starts a fresh fetch.
        retryAction = { loadSettings() }
    }
}
