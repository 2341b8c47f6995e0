/*
 * Fetches guest layer info from its repository and converts it to the caller's type, returning a
 * Single Result with ErrorResponse failures. Thrown errors are first turned into Failure values by
 * GuestLayerErrorMapper.
 */
package net.wellavik.core.domain.guest.usecases.guestlayer.getguestlayerinfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.repositories.GuestLayerRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

class GetGuestLayerInfoImpl(
    private val repository: GuestLayerRepository
) : GetGuestLayerInfo, Converter {

    override fun <T : Any> getGuestLayerInfo(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getGuestLayerInfo()
            .onErrorResumeNext(GuestLayerErrorMapper::invoke)
            .map { result ->
                when (result) {
                    is Failure -> Failure(ErrorResponse.Unexpected(result.error))
                    is Success -> try {
                        // A conversion Exception also ends as ErrorResponse.Unexpected, so callers
                        // cannot tell it apart from a repository failure by type alone.
                        Success(result.value.convert(type))
                    } catch (ex: Exception) {
                        Failure(ErrorResponse.Unexpected(ex))
                    }
                }
            }
}
