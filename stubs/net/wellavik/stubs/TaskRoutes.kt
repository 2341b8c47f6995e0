// Backend stand-in (see StubBackend): the checklist of one couple, kept in memory per backend. Tasks are listed by
// period, created, edited, completed (PATCH tools/main/tasks/{id} on the core URL), deleted, given a note, linked to
// a vendor category and to an expense; expenses are listed by budget category and added; the postponed tasks can be
// added back once. Missing tasks, expenses or categories are a 404, a task without title or category a 400. A task's
// category and its linked vendor category are the directory's categories (a task may also be "Other", with no vendor
// category) and carry the address of that category's vendor list.
package net.wellavik.stubs

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import okhttp3.mockwebserver.MockResponse

object TaskRoutes {
    private class Task(
        val id: Int, var title: String, var description: String, var date: Long, var periodId: Int, var categoryId: Int,
        var note: String = "", var completed: Boolean = false, val postponed: Boolean = false,
        var budgetId: Int? = null, var vendorCategoryId: Int? = null
    )

    private class Expense(val id: Int, val title: String, val categoryId: Int, val estimatedCost: Float)

    private const val SITE = "https://www.weddingsite.example"
    private val periods = linkedMapOf(1 to "12 months or more before", 2 to "7 to 11 months before", 3 to "1 to 6 months before")
    private val vendorCategories = VendorRoutes.categoryTitles
    private val categories = vendorCategories + (4 to "Other")
    private val budgetCategories = linkedMapOf(1 to "Banquet", 2 to "Music", 3 to "Flowers")

    private class Checklist {
        val tasks = linkedMapOf(
            1 to Task(1, "Set the budget", "", 0, 1, 4),
            2 to Task(2, "Book the venue", "Visit three places", 0, 1, 1),
            3 to Task(3, "Choose the photographer", "", 0, 2, 2),
        )
        var postponed = mutableListOf(Task(0, "Send the invitations", "", 0, 3, 4, postponed = true), Task(0, "Choose the caterer", "", 0, 3, 3, postponed = true))
        val expenses = linkedMapOf(1 to Expense(1, "Venue rental", 1, 6000f))
        var nextId = 100
    }

    fun register(backend: StubBackend) = with(backend) {
        val list = Checklist()
        fun ok(body: Any?) = json(mapOf("response" to body))
        fun <T> found(value: T?, answer: (T) -> MockResponse) = value?.let(answer) ?: error(404, 404, "Not found")
        fun task(call: StubBackend.Call) = list.tasks[call.params[0].toIntOrNull()]
        fun detail(task: Task) = ok(detailOf(task, list))
        fun save(call: StubBackend.Call, task: Task?): MockResponse {
            val title = call.field("title").orEmpty()
            val category = call.field("category")?.toIntOrNull()
            if (title.isBlank() || category !in categories) return error(400, 400, "A task needs a title and a category")
            val saved = task ?: Task(list.nextId++, title, "", 0, 0, category!!).also { list.tasks[it.id] = it }
            saved.title = title
            saved.description = call.field("description").orEmpty()
            saved.periodId = call.field("period")?.toIntOrNull() ?: 0
            saved.categoryId = category!!
            saved.date = call.field("date")?.takeIf { it.isNotEmpty() }?.let { DAY.parse(it).time / 1000 } ?: 0
            return ok(mapOf("task" to taskDetailOf(saved)))
        }

        route("GET", "checklist/home") { ok(home(list)) }
        route("GET", "checklist/task/form") { ok(form()) }
        route("GET", "checklist/task/{id}/form") { call -> found(task(call)) { ok(form()) } }
        route("POST", "checklist/task") { call -> save(call, null) }
        route("PUT", "checklist/task/{id}") { call -> found(task(call)) { save(call, it) } }
        route("GET", "checklist/task/budget/categories") {
            ok(budgetCategories.map { (id, title) -> mapOf("budgetId" to id, "title" to title) })
        }
        route("GET", "checklist/task/budget/categories/form") {
            ok(mapOf("categories" to budgetCategories.map { (id, title) ->
                val budgets = list.expenses.values.filter { it.categoryId == id }.map { mapOf("budgetId" to it.id, "title" to it.title) }
                mapOf("categoryId" to id, "title" to title, "budgets" to budgets)
            }))
        }
        route("POST", "checklist/task/budget") { call ->
            val category = call.field("categoryId")?.toIntOrNull()
            val title = call.field("title").orEmpty()
            if (title.isBlank() || category !in budgetCategories) error(400, 400, "An expense needs a title and a category")
            else Expense(list.nextId++, title, category!!, call.field("estimatedCost")?.toFloatOrNull() ?: 0f).let {
                list.expenses[it.id] = it
                ok(mapOf("budgetId" to it.id, "title" to it.title, "categoryId" to it.categoryId, "estimatedCost" to it.estimatedCost))
            }
        }
        route("GET", "checklist/task/{id}") { call -> found(task(call), ::detail) }
        route("DELETE", "checklist/task/{id}") { call -> found(list.tasks.remove(call.params[0].toIntOrNull())) { ok(true) } }
        route("PATCH", "tools/main/tasks/{id}") { call ->
            found(task(call)) { it.completed = call.query["status"] == "1"; ok(true) }
        }
        route("POST", "checklist/task/{id}/note") { call -> found(task(call)) { it.note = call.field("text").orEmpty(); ok(true) } }
        route("POST", "checklist/task/{id}/budget/link") { call ->
            found(task(call)?.takeIf { call.field("idBudget")?.toIntOrNull() in list.expenses }) {
                it.budgetId = call.field("idBudget")!!.toInt(); detail(it)
            }
        }
        route("DELETE", "checklist/task/{id}/budget/link") { call -> found(task(call)) { it.budgetId = null; detail(it) } }
        route("POST", "checklist/task/{id}/vendor/category/link") { call ->
            found(task(call)?.takeIf { call.field("idCategory")?.toIntOrNull() in vendorCategories }) {
                it.vendorCategoryId = call.field("idCategory")!!.toInt(); detail(it)
            }
        }
        route("DELETE", "checklist/task/{id}/vendor/category/link") { call ->
            found(task(call)) { it.vendorCategoryId = null; detail(it) }
        }
        route("GET", "checklist/postponedModal") {
            ok(mapOf("title" to "Postponed tasks", "description" to "Add the tasks you postponed back to your checklist",
                "buttonTitle" to "Add tasks", "totalTasks" to list.postponed.size))
        }
        route("POST", "checklist/addPostponedTasks") {
            list.postponed.forEach { val id = list.nextId++; list.tasks[id] = Task(id, it.title, "", 0, it.periodId, it.categoryId, postponed = true) }
            list.postponed = mutableListOf()
            ok(true)
        }
    }

