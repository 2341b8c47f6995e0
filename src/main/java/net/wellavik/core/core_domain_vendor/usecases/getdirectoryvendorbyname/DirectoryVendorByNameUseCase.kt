/*
 * Contract for finding one vendor by service and vendor name, emitting once either a value of the
 * requested class or an ErrorResponse.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DirectoryVendorByNameUseCase {
    fun <Output : Any> findVendorByName(
        serviceName: String?,
        vendorName: String?,
        type: KClass<Output>
    ): Single<Result<Output, ErrorResponse>>

}
