/*
 * Models the task detail answer as nested, non-null data classes. A screen therefore decides what
 * to show from the task's state strings rather than from nullity, and only the banner may be
 * missing. TaskMapper.toTaskDetail converts this whole tree and rebuilds only the related
 * articles.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/**
 * One task and what is related to it. Every section is present; the task's two state fields
 * (BUTTON, CATEGORY or VENDOR; BUTTON or CATEGORY) tell which vendor and budget sections apply.
 */
data class RemoteTaskDetailResponseEntity(
    val taskDetail: TaskDetail,
    val relatedVendorCategory: RelatedVendorCategory,
    val relatedBudget: RelatedBudget,
    val savedVendors: SavedVendors,
    val recommendedVendors: RecommendedVendors,
    val relatedArticles: RelatedArticles,
    val searchMultileadVendors: SearchMultileadVendors
) {
    /** date is seconds since the epoch, 0 when the task has a period instead. */
    data class TaskDetail(
        val taskId: Int,
        val title: String,
        val description: String,
        val date: Long,
        val period: Item,
        val category: Item,
        val note: String,
        val isCompleted: Boolean,
        val relatedVendorCategoryState: String,
        val relatedBudgetState: String,
        val banner: RemoteBannerEntity?
    )

    /**
     * Pairs an id with display text. The task form reuses it for its period and category choices.
     */
    data class Item(val id: Int, val text: String)

    /**
     * A separate type from RemoteBannerTypeEntity.Link with the same fields, so values of one
     * cannot be passed as the other.
     */
    data class Link(val title: String, val url: String)

    /** rate is scaled by 100 (450 is 4.5), negative when there is none. */
    data class Vendor(
        val name: String,
        val imageUrl: String,
        val location: String,
        val url: String,
        val numOfReviews: Int,
        val rate: Int
    )

    data class RelatedVendorCategory(
        val id: Int,
        val title: String,
        val iconName: String,
        val boxTitle: String,
        val boxSubtitle: String,
        val nameForTracking: String,
        val buttonLink: Link,
        val vendor: Vendor
    )

    /**
     * price is a String, not a number, so it cannot be summed without parsing.
     */
    data class Price(val title: String, val price: String)

    data class RelatedBudget(
        val budgetId: Int,
        val title: String,
        val category: String,
        val estimatedCost: Price,
        val paid: Price
    )

    data class SavedVendors(val title: String, val link: Link, val vendors: List<Vendor>)

    data class RecommendedVendors(val title: String, val subtitle: String, val button: Link, val items: List<Vendor>)

    /**
     * articles hold RemoteArticleEntity, whose image key differs from the domain Article. That
     * difference is why TaskMapper maps this list by hand.
     */
    data class RelatedArticles(val title: String, val viewAll: Link, val articles: List<RemoteArticleEntity>)

    data class SearchMultileadVendors(val title: String, val imageUrl: String, val link: Link)
}
