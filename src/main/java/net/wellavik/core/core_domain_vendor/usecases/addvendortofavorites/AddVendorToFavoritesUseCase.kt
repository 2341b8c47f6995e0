/*
 * Saves a vendor as a favourite. Failures arrive as ErrorResponse inside the Result, not as stream
 * errors.
 */
package net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * cityId and categoryId are optional. vendorId and reducedUrl are required.
 */
interface AddVendorToFavoritesUseCase {
    /** Saves the vendor in the user's favourites; Success(true) once saved. */
    fun addToFavorites(vendorId: String, reducedUrl: String, cityId: String?, categoryId: String?): Single<Result<Boolean, ErrorResponse>>
}
