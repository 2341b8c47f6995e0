/*
 * Adapts the remote guest data source to the domain GuestLayerRepository. Reads map the data
 * source's Result: a Failure passes through as is, and a Success value is converted to
 * GuestLayerInfoEntity through Converter. Writes first convert the domain input to the remote
 * input type, then call the data source. Exceptions thrown by conversion come back as
 * Failure(Unexpected) instead of escaping.
 */
package net.wellavik.core.domain.guest.data.repositories

import io.reactivex.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.core.domain.guest.domain.entities.guestlayer.GuestLayerInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput
import net.wellavik.core.domain.guest.domain.repositories.GuestLayerRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class GuestLayerRepositoryImpl(
    private val remoteGuestDataSource: RemoteGuestDataSource
) : GuestLayerRepository, Converter {
    override fun getGuestLayerInfo(): Single<Result<GuestLayerInfoEntity, CustomError>> =
        remoteGuestDataSource.fetchGuestLayerInfo().map { result ->
            when (result) {
                is Failure -> result
                is Success -> {
                    // Conversion runs inside map, so a throw here is caught for that emission and
                    // becomes a Failure value rather than an error signal on the Single.
                    try {
                        Success(
                            result.value.convert(
                                GuestLayerInfoEntity::class
                            )
                        )
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
                }
            }
        }

    override fun saveGuestLayerInfo(input: GuestLayerInfoInput): Single<Result<Boolean, CustomError>> {
        // The try covers only the input conversion and the building of the Single; if convert
        // throws, the caller gets Single.just(Failure(Unexpected)) and no request is made.
        return try {
            val remoteGuestLayerInfoInput = input.convert(
                RemoteGuestLayerInfoInput::class
            )
            remoteGuestDataSource.saveGuestLayerInfo(remoteGuestLayerInfoInput).map { result ->
                when (result) {
                    is Success -> Success(result.value)
                    is Failure -> result
                }
            }
        } catch (e: Exception) {
            Single.just(Failure(Unexpected(cause = e)))
        }
    }

    /**
     * Delegates straight to the data source's clearGuests and hands back its Result without
     * mapping.
     */
    override fun showGuestLayerLater(): Single<Result<Boolean, CustomError>> {
        return remoteGuestDataSource.clearGuests()
    }
}
