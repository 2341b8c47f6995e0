package net.wellavik.domain.vendors.filters

import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.DirectoryFiltersInput
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.DirectoryFiltersUseCase
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success

/** The directory's category filters: the sectors of a category, with how many vendors each has in a town. */
class VendorCategoryFilter(
    private val apiService: DirectoryFiltersUseCase,
    private val mapper: VendorFilterMapper,
) {
    /** Fails with the directory's error. */
    fun getSections(groupId: String?, townId: String?): Single<List<VendorFilterSection>> =
        apiService.getDirectoryFilters(
            DirectoryFiltersInput(groupId, null, null, townId, null, null, false),
            ProviderEntity.Filters::class
        ).map { result ->
            when (result) {
                is Success -> mapper.toSections(result.value.filters.orEmpty())
                is Failure -> throw result.error
            }
        }
}
