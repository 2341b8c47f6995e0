/*
 * Loads the share countdown through UserRepository in the view model's coroutine scope. It
 * publishes Loading, then either the content or an error, on a single LiveData. The title and
 * button label are fixed app strings, while the text and image URL come from the repository.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_user.domain.repositories.UserRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model.ShareCountdown
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model.ShareCountdownState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

interface ShareCountdownViewModel : ConnectionErrorView2 {
    /** Loading, then the countdown ([ShareCountdownState]) or the error. */
    fun getViewState(): LiveData<ViewState>

    fun loadShareCountdown()
}

/** Loads the couple's countdown from the backend; a retry loads it again. */
class ShareCountdownViewModelBase(
    application: Application,
    private val userRepository: UserRepository
) : AndroidViewModel(application), ShareCountdownViewModel {

    private val viewState = MutableLiveData<ViewState>()

    override fun getViewState(): LiveData<ViewState> = viewState

    /**
     * A retry from the connection error view repeats the whole load, including the Loading state.
     */
    override fun onRetry() = loadShareCountdown()

    override fun loadShareCountdown() {
        // Set synchronously, before the coroutine starts.
        viewState.value = ViewState.Loading
        viewModelScope.launch {
            viewState.value = try {
                val countdown = userRepository.getShareCountdown()
                val resources = getApplication<Application>().resources
                // Builds the content from the repository result; the button's tracking params are
                // null.
                ViewState.Content(
                    ShareCountdownState.ShareCountdownContent(
                        ShareCountdown(
                            resources.getString(R.string.home_share_countdown),
                            countdown.text,
                            countdown.url,
                            ShareCountdown.Button(resources.getString(R.string.share), null)
                        )
                    )
                )
            } catch (error: Throwable) {
                // NoInternet failures map to ErrorResponse.NoInternet; any other Throwable becomes
                // Unexpected.
                ViewState.Error(if (error is NoInternet) ErrorResponse.NoInternet(error) else ErrorResponse.Unexpected(error))
            }
        }
    }
}
