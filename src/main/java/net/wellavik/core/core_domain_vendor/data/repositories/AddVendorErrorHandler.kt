/*
 * Converts any error from the add-vendor remote stream into a Single that emits a Failure wrapping
 * Unexpected with the throwable as cause, so callers receive a value instead of an error signal.
 */
package net.wellavik.core.core_domain_vendor.data.repositories

import io.reactivex.Single
import io.reactivex.SingleSource

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

class AddVendorErrorHandler : (Throwable) -> SingleSource<out Result<RemoteSearchVendorAddedEntity, CustomError>> {
    override fun invoke(error: Throwable): SingleSource<out Result<RemoteSearchVendorAddedEntity, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))
}
