/*
 * Collects the inputs for a wedding website, sends them through CreateWebsiteUseCase and publishes
 * Loading, then Content or Error, on viewState. The setters only store values and nothing is sent
 * until createWebsite runs, so they must be called first. The Rx call is subscribed on ioScheduler
 * and observed on mainScheduler. Each subscription is added to disposables, which onCleared
 * disposes.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.Single
import io.reactivex.rxkotlin.addTo

import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.usecases.createwebsite.CreateWebsiteUseCase
import net.wellavik.core.domain.guest.usecases.createwebsite.WebsiteError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.model.WebsiteCreationErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.model.WebsiteInfoState

open class RsvpWebsiteViewModel(
    private val createWebsiteUseCase: CreateWebsiteUseCase
) : ViewModel(), RsvpWebsiteContract, Converter, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    override var userName: String = ""
    override var partnerName: String = ""
    /**
     * Null until set; createWebsite sends it as 0L when unset.
     */
    private var weddingDate: Long? = null
    private var websiteDomain: String = ""

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun createWebsite() {
        // Loading is posted before the call starts, and every call, retries included, opens a new
        // subscription.
        postLoading()
        val websiteInfo = WebsiteInfoInput(
            userName,
            partnerName,
            weddingDate ?: 0L,
            websiteDomain
        )
        // Passing WeddingWebsite::class matches the Success value that is later wrapped in
        // WebsiteInfoState.Loaded.
        val call = createWebsiteUseCase.execute(websiteInfo, WeddingWebsite::class)

        // Unexpected exceptions are turned into a failed result instead of an error signal
        call.onErrorResumeNext { exception ->
            Single.just<Result<WeddingWebsite, ErrorResponse>>(Failure(ErrorResponse.Unexpected(exception)))
        }.subscribeOn(ioScheduler).observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> postError(mapErrorResponse(result.error))
                    is Success -> postContent(WebsiteInfoState.Loaded(result.value))
                }
            }.addTo(disposables)
    }

    /**
     * Retry reruns the whole creation with the inputs as they are now, not as they were at the
     * first attempt.
     */
    override fun onRetry() {
        createWebsite()
    }

    override fun setWeddingDate(date: Long?) {
        weddingDate = date
    }

    open fun getWeddingDate(): Long? = weddingDate

    override fun setWebsiteDomain(domain: String) {
        websiteDomain = domain
    }

    open fun getWebsiteDomain(): String = websiteDomain

    // Wraps website creation errors into their presentation counterparts
    private fun mapErrorResponse(errorResponse: ErrorResponse): ErrorResponse {
        // Only the two WebsiteError cases are wrapped; any other error, such as
        // ErrorResponse.Unexpected from the fallback, passes through unchanged.
        return when (errorResponse) {
            is WebsiteError.BadRequestError -> WebsiteCreationErrorResponse.BadRequestErrorResponse(errorResponse)
            is WebsiteError.GenericError -> WebsiteCreationErrorResponse.GenericErrorResponse(errorResponse)
            else -> errorResponse
        }
    }

    private fun postContent(websiteInfoState: WebsiteInfoState) {
        // Assigning value must happen on the Android main thread, so every caller, including
        // createWebsite through postLoading, must run on it.
        viewState.value = ViewState.Content(websiteInfoState)
    }

    private fun postError(errorResponse: ErrorResponse) {
        viewState.value = ViewState.Error(errorResponse)
    }

    private fun postLoading() {
        viewState.value = ViewState.Loading
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels any creation still running, so no result reaches viewState after the
        // view model is cleared.
        disposables.dispose()
    }
}
