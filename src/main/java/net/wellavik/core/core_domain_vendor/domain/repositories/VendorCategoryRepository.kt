/*
 * Each call answers once, as a Single holding either the value or a CustomError.
 * AddVendorUseCaseImpl maps those errors into ErrorResponse.
 */
package net.wellavik.core.core_domain_vendor.domain.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorCategoryEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/** The vendor categories and the user's vendor team: search a vendor by name and add it. */
interface VendorCategoryRepository {
    /**
     * category is a string id.
     */
    fun searchByName(text: String, category: String): Single<Result<SearchVendorResponseEntity, CustomError>>
    /**
     * Takes no input and returns the whole category list.
     */
    fun findAllCategories(): Single<Result<List<VendorCategoryEntity>, CustomError>>
    /**
     * AddVendorUseCaseImpl passes its hired flag as metadata.
     */
    fun addVendor2(vendorId: String, categoryId: String, metadata: Boolean): Single<Result<SearchVendorAddedEntity, CustomError>>
}
