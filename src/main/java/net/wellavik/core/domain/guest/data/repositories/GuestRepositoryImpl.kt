/*
 * Implements GuestRepository by forwarding each guest operation to RemoteGuestDataSource and
 * converting between domain and remote models through Converter. Operations on lists of guest ids
 * pass the data source's Result straight back. Add and edit convert the domain input, attach the
 * event list as eventsInfo, and map the returned remote model to GuestInfoEntity. Data source
 * Failures pass through unchanged; exceptions during conversion become Failure values, BadRequest
 * before the request is built and Unexpected when mapping the response.
 */
package net.wellavik.core.domain.guest.data.repositories

import io.reactivex.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.PendingGuestEntity
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.ImportGuestInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class GuestRepositoryImpl(
    private val remoteGuestDataSource: RemoteGuestDataSource
) : GuestRepository, Converter {

    /**
     * Returns the data source's Result as is; an empty id list is forwarded without any check.
     */
    override fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        return remoteGuestDataSource.deleteGuests(guestIdList)
    }

    override fun updateGuestsStatus(
        guestIdList: List<Int>,
        eventId: Int,
        statusId: Int

    ): Single<Result<Boolean, CustomError>> {
        // Forwards ids, event and status unchanged to assignGuestsToSeats.
        return remoteGuestDataSource.assignGuestsToSeats(guestIdList, eventId, statusId)
    }

    override fun moveGuestsToTable(
        guestIdList: List<Int>,
        eventId: Int,
        statusId: Int
    ): Single<Result<Boolean, CustomError>> {
        // Calls the data source's unassignGuests with the same three arguments in the same order.
        return remoteGuestDataSource.unassignGuests(guestIdList, eventId, statusId)
    }

    override fun getGuestHome(): Single<Result<GuestHomeEntity, CustomError>> {
        // Relies on convertResult to map the response Result, rather than the explicit when/try
        // used in getPendingGuests.
        return remoteGuestDataSource.fetchGuestHome().map { response -> response.convertResult(GuestHomeEntity::class) }
    }

    override fun moveGuestsToMenu(
        guestIdList: List<Int>,
        eventId: Int,
        statusId: Int
    ): Single<Result<Boolean, CustomError>> {
        // Delegates to seatGuests with ids, event and status in declared order.
        return remoteGuestDataSource.seatGuests(guestIdList, eventId, statusId)
    }

    override fun importGuests(input: ImportGuestInput): Single<Result<Boolean, CustomError>> {
        // Conversion here sits outside any try, so an exception from convert is thrown to the
        // caller directly instead of being returned as a Failure as in addGuestInfo.
        val remoteImportInput = input.convert(
            RemoteImportGuestInput::class
        )
        return remoteGuestDataSource.importGuests(remoteImportInput)
    }

    override fun addGuestInfo(input: GuestInfoInput): Single<Result<GuestInfoEntity, CustomError>> {
        return try {
            val remoteGuestInfoInput = input.convert(
                RemoteGuestInfoInput::class
            )
            // eventsInfo is filled from the domain input's eventList via getConvertToJsonRaw,
            // replacing whatever convert left in it; this must follow convert because it writes
            // onto the converted object.
            remoteGuestInfoInput.eventsInfo = remoteGuestInfoInput.getConvertToJsonRaw(input.eventList)

            // Success values are converted to GuestInfoEntity inside map, where a failing
            // conversion becomes Failure(Unexpected); data source Failures are returned untouched.
            remoteGuestDataSource.addGuest2(remoteGuestInfoInput).map { result ->
                when (result) {
                    is Success -> {
                        try {
                            Success(
                                result.value.convert(
                                    GuestInfoEntity::class
                                )
                            )
                        } catch (e: Exception) {
                            Failure(Unexpected(cause = e))
                        }
                    }
                    is Failure -> result
                }
            }
        } catch (e: Exception) {
            // Exceptions raised before the request, during input conversion or eventsInfo
            // building, are reported as BadRequest, which keeps them apart from response-side
            // Unexpected errors.
            Single.just(Failure(BadRequest(cause = e)))
        }
    }

    override fun editGuestInfo(
        id: Int,
        input: GuestInfoInput
    ): Single<Result<GuestInfoEntity, CustomError>> {
        return try {
            val remoteGuestInfoInput = input.convert(
                RemoteGuestInfoInput::class
            )
            // Same eventsInfo step as addGuestInfo; the guest id is passed separately to
            // updateGuest.
            remoteGuestInfoInput.eventsInfo = remoteGuestInfoInput.getConvertToJsonRaw(input.eventList)

            remoteGuestDataSource.updateGuest(id, remoteGuestInfoInput).map { result ->
                when (result) {
                    is Success -> {
                        try {
                            Success(
                                result.value.convert(
                                    GuestInfoEntity::class
                                )
                            )
                        } catch (e: Exception) {
                            Failure(Unexpected(cause = e))
                        }
                    }
                    is Failure -> result
                }
            }
        } catch (e: Exception) {
            Single.just(Failure(BadRequest(cause = e)))
        }
    }

    override fun getNewGuestForm(id: Int?): Single<Result<NewGuestFormEntity, CustomError>> {
        // A null id is passed through to fetchNewGuestForm unchanged.
        return remoteGuestDataSource.fetchNewGuestForm(id).map { response -> response.convertResult(NewGuestFormEntity::class) }
    }

    override fun confirmGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        return remoteGuestDataSource.confirmGuests(guestIdList)
    }

    override fun ignoreGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        // Ignoring is carried out by the data source's unsubscribeGuests call.
        return remoteGuestDataSource.unsubscribeGuests(guestIdList)
    }

    override fun getPendingGuests(): Single<Result<PendingGuestEntity, CustomError>> {
        // Same Success/Failure mapping as the add and edit responses, targeting
        // PendingGuestEntity.
        return remoteGuestDataSource.fetchPendingGuest().map { result ->
            when (result) {
                is Success -> {
                    try {
                        Success(
                            result.value.convert(
                                PendingGuestEntity::class
                            )
                        )
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
                }
                is Failure -> {
                    result
                }
            }
        }
    }

    override fun searchGuests(term: String): Single<Result<List<GuestEntity>, CustomError>> {
        return remoteGuestDataSource.searchGuests(term).map { result ->
            when (result) {
                is Success -> {
                    try {
                        val successResult = result.value
                        // Each element is converted in turn; one failing element turns the whole
                        // search into Failure(Unexpected), and an empty remote list yields Success
                        // with an empty list.
                        val guests = successResult.map {
                            it.convert(
                                GuestEntity::class
                            )
                        }
                        Success(guests)
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
                }
                is Failure -> {
                    result
                }
            }
        }
    }

    override fun unlinkRelatedGuests(
        guestIdList: List<Int>,
        guestId: Int
    ): Single<Result<Boolean, CustomError>> {
        // Passes the id list and the single guestId to addGuestsToGroup in that order.
        return remoteGuestDataSource.addGuestsToGroup(guestIdList, guestId)
    }

    /**
     * Argument order differs from the signature: the data source receives listId first, then the
     * ids, then eventId.
     */
    override fun moveGuestsToList(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, CustomError>> =
        remoteGuestDataSource.assignGuestsToTable(listId, guestIdList, eventId)

    /**
     * Forwards the ids and groupId to the data source's moveGuestsToTable.
     */
    override fun moveGuestToGroup(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>> =
        remoteGuestDataSource.moveGuestsToTable(guestIdList, groupId)
}