    private val DAY = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun link(title: String = "", url: String = "") = mapOf("title" to title, "url" to url)

    private fun item(id: Int, texts: Map<Int, String>) = mapOf("id" to id, "text" to texts[id].orEmpty())

    private fun form() = mapOf("periods" to periods.keys.map { item(it, periods) }, "categories" to categories.keys.map { item(it, categories) })

    private fun home(list: Checklist): Map<String, Any?> {
        val now = System.currentTimeMillis() / 1000
        val groups = (periods.keys + 0).mapNotNull { period ->
            val items = list.tasks.values.filter { it.periodId == period }.map { task ->
                mapOf(
                    "taskId" to task.id, "title" to task.title, "date" to task.date, "isCompleted" to task.completed,
                    "isOverdue" to (task.date in 1 until now && !task.completed), "isEssential" to false,
                    "isPostponed" to task.postponed, "showVendorSelector" to (task.categoryId in vendorCategories),
                    "category" to mapOf("id" to task.categoryId, "text" to categories[task.categoryId],
                        "icon" to "ic_category_${task.categoryId}", "url" to VendorRoutes.listUrl(task.categoryId))
                )
            }
            if (items.isEmpty()) null else mapOf("title" to (periods[period] ?: "On a date"), "subtitle" to "", "toast" to "", "items" to items)
        }
        return mapOf(
            "header" to mapOf("totalTasks" to list.tasks.size, "completedTasks" to list.tasks.values.count { it.completed }),
            "taskGroups" to groups,
            "trackingInfo" to mapOf("url" to "$SITE/tools/checklist", "javascript" to ""),
            "postponementBanner" to list.postponed.takeIf { it.isNotEmpty() }
                ?.let { mapOf("title" to "${it.size} tasks were postponed", "buttonTitle" to "Add them") }
        )
    }

    private fun taskDetailOf(task: Task) = mapOf(
        "taskId" to task.id, "title" to task.title, "description" to task.description, "date" to task.date,
        "period" to item(task.periodId, periods), "category" to item(task.categoryId, categories), "note" to task.note,
        "isCompleted" to task.completed,
        "relatedVendorCategoryState" to if (task.vendorCategoryId == null) "BUTTON" else "CATEGORY",
        "relatedBudgetState" to if (task.budgetId == null) "BUTTON" else "CATEGORY"
    )

    private fun detailOf(task: Task, list: Checklist): Map<String, Any?> {
        val vendorCategory = task.vendorCategoryId?.let { vendorCategories[it] }.orEmpty()
        val expense = task.budgetId?.let { list.expenses[it] }
        fun price(title: String, value: Float?) = mapOf("title" to title, "price" to (value?.let { "%.2f".format(Locale.US, it) } ?: ""))
        val noVendor = mapOf("name" to "", "imageUrl" to "", "location" to "", "url" to "", "numOfReviews" to 0, "rate" to -1)
        return mapOf(
            "taskDetail" to taskDetailOf(task),
            "relatedVendorCategory" to mapOf(
                "id" to (task.vendorCategoryId ?: 0), "title" to vendorCategory, "iconName" to "ic_vendor_${task.vendorCategoryId ?: 0}",
                "boxTitle" to vendorCategory, "boxSubtitle" to "", "nameForTracking" to vendorCategory,
                "buttonLink" to link("Find ${vendorCategory.lowercase()}", task.vendorCategoryId?.let(VendorRoutes::listUrl).orEmpty()),
                "vendor" to noVendor
            ),
            "relatedBudget" to mapOf(
                "budgetId" to (expense?.id ?: 0), "title" to expense?.title.orEmpty(),
                "category" to expense?.let { budgetCategories[it.categoryId] }.orEmpty(),
                "estimatedCost" to price("Estimated cost", expense?.estimatedCost), "paid" to price("Paid", expense?.let { 0f })
            ),
            "savedVendors" to mapOf("title" to "Saved vendors", "link" to link("See all", "$SITE/vendors/saved"), "vendors" to emptyList<Any>()),
            "recommendedVendors" to mapOf("title" to "Recommended vendors", "subtitle" to "", "button" to link("Search", "$SITE/vendors"), "items" to emptyList<Any>()),
            "relatedArticles" to mapOf("title" to "Related articles", "viewAll" to link("View all", "$SITE/articles"), "articles" to emptyList<Any>()),
            "searchMultileadVendors" to mapOf("title" to "", "imageUrl" to "", "link" to link())
        )
    }
}
