/*
 * Adapts the remote vendor data source to the domain VendorRepository contract by turning remote
 * tracking responses into domain entities. Each public method calls one remoteDS method and,
 * except addVendorToFavorites, maps every result it yields. A Success payload is converted through
 * Converter, either item by item into a group entity or as one whole entity, and given the
 * response-level trackingInfo as a JSON element. A Failure passes through untouched. Exceptions
 * thrown by convertList or convertResponse are caught per result and returned as
 * Failure(Unexpected), so callers receive results rather than exceptions.
 */
package net.wellavik.core.core_domain_vendor.data.repositories

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.domain.entities.FilterGroupEntity
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import net.wellavik.core.core_domain_vendor.domain.inputs.CityInput
import net.wellavik.core.core_domain_vendor.domain.inputs.VendorFilterInput
import net.wellavik.core.core_domain_vendor.domain.inputs.VendorMetadataInput
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.orDefault
import net.wellavik.libraries.base.interfaces.Converter

import kotlin.reflect.KClass

/*
 * Vendor remote repository implementation.
 */
internal class VendorRepositoryImpl(
    private val remoteDS: RemoteVendorDataSource
) : VendorRepository, Converter {

    /**
     * The locale and trackingId are forwarded unchanged, including null, and only the mapping step
     * below differs from the raw data source output.
     */
    override fun getVendorGroups(trackingId: String?, locale: String?) =
        remoteDS.getVendors(trackingId, locale)
            .map { result ->
                when (result) {
                    is Success -> try {
                        // If the inner response is null, convertList receives null and throws
                        // NotFound, which the catch below turns into Failure(Unexpected) with that
                        // NotFound as its cause.
                        val response = result.value

                        // Vendors are required but trackingInfo is optional: a missing
                        // trackingInfo yields null here, and an empty results list still gives a
                        // Success with an empty vendor list.
                        Success(
                            ProviderEntity.VendorGroup(
                                vendors = convertList(response.response?.results, ProviderEntity.Vendor::class),
                                trackingInfo = response.response?.trackingInfo?.toJsonElement()
                            )
                        )
                    } catch (e: Exception) {
                        // Only Exception subclasses are caught, so the stream sees a Failure value
                        // instead of an error for any conversion problem, and the specific
                        // CustomError type survives only as the cause.
                        Failure(Unexpected(cause = e))
                    }
                    is Failure -> result
                }
            }

    /**
     * Only countryId, cityName and userId are read from CityInput; any other fields it carries do
     * not reach the data source.
     */
    override fun getCityGroups(
        input: CityInput
    ) = remoteDS.getCities(
        countryId = input.countryId,
        cityName = input.cityName,
        userId = input.userId
    )
        .map { result ->
            when (result) {
                is Success -> try {
                    val response = result.value

                    // Same shape as the vendor case: each result item becomes a City and the group
                    // carries the response-level trackingInfo.
                    Success(
                        ProviderEntity.CityGroup(
                            cities = convertList(response.response?.results, ProviderEntity.City::class),
                            trackingInfo = response.response?.trackingInfo?.toJsonElement()
                        )
                    )
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }

    /**
     * Unlike the group methods, the whole results payload is converted into a single
     * VendorMetadataEntity, not a list.
     */
    override fun getVendorMetadata(input: VendorMetadataInput) =
        remoteDS.getVendorMetadata(
            pageSize = input.pageSize,
            path = input.path,
            query = input.query
        )
            .map { result ->
                when (result) {
                    is Success -> try {
                        Success(
                            convertResponse(result.value, VendorMetadataEntity::class).apply {
                                // apply runs after conversion, so the entity's trackingInfo is set
                                // from the response, to null if the response has none, replacing
                                // whatever the converter produced for it.
                                trackingInfo = result.value.response?.trackingInfo?.toJsonElement()
                            }
                        )
                    } catch (e: Exception) {
                        Failure(
                            Unexpected(cause = e)
                        )
                    }
                    is Failure -> result
                }
            }

    /**
     * A null trackingId is passed straight to the data source; results map to Suggest items.
     */
    override fun getSuggestGroups(trackingId: String?) =
        remoteDS.getSuggests(trackingId)
            .map { result ->
                when (result) {
                    is Success -> try {
                        val response = result.value

                        Success(
                            ProviderEntity.SuggestGroup(
                                suggests = convertList(response.response?.results, ProviderEntity.Suggest::class),
                                trackingInfo = response.response?.trackingInfo?.toJsonElement()
                            )
                        )
                    } catch (e: Exception) {
                        Failure(
                            Unexpected(cause = e)
                        )
                    }
                    is Failure -> result
                }
            }

    /**
     * The message group is built from the whole results payload in one conversion, then its
     * trackingInfo is assigned from the response.
     */
    override fun getMessageGroups() =
        remoteDS.getMessages()
            .map { result ->
                when (result) {
                    is Success -> try {
                        Success(
                            convertResponse(result.value, ProviderEntity.MessageGroup::class).apply {
                                trackingInfo = result.value.response?.trackingInfo?.toJsonElement()
                            }
                        )
                    } catch (e: Exception) {
                        Failure(
                            Unexpected(cause = e)
                        )
                    }
                    is Failure -> result
                }
            }

    /**
     * orDefault turns a nullable shouldTrack into a non-null value before the call, so a null
     * input reaches the data source as the orDefault fallback.
     */
    override fun getFilters2(input: VendorFilterInput) = remoteDS.getFilters(
        categoryId = input.categoryId,
        vendorId = input.vendorId,
        price = input.price,
        city = input.city,
        locale = input.locale,
        trackingId = input.trackingId,
        shouldTrack = input.shouldTrack.orDefault()
    )
        .map { result ->
            when (result) {
                is Success -> try {
                    val response = result.value

                    // Each result item must convert to a FilterGroupEntity; a single null or
                    // unconvertible item fails the whole filter list.
                    Success(
                        ProviderEntity.Filters(
                            filters = convertList(response.response?.results, FilterGroupEntity::class),
                            trackingInfo = response.response?.trackingInfo?.toJsonElement()
                        )
                    )
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }

    /**
     * Categories follow the same list-conversion path as vendors, with no input parameters.
     */
    override fun getCategoryGroups() =
        remoteDS.getCategories()
            .map { result ->
                when (result) {
                    is Success -> try {
                        val response = result.value

                        Success(
                            ProviderEntity.VendorCategoryGroup(
                                categories = convertList(response.response?.results, ProviderEntity.VendorCategory::class),
                                trackingInfo = response.response?.trackingInfo?.toJsonElement()
                            )
                        )
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
                    is Failure -> result
                }
            }

    /**
     * Favourites are converted as one FavouriteGroup entity from the whole results payload rather
     * than item by item.
     */
    override fun getFavouriteGroups() =
        remoteDS.getFavourites()
            .map { result ->
                when (result) {
                    is Success -> try {
                        Success(
                            convertResponse(result.value, ProviderEntity.FavouriteGroup::class).apply {
                                trackingInfo = result.value.response?.trackingInfo?.toJsonElement()
                            }
                        )
                    } catch (e: Exception) {
                        Failure(
                            Unexpected(cause = e)
                        )
                    }
                    is Failure -> result
                }
            }

    /**
     * The data source result is returned without mapping, so no conversion or exception wrapping
     * from this class applies here.
     */
    override fun addVendorToFavorites(
        vendorId: String,
        reducedUrl: String,
        trackingId: String?,
        locale: String?
    ) = remoteDS.addVendorToFavorites(
        vendorId = vendorId,
        reducedUrl = reducedUrl,
        trackingId = trackingId,
        locale = locale
    )

    /**
     * The query map is forwarded as is, null values included, and the response follows the
     * single-entity metadata path.
     */
    override fun getVendorMetadataByQuery(
        query: Map<String, Any?>
    ) = remoteDS.getVendorMetadataByQuery(query).map { result ->
        when (result) {
            is Success -> try {
                Success(
                    convertResponse(result.value, VendorMetadataEntity::class).apply {
                        trackingInfo = result.value.response?.trackingInfo?.toJsonElement()
                    }
                )
            } catch (e: Exception) {
                Failure(Unexpected(cause = e))
            }
            is Failure -> result
        }
    }

    /**
     * Each category collection and locale may be null and is passed on by name.
     */
    override fun getVendorMetadataByFilters(
        twelfthCategoryId: Iterable<*>?,
        eighthCategoryId: Iterable<*>?,
        fourthCategoryId: Iterable<*>?,
        nineteenthCategoryId: Iterable<*>?,
        locale: Iterable<*>?,
        query: Map<String, Any?>
    ) = remoteDS.getVendorMetadataByFilters(
        twelfthCategoryId = twelfthCategoryId,
        eighthCategoryId = eighthCategoryId,
        fourthCategoryId = fourthCategoryId,
        nineteenthCategoryId = nineteenthCategoryId,
        locale = locale,
        query = query
    )
        .map { result ->
            when (result) {
                is Success -> try {
                    // Same single-entity conversion as getVendorMetadata, so null results produce
                    // a BadRequest that the catch wraps as Unexpected.
                    Success(
                        convertResponse(result.value, VendorMetadataEntity::class).apply {
                            trackingInfo = result.value.response?.trackingInfo?.toJsonElement()
                        }
                    )
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }

    // Converts the results of a tracking response into a single domain entity
    @Throws(CustomError::class)
    private fun <T : Any> convertResponse(response: RemotePojoTrackingResponse<*>, kClass: KClass<T>): T {
        // This throw sits before the try, so the BadRequest is not rewrapped here and reaches the
        // caller's catch, which wraps it as Unexpected.
        val results = response.response?.results ?: throw BadRequest(message = "Entity not found")
        return try {
            // Any exception raised by convert, such as a payload that does not fit the target
            // class, is rethrown as Unexpected with the original as cause.
            results.convert(kClass)
        } catch (e: Exception) {
            throw Unexpected(cause = e)
        }
    }

    // Converts every item of a remote list into the given domain type
    @Throws(CustomError::class)
    private fun <T : Any> convertList(list: List<Any?>?, kClass: KClass<T>): List<T> {
        // A null list is an error, but an empty list is not: it maps to an empty result list.
        if (list == null) throw NotFound(Throwable("items not found"))
        return try {
            // The non-null assertion makes a null element throw, and that exception, like any
            // conversion error, is caught below, so one bad item fails the whole list as
            // BadRequest.
            list.map { it!!.convert(kClass) }
        } catch (e: Exception) {
            throw BadRequest(cause = e)
        }
    }
}
