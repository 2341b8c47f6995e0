/*
 * Plain, all-nullable data for the filter groups that ProviderEntity.Filters lists.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

/** One group of directory filters (e.g. a category with its sectors) and how many vendors each holds. */
data class FilterGroupEntity(
    val name: String?,
    val groupId: String?,
    val sectorId: String?,
    val count: Int?,
    val items: List<Filter>?
) {
    /**
     * One entry inside a group, with the group's fields but no nested items.
     */
    data class Filter(
        val name: String?,
        val groupId: String?,
        val sectorId: String?,
        val count: Int?
    )
}
