/*
 * Adapts the remote guest data source to the domain InvitationRepository by converting between
 * remote models and domain entities with the Converter's convert method. Reads take the data
 * source's Single result and map it, converting only a Success value and passing a Failure through
 * unchanged. Writes convert the domain input first and return the data source's Single directly.
 * Conversion errors never escape as exceptions and always come back as a Failure value.
 */
package net.wellavik.core.domain.guest.data.repositories

import io.reactivex.Single
import java.io.File
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteUrlEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity
import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity
import net.wellavik.core.domain.guest.domain.repositories.InvitationRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class GuestInvitationRepository(private val remoteGuestDS: RemoteGuestDataSource)
    : InvitationRepository, Converter {
    override fun getInvitationInfo(): Single<Result<InvitationInfoEntity, CustomError>> =
        remoteGuestDS.fetchInvitationInfo()
            .map { result: Result<RemoteInvitationInfoEntity, CustomError> ->
                when (result) {
                    is Success -> try {
                        // convert runs inside map, so a throw here would otherwise error the whole
                        // Single; the catch keeps it a normal emitted result instead.
                        val entity = result.value.convert(InvitationInfoEntity::class)
                        Success(entity)
                    } catch (e: Exception) {
                        // A fetch that succeeded but could not be converted is reported as
                        // Unexpected, separate from the remote error kinds carried by the Failure
                        // branch.
                        Failure(Unexpected(cause = e))
                    }

                    is Failure -> result
                }
            }

    /**
     * Same flow as getInvitationInfo: only a Success is converted to UrlEntity, and any conversion
     * throw becomes Unexpected.
     */
    override fun uploadCover(imageFile: File): Single<Result<UrlEntity, CustomError>> =
        remoteGuestDS.uploadImage(imageFile)
            .map { result: Result<RemoteUrlEntity, CustomError> ->
                when (result) {
                    is Success -> try {
                        val entity = result.value.convert(UrlEntity::class)
                        Success(entity)
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }

                    is Failure -> result
                }
            }

    /**
     * The input is converted before any remote call, so a bad input never reaches the data source.
     */
    override fun sendInvitationMessage(input: InvitationMessageInput): Single<Result<Boolean, CustomError>> =
        try {
            remoteGuestDS.sendInvitationMessage(input.convert(RemoteInvitationMessageInput::class))
        } catch (exception: Exception) {
            // The try covers only the synchronous conversion and call setup, not errors raised
            // later inside the returned Single.
            Single.just(Failure(BadRequest(cause = exception)))
        }

    /**
     * Same pattern as sendInvitationMessage: a conversion throw returns an immediate BadRequest
     * without calling saveInvitationInfo.
     */
    override fun updateInvitationInfo(input: InvitationInfoInput): Single<Result<Boolean, CustomError>> =
        try {
            remoteGuestDS.saveInvitationInfo(input.convert(RemoteInvitationInfoInput::class))
        } catch (exception: Exception) {
            Single.just(Failure(BadRequest(cause = exception)))
        }
}
