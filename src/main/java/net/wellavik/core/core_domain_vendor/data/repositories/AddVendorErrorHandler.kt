package net.wellavik.core.core_domain_vendor.data.repositories

import io.reactivex.t
import io.reactivex.x

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

/**
 * Maps any Throwable from adding a vendor to Failure(Unexpected). No error type is told apart; the
 * throwable is kept as cause.
 */
class AddVendorErrorHandler : (Throwable) -> x<out Result<RemoteSearchVendorAddedEntity, CustomError>> {
    override fun invoke(error: Throwable): x<out Result<RemoteSearchVendorAddedEntity, CustomError>> =
        t.k(Failure(Unexpected(cause = error)))
}
