/*
 * Holds the state of the guest form and saves it through the guest repository. load fetches the
 * form info, keeps it, and pushes a fresh editable guest into guestForm. The pickers then change
 * that guest in place and send the chosen option's name out for display. save reads that same
 * guest and chooses between add, edit and relinking a picked guest by comparing its id with
 * guestId. Name searches run as a subscription set up in init and live until onCleared.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEventInfoEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.core.domain.guest.usecases.getnewguestforminfo.GetNewGuestFormInfo
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.request
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestFormContract
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestSaved
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.errors.FieldError
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.errors.NoError
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestSuggestion

/**
 * The guest form: a new guest ([guestId] null, added to [eventId] or else to the first event) or an
 * existing one. A [parentId] makes the guest a related guest of that guest; picking a suggestion
 * then links that existing guest to it (the API links by saving a guest with its parentId).
 * Typing a new guest's name searches the list for suggestions.
 */
class GuestFormViewModel(
    private val guestId: Int?,
    private val parentId: Int?,
    private val eventId: Int?,
    private val getFormUC: GetNewGuestFormInfo,
    private val guestRepository: GuestRepository
) : ViewModel(), GuestFormContract.GuestFormViewModel, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * The guest being edited: load emits a new one, the select methods change its fields in place,
     * and save reads its current value.
     */
    override val guestForm = GuestFormContract.GuestForm()
    /**
     * Searching for suggestions is on only when the form adds a new guest.
     */
    override val nameFieldState = GuestFormContract.NameFieldState(searchEnabled = guestId == null)
    override val disposableManager = object : GuestFormContract.DisposableManager {
        override fun <T : Any> subscribeTo(source: Observable<T>, onSuccess: (T) -> Unit): Disposable {
            // CompositeDisposable.remove also disposes what it removes, so the handle returned
            // below both stops this subscription and frees it.
            val subscription = source.observeOn(mainScheduler).subscribe(onSuccess).addTo(disposables)
            // Disposing it also drops it from disposables, so its handler is let go.
            return Disposables.fromAction { disposables.remove(subscription) }
        }
    }
    /**
     * Only blank-free terms reach the search in init; the picker subjects are subscribed by the
     * fragment.
     */
    override val nameSearch: PublishSubject<String> = PublishSubject.create()
    override val onGroupClick: PublishSubject<String> = PublishSubject.create()
    override val onAgeRangeClick: PublishSubject<String> = PublishSubject.create()
    override val onGenderClick: PublishSubject<String> = PublishSubject.create()
    override val onNotesClick: PublishSubject<String> = PublishSubject.create()
    override val onNotesChanged: PublishSubject<String> = PublishSubject.create()
    /**
     * Behavior subjects, so an item that subscribes later still gets the last option name picked.
     */
    override val group: BehaviorSubject<String> = BehaviorSubject.create()
    override val ageRange: BehaviorSubject<String> = BehaviorSubject.create()
    override val genderRange: BehaviorSubject<String> = BehaviorSubject.create()
    override val clearSuggestionList: PublishSubject<Unit> = PublishSubject.create()
    override val receivedSuggestionList: PublishSubject<List<FormInfoGuestSuggestion>> = PublishSubject.create()

    /** Content of the form's [GuestFormInfo] once loaded, then of [GuestSaved]. */
    val viewState = MutableLiveData<ViewState>()

    /**
     * Null until a load succeeds; the fragment uses this to decide whether to load.
     */
    var formInfo: GuestFormInfo? = null
        private set

    /**
     * switchMapSingle drops a pending search when a new term arrives, so after "An" then "Ann"
     * only the result for "Ann" is delivered. onErrorReturn turns any error into a Failure, so one
     * failed search does not end the subscription for later terms.
     */
    init {
        nameSearch
            .filter { it.isNotBlank() }
            .switchMapSingle { term -> guestRepository.searchGuests(term).onErrorReturn { Failure(NoInternet(it)) } }
            .subscribeOn(ioScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> receivedSuggestionList.onNext(result.value.map { FormInfoGuestSuggestion(it.id, it.name, it.lastName, it.email) })
                    is Failure -> clearSuggestionList.onNext(Unit)
                }
            }
            .addTo(disposables)
    }

    /**
     * The lambda's result is what viewState carries as Content. For a new guest every field is
     * null, isHotelNeed is false, and parentId comes from this form. For an existing guest, its
     * own parentId is used when it has one.
     */
    fun load() = request(getFormUC.execute(guestId, GuestFormInfo::class), viewState) { info ->
        formInfo = info
        // groupName is looked up by id in the loaded groups; an id with no match leaves it null.
        val guest = info.guest
        guestForm.guest.onNext(
            FormInfoGuestEditable(
                id = guest?.id, name = guest?.name, lastName = guest?.lastName, email = guest?.email,
                groupId = guest?.groupId, groupName = info.groups.find { it.id == guest?.groupId }?.name,
                ageRange = guest?.ageRange, gender = guest?.gender, notes = guest?.notes,
                isHotelNeed = guest?.isHotelNeed ?: false, parentId = guest?.parentId ?: parentId
            )
        )
        info
    }

    fun selectGroup(option: GuestFormInfo.Option) {
        // Changed in place without a new emission on guestForm.guest, so only group carries the
        // change out; before load only the label is sent.
        guestForm.guest.value?.apply { groupId = option.id; groupName = option.name }
        group.onNext(option.name)
    }

    fun selectAgeRange(option: GuestFormInfo.Option) {
        guestForm.guest.value?.ageRange = option.id
        ageRange.onNext(option.name)
    }

    fun selectGender(option: GuestFormInfo.Option) {
        guestForm.guest.value?.gender = option.id
        genderRange.onNext(option.name)
    }

    /**
     * A guest without a name is not saved: the name field shows its error. A guest picked from the
     * suggestions keeps its events and its other details, and only takes this form's parent.
     */
    fun save() {
        // Nothing happens before the form info has loaded.
        val guest = guestForm.guest.value ?: return
        if (guest.name.isNullOrBlank()) {
            nameFieldState.errors.onNext(FieldError())
            return
        }
        nameFieldState.errors.onNext(NoError())
        val id = guest.id
        // A null id adds a new guest to newGuestEvents. The form's own guestId edits that guest
        // and keeps the events from the loaded info, or none. Any other id is a picked guest: its
        // info is fetched and re-saved with this form's parentId. A missing guest gives NotFound,
        // and a failed fetch gives Unexpected wrapping the error.
        val saving: Single<Result<GuestInfoEntity, CustomError>> = when {
            id == null -> guestRepository.addGuestInfo(guest.toInput(newGuestEvents()))
            id == guestId -> guestRepository.editGuestInfo(id, guest.toInput(formInfo?.guest?.eventList.orEmpty()))
            else -> getFormUC.execute(id, GuestFormInfo::class).flatMap { found ->
                when (found) {
                    is Success -> found.value.guest?.let { picked ->
                        guestRepository.editGuestInfo(id, picked.toInput().copy(parentId = guest.parentId))
                    } ?: Single.just(Failure(NotFound()))
                    is Failure -> Single.just(Failure(Unexpected(found.error)))
                }
            }
        }
        // Errors are mapped to ErrorResponse so the fragment can tell NoInternet apart. The second
        // value of GuestSaved is true only when a new guest was added, so relinking a picked guest
        // gives false.
        request(
            saving.map { result ->
                when (result) {
                    is Success -> Success(result.value)
                    is Failure -> Failure(toErrorResponse(result.error))
                }
            },
            viewState
        ) { saved -> GuestSaved(saved.id, id == null) }
    }

    /**
     * eventId wins, then the first loaded event. For example, with eventId null and events 5 and
     * 9, the result is [GuestEventInfoEntity(5)]; with neither, the list is empty.
     */
    private fun newGuestEvents(): List<GuestEventInfoEntity> =
        (eventId ?: formInfo?.events?.firstOrNull()?.id)?.let { listOf(GuestEventInfoEntity(it)) }.orEmpty()

    private fun FormInfoGuestEditable.toInput(events: List<GuestEventInfoEntity>) = GuestInfoInput(
        name = name.orEmpty(), lastName = lastName, email = email, groupId = groupId, parentId = parentId,
        gender = gender, ageRange = ageRange, isHotelNeed = isHotelNeed, notes = notes, eventList = events
    )

    /**
     * Positional, so the order must follow GuestInfoInput's constructor; it carries over the
     * picked guest's phone and events.
     */
    private fun GuestInfoEntity.toInput() = GuestInfoInput(
        name, lastName, email, phone, groupId, parentId, gender, ageRange, isHotelNeed, notes, eventList
    )

    /**
     * NoInternet and BadRequest keep their kind; every other error, including NotFound, becomes
     * Unexpected.
     */
    private fun toErrorResponse(error: CustomError): ErrorResponse = when (error) {
        is NoInternet -> ErrorResponse.NoInternet(error)
        is BadRequest -> ErrorResponse.ClientError(error)
        else -> ErrorResponse.Unexpected(error)
    }

    override fun onCleared() {
        // Ends the name search and every subscription made through disposableManager.
        disposables.clear()
        super.onCleared()
    }
}
