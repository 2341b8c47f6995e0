/*
 * Adapts the remote vendor data source to the domain repository: each public method calls one
 * remote operation, replaces a stream error with a Failure holding Unexpected, and then maps a
 * Success payload to its domain entity while passing a Failure through unchanged. The private
 * converters replace each null remote field with a fallback such as an empty string, -1, an empty
 * list or a default LinkEntity. Error handling sits before map so both outcomes arrive there as
 * values.
 */
package net.wellavik.core.core_domain_vendor.data.repositories

import io.reactivex.Single

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteLinkEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorItemEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.domain.entities.LinkEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorItemEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorCategoryEntity
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorCategoryRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class VendorRepositoryImpl2(
    val remoteDS: RemoteVendorDataSource
) : VendorCategoryRepository {
    /**
     * An error from searchVendors becomes a Failure through SearchVendorErrorHandler before map,
     * so the when only has to tell Success from Failure.
     */
    override fun searchByName(text: String, category: String): Single<Result<SearchVendorResponseEntity, CustomError>> =
        remoteDS.searchVendors(text, category)
            .onErrorResumeNext(SearchVendorErrorHandler())
            .map { result ->
                when (result) {
                    is Success -> Success(result.value.toSearchVendorResponseEntity())
                    is Failure -> result
                }
            }

    /**
     * Follows the same pattern, using the local toFailure reference. Each remote category is
     * converted in list order; for example, a category with a null categoryId yields -1.
     */
    override fun findAllCategories(): Single<Result<List<VendorCategoryEntity>, CustomError>> =
        remoteDS.fetchCategories()
            .onErrorResumeNext(::toFailure)
            .map { result ->
                when (result) {
                    is Success ->
                        Success(result.value.map { it.toVendorCategoryEntity() })
                    is Failure -> result
                }
            }


    /**
     * The metadata flag is passed unchanged to the remote add call. A Success carries the added
     * vendor's url, which is empty when the remote sent none.
     */
    override fun addVendor2(
        vendorId: String,
        categoryId: String,
        metadata: Boolean
    ): Single<Result<SearchVendorAddedEntity, CustomError>> =
        remoteDS.addVendor(vendorId, categoryId, metadata)
            .onErrorResumeNext(AddVendorErrorHandler())
            .map { result ->
                when (result) {
                    is Success ->
                        Success(result.value.toSearchVendorAddedEntity())
                    is Failure -> result
                }
            }

    /**
     * Wraps the throwable as the cause of Unexpected inside a Failure, typed to the remote
     * category list so it fits the stream from fetchCategories.
     */
    private fun toFailure(e: Throwable): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>> =
        Single.just(Failure(Unexpected(cause = e)))

    private fun RemoteVendorCategoryEntity.toVendorCategoryEntity() = VendorCategoryEntity(
        categoryId ?: -1,
        title ?: "",
        iconName ?: "",
    )

    /**
     * A response whose items and link are both null maps to an empty item list and a
     * default-constructed LinkEntity.
     */
    private fun RemoteSearchVendorResponseEntity.toSearchVendorResponseEntity() = SearchVendorResponseEntity(
        items?.map { it.toSearchVendorItemEntity() } ?: listOf(),
        link?.toLinkEntity() ?: LinkEntity(),
    )

    private fun RemoteSearchVendorItemEntity.toSearchVendorItemEntity() = SearchVendorItemEntity(
        companyId ?: "",
        name ?: "",
        location ?: "",
    )

    private fun RemoteSearchVendorAddedEntity.toSearchVendorAddedEntity() = SearchVendorAddedEntity(
        url ?: "",
    )

    /**
     * A null title or url each becomes an empty string.
     */
    private fun RemoteLinkEntity.toLinkEntity() = LinkEntity(
        title ?: "",
        url ?: ""
    )
}
