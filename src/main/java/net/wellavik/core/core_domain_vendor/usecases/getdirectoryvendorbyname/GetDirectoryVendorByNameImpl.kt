/*
 * Looks up a vendor group through the repository and turns the outcome into a Result for callers.
 * Any error the repository's Single throws is first replaced by an Unexpected failure. Each
 * Failure then has its CustomError translated to an ErrorResponse. Each Success has its vendor
 * group converted to the requested class.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class GetDirectoryVendorByNameImpl(
    private val repository: VendorRepository
) : DirectoryVendorByNameUseCase, Converter {

    /**
     * Null service or vendor names are forwarded to the repository unchanged.
     */
    override fun <Output : Any> findVendorByName(
        serviceName: String?,
        vendorName: String?,
        type: KClass<Output>
    ): Single<Result<Output, ErrorResponse>> =
        repository.getVendorGroups(serviceName, vendorName)
            .onErrorReturn(::wrapUnexpected)
            .map { result ->
                when (result) {
                    is Failure -> {
                        val mappedError = result.error.toErrorResponse()
                        Failure(error = mappedError)
                    }

                    is Success -> {
                        try {
                            // If conversion throws, the exception is wrapped as Unexpected and
                            // then goes through the same error mapping as repository failures.
                            val output = result.value.convert(type)
                            Success(output)
                        } catch (exception: Exception) {
                            Failure(
                                error = Unexpected(cause = exception).toErrorResponse()
                            )
                        }
                    }
                }
            }

    /**
     * Passed to onErrorReturn so that a stream error arrives downstream as a Failure value instead
     * of ending the Single with onError.
     */
    private fun wrapUnexpected(
        exception: Throwable
    ): Result<ProviderEntity.VendorGroup, CustomError> =
        Failure(
            error = Unexpected(cause = exception)
        )

    /**
     * BadRequest gets its own vendor-by-name response and NoInternet keeps its meaning. Every
     * other CustomError collapses to Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        when (this) {
            is BadRequest -> VendorByNameErrorResponse.BadRequestErrorResponse(
                cause = this
            )

            is NoInternet -> ErrorResponse.NoInternet(
                cause = this
            )

            else -> ErrorResponse.Unexpected(
                cause = this
            )
        }
}
