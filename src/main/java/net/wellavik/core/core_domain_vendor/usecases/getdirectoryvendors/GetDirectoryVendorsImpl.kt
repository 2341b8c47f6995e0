/*
 * Serves three vendor-metadata lookups: by filter lists, by a raw query map, and by a converted
 * input. Each one delegates to the repository and then runs one shared step, mapVendorResult. That
 * step replaces stream errors with Unexpected failures, translates CustomErrors into
 * ErrorResponses, and converts successful metadata to the caller's requested class. Conversion
 * failures there are wrapped straight into ErrorResponse.Unexpected rather than passing through
 * the CustomError mapping.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import net.wellavik.core.core_domain_vendor.domain.inputs.VendorMetadataInput
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class GetDirectoryVendorsImpl(
    private val repository: VendorRepository
) : DirectoryVendorsUseCase, Converter {

    /**
     * The filter lists and the query are passed through as given; null lists are left for the
     * repository to interpret.
     */
    override fun <Output : Any> getFilteredVendors(
        timeLines: Iterable<*>?,
        styles: Iterable<*>?,
        chapters: Iterable<*>?,
        eventTypes: Iterable<*>?,
        categories: Iterable<*>?,
        query: Map<String, Any?>,
        type: KClass<Output>
    ): Single<Result<Output, ErrorResponse>> =
        repository.getVendorMetadataByFilters(
            timeLines = timeLines,
            styles = styles,
            chapters = chapters,
            eventTypes = eventTypes,
            categories = categories,
            query = query
        )
            .mapVendorResult(type)

    override fun <Output : Any> getVendors(
        query: Map<String, Any?>,
        type: KClass<Output>
    ): Single<Result<Output, ErrorResponse>> =
        repository.getVendorMetadataByQuery(
            query = query
        )
            .mapVendorResult(type)

    /**
     * The input must be converted to VendorMetadataInput before the repository is called. If that
     * conversion throws, or the repository call itself throws synchronously, the catch returns an
     * already-completed Single holding an Unexpected failure instead of throwing to the caller.
     */
    override fun <Output : Any> getVendorsByUrl(
        input: VendorDirectoryInput,
        type: KClass<Output>
    ): Single<Result<Output, ErrorResponse>> =
        try {
            repository.getVendorMetadata(
                metadataInput = input.convert(VendorMetadataInput::class)
            ).mapVendorResult(type)
        } catch (exception: Exception) {
            Single.just(
                Failure(
                    error = ErrorResponse.Unexpected(
                        cause = exception
                    )
                )
            )
        }

    /**
     * Extension on the repository's Single, so all three public methods share identical error and
     * conversion handling.
     */
    private fun <Output : Any> Single<Result<VendorMetadataEntity, CustomError>>.mapVendorResult(
        type: KClass<Output>
    ): Single<Result<Output, ErrorResponse>> =
        onErrorReturn(::wrapUnexpected)
            .map { result ->
                when (result) {
                    is Failure -> {
                        val mappedError = result.error.toErrorResponse()
                        Failure(error = mappedError)
                    }

                    is Success -> {
                        try {
                            // If convert throws, the exception goes straight into
                            // ErrorResponse.Unexpected, unlike repository errors, which pass
                            // through toErrorResponse.
                            val output = result.value.convert(type)
                            Success(output)
                        } catch (exception: Exception) {
                            Failure(
                                error = ErrorResponse.Unexpected(exception)
                            )
                        }
                    }
                }
            }

    private fun wrapUnexpected(exception: Throwable): Result<VendorMetadataEntity, CustomError> =
        Failure(
            error = Unexpected(cause = exception)
        )

    /**
     * BadRequest and NotFound share one request error response, NoInternet maps to its own, and
     * any other CustomError becomes Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        when (this) {
            is BadRequest,
            is NotFound -> DirectoryErrorResponse.RequestErrorResponse(cause = this)
            is NoInternet -> ErrorResponse.NoInternet(cause = this)
            else -> ErrorResponse.Unexpected(cause = this)
        }
}
