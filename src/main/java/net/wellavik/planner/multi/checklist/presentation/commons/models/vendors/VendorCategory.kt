package net.wellavik.planner.multi.checklist.presentation.commons.models.vendors

/** A vendor category a task can be linked to, or whose vendors are suggested after a task is done. */
data class VendorCategory(
    val categoryId: Int = 0,
    val title: String = "",
    val iconName: String = "",
    val url: String = ""
)
