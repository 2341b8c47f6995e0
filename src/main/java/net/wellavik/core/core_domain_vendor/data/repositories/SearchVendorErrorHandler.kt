/*
 * Maps any throwable from the vendor search stream to a Single emitting a Failure of Unexpected
 * with that throwable as cause, so the search result reaches the later mapping step as a value.
 */
package net.wellavik.core.core_domain_vendor.data.repositories

import io.reactivex.Single
import io.reactivex.SingleSource

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

class SearchVendorErrorHandler : (Throwable) -> SingleSource<out Result<RemoteSearchVendorResponseEntity, CustomError>> {
    override fun invoke(error: Throwable): SingleSource<out Result<RemoteSearchVendorResponseEntity, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))
}
