/*
 * Plain holders passed from the view models to the checklist's lists and views. A few fields are
 * var and can be changed in place: isCompleted, isRemoved and highlight on TaskItem, and isChecked
 * on Deal. They are constructor properties, so they count in equals and hashCode, and changing one
 * alters how the object compares and hashes. Banner exposes a single kind through value, and each
 * of TaskDetail's enums holds one of its listed states.
 */
package net.wellavik.planner.multi.checklist.presentation.commons.models

/*
 * The checklist's presentation models. They are filled from the task domain's entities through JSON
 * (Converter.convert), so their property names are the entities'; every property has a default, which
 * Gson keeps where the entity had null.
 */

/** A task row of the checklist; date is seconds since the epoch, 0 when the task has none. */
data class TaskItem(
    val taskId: Int = 0,
    val title: String = "",
    val date: Long = 0,
    var isCompleted: Boolean = false,
    val isOverdue: Boolean = false,
    val isEssential: Boolean = false,
    val isPostponed: Boolean = false,
    val showVendorSelector: Boolean = false,
    val category: Category = Category(),
    val banner: Banner = Banner(),
    var isRemoved: Boolean = false,
    var highlight: Boolean = false
)

/** A task category (or, in the list, the category with its icon and vendor search url). */
data class Category(val id: Int = 0, val text: String = "", val icon: String? = null, val url: String? = null)

/** A period a task can be planned in. */
data class Period(val id: Int = 0, val text: String = "")

/** The banner of a task: at most one kind is set, and [value] is that one, or [None]. */
data class Banner(
    val generic: Generic? = null,
    val accommodation: Accommodation? = null,
    val website: Website? = null,
    val button: Button? = null,
    val deals: Deals? = null
) {
    /**
     * The order of the elvis chain sets precedence: if both website and button were set, value is
     * the Website, and with none set it is None. Kind is sealed, so a when over value is
     * exhaustive once None and the five kinds have branches.
     */
    val value: Kind get() = generic ?: accommodation ?: website ?: button ?: deals ?: None

    sealed interface Kind

    /**
     * The one Kind that carries no data.
     */
    object None : Kind

    data class Generic(
        val title: String = "",
        val subtitle: String = "",
        val image: Image = Image(),
        val subtitleImage: String = "",
        val button: Link = Link()
    ) : Kind

    /** checkIn and checkOut are seconds since the epoch. */
    data class Accommodation(
        val title: String = "",
        val subtitle: String = "",
        val zipCode: String = "",
        val checkIn: Long = 0,
        val checkOut: Long = 0,
        val button: Link = Link()
    ) : Kind

    data class Website(val title: String = "", val imageUrl: String = "", val button: Link = Link()) : Kind

    data class Button(val title: String = "", val url: String = "") : Kind

    data class Deals(val title: String = "", val link: Link = Link(), val deals: List<Deal> = emptyList()) : Kind

    data class Image(val url: String = "")

    data class Link(val title: String = "", val url: String = "")
}

/**
 * isChecked is the only var, so a Deal's checked state can be toggled without copying the Deal.
 */
data class Deal(
    val dealId: Int = 0,
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    var isChecked: Boolean = false
)

/** The task of the detail screen; date is seconds since the epoch, 0 when it has a period. */
data class TaskDetail(
    val taskId: Int? = null,
    val title: String = "",
    val description: String = "",
    val date: Long = 0,
    val period: Period = Period(),
    val category: Category = Category(),
    val note: String = "",
    val isCompleted: Boolean = false,
    val relatedVendorCategoryState: VendorCategoryState = VendorCategoryState.BUTTON,
    val relatedBudgetState: BudgetState = BudgetState.BUTTON,
    val banner: Banner = Banner()
) {
    /**
     * BUTTON is the default of both enums in TaskDetail.
     */
    enum class VendorCategoryState { BUTTON, CATEGORY, VENDOR }

    enum class BudgetState { BUTTON, CATEGORY }
}

/** The expense linked to a task. */
data class Budget(
    val budgetId: Int = 0,
    val title: String = "",
    val category: String = "",
    val estimatedCost: Price = Price(),
    val paid: Price = Price()
) {
    /**
     * price is a String, so it is shown as it arrives, with no number formatting here.
     */
    data class Price(val title: String = "", val price: String = "")
}
