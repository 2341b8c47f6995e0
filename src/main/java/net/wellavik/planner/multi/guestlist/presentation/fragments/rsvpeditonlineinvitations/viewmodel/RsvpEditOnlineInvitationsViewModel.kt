/*
 * Backs the screen that edits an online invitation: it loads invitation data, uploads a cover
 * image, applies template and event choices, and validates the form for preview or template save.
 * Loads, form edits, event selection, template selection and cover uploads all write into one
 * shared send input, and validation, preview and save all read from it. Each request runs on the
 * delegated io scheduler and is observed on the main scheduler. Errors are turned into Failure
 * values, and each request ends as a ViewState on the LiveData the view observes. selectEvent and
 * getWeddingInfo read the loaded invitation info, so they find nothing until loadInvitationInfo
 * has succeeded. A saved template's id is kept so that later saves update that template instead of
 * creating another.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import java.io.File
import kotlin.reflect.KMutableProperty0
import net.wellavik.core.domain.guest.usecases.getinvitationinfo.GetInvitationInfoUseCase
import net.wellavik.core.domain.guest.usecases.getinvitationinfo.InvitationInfoError
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateError.SaveInvitationFailure
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.core.domain.guest.usecases.uploadinvitationcover.UploadInvitationCoverError.UploadInvitationCoverFailure
import net.wellavik.core.domain.guest.usecases.uploadinvitationcover.UploadInvitationCoverUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue.DateValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue.IncludeRsvpValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue.IncludeWeddingWebsiteValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue.LocationAndVendorValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue.MessageValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue.PartnerNameValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue.TitleValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue.UserNameValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.InvitationInfoFailure
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.MessageTooShort
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.MissingCover
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.MissingDate
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.MissingEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.MissingLocation
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.MissingPartnerName
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.MissingTitle
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.MissingUserName
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.SaveTemplateFailure
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationValidationError.UploadCoverFailure
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationViewState.CoverUploaded
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationViewState.EventSelected
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationViewState.FormUpdated
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationViewState.InvitationLoaded
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationViewState.PreviewLoaded
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationViewState.TemplateSaved
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationViewState.TemplateSelected

/**
 * The delegated RxSubscriptionManager supplies the disposables, ioScheduler and mainScheduler that
 * loadInvitationInfo, uploadCover and saveTemplate use.
 */
internal open class RsvpEditOnlineInvitationsViewModel constructor(
    private val getInvitationInfoUseCase: GetInvitationInfoUseCase,
    private val uploadCoverUseCase: UploadInvitationCoverUseCase,
    private val saveTemplateUseCase: SaveInvitationTemplateUseCase
) :
    ViewModel(), RsvpEditOnlineInvitationsActions, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * The delegated property gets a JVM getter of its own, and without the new name it would clash
     * on the JVM with the getViewStateData() override below, which has the same name and return
     * type.
     */
    @get:JvmName("getViewStateLiveData") private val viewStateData: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }
    /**
     * Filled from the loaded info and kept current by saveTemplate. getTemplates hands out this
     * same list, so callers see later changes to it.
     */
    private val templates: MutableList<InvitationInfo.InvitationTemplate> = mutableListOf()
    /**
     * The one form model for the screen's lifetime, created on first access.
     */
    private val sendInputLazy: SendInvitationInput by lazy { SendInvitationInput() }
    /**
     * Last successfully loaded info. selectTemplate leaves it unchanged, so getWeddingInfo and
     * selectEvent keep using the loaded data after a template is chosen.
     */
    private var invitationInfo: InvitationInfo? = null
    /**
     * Id of the template being edited; null makes saveTemplate create a new template instead of
     * updating one.
     */
    private var templateId: Int? = null
    /**
     * Set through setWeddingWebsite and used only when the loaded info has no website.
     */
    private var createdWebsite: WeddingWebsite? = null

    override fun initialize() {
        loadInvitationInfo()
    }

    override fun getViewStateData(): MutableLiveData<ViewState> {
        return viewStateData
    }

    override fun getTemplateId(): Int? {
        return templateId
    }

    override fun getTemplates(): List<InvitationInfo.InvitationTemplate> {
        return templates
    }

    override fun getWeddingInfo(): WeddingInfo? {
        return invitationInfo?.invitation?.weddingInfo
    }

    override fun loadInvitationInfo() {
        with(viewStateData) {
            postValue(ViewState.Loading)

            // Errors become a Failure value before subscribe, because subscribe has no error
            // handler and an Rx error would otherwise go to the global error handler. The map runs
            // on the main scheduler, so the fields below are written on the main thread.
            getInvitationInfoUseCase.run(InvitationInfo::class)
                .onErrorResumeNext { Single.just(Failure(InvitationInfoError.NotFound(it))) }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(handleError(result.error))
                        is Success -> {
                            // Stored first, because the steps below read it back through the
                            // property.
                            invitationInfo = result.value

                            // Templates replace the current entries, so a second load does not
                            // add them again.
                            invitationInfo?.templateList?.also {
                                templates.clear()
                                templates.addAll(it)
                            }

                            invitationInfo?.invitation?.also {
                                // Overwrites the form with the loaded invitation, including any
                                // cover URL uploaded earlier.
                                copyInvitationToInput(it)
                            }

                            ViewState.Content(InvitationLoaded(result.value))
                        }
                    }
                }
                .subscribe { setValue(it) }.addTo(disposables)
        }
    }

    override fun uploadCover(imageFile: File) {
        with(viewStateData) {
            postValue(ViewState.Loading)

            uploadCoverUseCase.run(imageFile)
                .onErrorResumeNext { Single.just(Failure(UploadInvitationCoverFailure(it))) }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(handleError(result.error))
                        is Success -> {
                            // The returned URL becomes the input's coverUrl, which MissingCover
                            // checks. The view state carries the local file rather than the URL.
                            sendInputLazy.coverUrl = result.value
                            ViewState.Content(CoverUploaded(imageFile))
                        }
                    }
                }
                .subscribe { setValue(it) }.addTo(disposables)
        }
    }

    /**
     * Wraps a use-case error in the screen's own error type; for example, an
     * UploadInvitationCoverFailure becomes UploadCoverFailure(error). Any other error passes
     * through unchanged.
     */
    private fun handleError(error: ErrorResponse): ErrorResponse {
        return when (error) {
            is InvitationInfoError.NotFound -> InvitationInfoFailure(error)
            is UploadInvitationCoverFailure -> UploadCoverFailure(error)
            is SaveInvitationFailure -> SaveTemplateFailure(error)
            else -> error
        }
    }

    /**
     * Posts the first validation error if there is one. Otherwise it posts a preview of the
     * current input and website, and when no website is known, neither loaded nor created, it
     * posts nothing.
     */
    override fun showPreview() {
        val viewState: ViewState? = validateInvitation()?.let { invitationValidate ->
            ViewState.Error(invitationValidate)

        } ?: weddingWebsite()?.let {
            ViewState.Content(PreviewLoaded(sendInputLazy, it))
        }
        viewState?.also {
            viewStateData.postValue(it)
        }
    }

    /**
     * Checks run in a fixed order and only the first problem is returned: title, user name,
     * partner name, event, then validateAfterEvent. The title is trimmed but the names are not, so
     * a name of one space passes. A null eventId counts as -1 and so as missing.
     */
    private fun validateInvitation(): InvitationValidationError? {
        return when {
            sendInputLazy.title.trim().isEmpty() -> MissingTitle()
            sendInputLazy.userName.isEmpty() -> MissingUserName()
            sendInputLazy.partnerName.isEmpty() -> MissingPartnerName()
            (sendInputLazy.eventId ?: -1) < 0 -> MissingEvent()
            else -> validateAfterEvent()
        }
    }

    /**
     * A known website with a null couplePath counts as no website.
     */
    override fun hasWeddingWebsite(): Boolean =
        weddingWebsite()?.couplePath != null

    override fun setWeddingWebsite(website: WeddingWebsite) {
        createdWebsite = website
    }

    /** The loaded invitation's website, else the one created since it was loaded. */
    private fun weddingWebsite(): WeddingWebsite? = getWeddingInfo()?.website ?: createdWebsite

    /**
     * Resets templateId and restores the loaded values first. When no template is given, or the
     * template has no invitation, the form then shows the loaded values instead of an earlier
     * template's.
     */
    override fun selectTemplate(template: InvitationInfo.InvitationTemplate?) {
        templateId = null
        invitationInfo?.invitation?.also {
            copyInvitationToInput(it)
        }

        // Inside this initializer, including the run branch, invitationInfo still means the
        // property, not the local being declared. A chosen template's invitation is combined with
        // the loaded event list, template list and vendor category, or with empty defaults if
        // nothing was loaded.
        val invitationInfo = template?.let {
            val invitationInfo = InvitationInfo(
                it.invitation,
                invitationInfo?.eventList.orEmpty(),
                invitationInfo?.templateList.orEmpty(),
                invitationInfo?.vendorCategory ?: InvitationInfo.VendorCategory()
            )

            // The template's values overwrite the loaded values restored above.
            invitationInfo.invitation?.also {
                copyInvitationToInput(it)
            }

            // Recorded so that a later saveTemplate updates this template.
            templateId = template.id
            invitationInfo
        } ?: run {
            invitationInfo
        }

        // With neither a template nor loaded info, an empty InvitationInfo is posted.
        viewStateData.postValue(
            ViewState.Content(
                InvitationLoaded(invitationInfo ?: InvitationInfo())
            )
        )
    }

    /**
     * Writes one form value into the input; postUpdate decides whether a real change is announced
     * to the view.
     */
    override fun updateForm(form: FormValue, postUpdate: Boolean) {
        // Sets the value and notifies the form only when requested and the value actually changed
        fun <T> update(property: KMutableProperty0<T>, value: T, notifyChange: Boolean) {
            // Compared with equals before setting. Entering title "Summer party" again posts
            // nothing, while changing it to "Summer dinner" posts FormUpdated(true).
            val changed = property.get() != value
            // The value is set even when it is unchanged or no notification is wanted.
            property.set(value)
            if (notifyChange && changed) {
                viewStateData.postValue(ViewState.Content(FormUpdated(true)))
            }
        }

        with(sendInputLazy) {
            when (form) {
                is TitleValue -> update(::title, form.value, postUpdate)
                is UserNameValue -> update(::userName, form.value, postUpdate)
                is PartnerNameValue -> update(::partnerName, form.value, postUpdate)
                is MessageValue -> update(::message, form.value, postUpdate)
                is DateValue -> update(::date, form.value, postUpdate)
                is IncludeWeddingWebsiteValue -> update(::includeWeddingWebsite, form.value, postUpdate)
                is IncludeRsvpValue -> update(::includeRsvp, form.value, postUpdate)
                is LocationAndVendorValue -> {
                    // Location and vendor are updated separately, so a change to both can post
                    // FormUpdated twice.
                    update(::location, form.value, postUpdate)
                    update(::vendorId, form.vendorId, postUpdate)
                }
            }
        }
    }

    override fun onCleared() {
        // Disposed here so that no pending request can call setValue after the ViewModel is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }

    override fun selectEvent(eventId: Int) {
        // Only ids in the loaded event list are accepted. An unknown id, or no loaded info,
        // changes nothing and posts nothing.
        invitationInfo?.eventList?.find { it.id == eventId }?.also {
            sendInputLazy.eventId = it.id
            viewStateData.postValue(ViewState.Content(EventSelected(it)))
        }
    }

    /**
     * Overwrites nine input fields from the invitation, coverUrl included. The include-website and
     * include-RSVP flags are left as they are.
     */
    private fun copyInvitationToInput(invitation: InvitationInfo.Invitation) {
        with(sendInputLazy) {
            userName = invitation.weddingInfo.userName
            partnerName = invitation.weddingInfo.partnerName
            eventId = invitation.eventId
            title = invitation.title
            message = invitation.message
            location = invitation.weddingInfo.location
            vendorId = invitation.weddingInfo.vendorId
            date = invitation.weddingInfo.date
            coverUrl = invitation.coverUrl
        }
    }

    /**
     * TemplateSaved is posted as soon as the request starts, before its outcome is known. The
     * result arrives later through setValue, as TemplateSelected or Error.
     */
    override fun saveTemplate() =
        with(viewStateData) {
            // Take eventId null with every other field valid: validation gives MissingEvent,
            // validateAfterEvent returns null, the let yields null, and the save below runs.
            postValue(
                // A template can be saved without a selected event
                validateInvitation()?.let { invitationValidate ->
                    if (invitationValidate !is MissingEvent) ViewState.Error(invitationValidate)
                    else validateAfterEvent()?.let { ViewState.Error(it) }
                } ?: run {
                    // An existing templateId selects the update call with that id; otherwise the
                    // create call is used.
                    val single = templateId?.let {
                        saveTemplateUseCase.run(it, buildSaveTemplateInput(), InvitationInfo.InvitationTemplate::class)
                    } ?: saveTemplateUseCase.run(buildSaveTemplateInput(), InvitationInfo.InvitationTemplate::class)

                    single.onErrorResumeNext { Single.just(Failure(SaveInvitationFailure(it))) }
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .map { result ->
                            when (result) {
                                is Failure -> ViewState.Error(handleError(result.error))
                                is Success -> {
                                    // The returned id becomes templateId, so the next save updates
                                    // a newly created template instead of creating another.
                                    templateId = result.value.id
                                    // Replaces the entry with the same id or appends a new one.
                                    // With ids [4, 7], a saved id 7 replaces index 1 and a saved
                                    // id 9 is added as a third entry.
                                    if (templates.any { it.id == templateId }) {
                                        templates[templates.indexOfFirst { it.id == templateId }] = result.value
                                    } else {
                                        templates.add(result.value)
                                    }

                                    ViewState.Content(
                                        TemplateSelected(result.value.name)
                                    )
                                }
                            }
                        }
                        .subscribe { setValue(it) }
                        .addTo(disposables)

                    ViewState.Content(TemplateSaved)
                }
            )
        }

    /**
     * Shared by showPreview and saveTemplate. A null date counts as -1 and fails. The message is
     * trimmed before the length check, so "  hi  " (two characters after trimming) gives
     * MessageTooShort, while "hey" passes.
     */
    private fun validateAfterEvent(): InvitationValidationError? =
        when {
            (sendInputLazy.date ?: -1L) < 0L -> MissingDate()
            sendInputLazy.location.isEmpty() -> MissingLocation()
            sendInputLazy.message.trim().length < 3 -> MessageTooShort()
            // coverUrl is set only by uploadCover or by copying an invitation, so one of those
            // must have supplied it.
            sendInputLazy.coverUrl.isNullOrEmpty() -> MissingCover()
            else -> null
        }

    /**
     * Builds the save input from the current form; the include flags are not part of it. The
     * arguments are positional, so their order must match the constructor of
     * SaveInvitationTemplateInput.
     */
    private fun buildSaveTemplateInput() =
        with(sendInputLazy) {
            SaveInvitationTemplateInput(
                title,
                message,
                coverUrl,
                userName,
                partnerName,
                eventId,
                date,
                location,
                vendorId
            )
        }
}
