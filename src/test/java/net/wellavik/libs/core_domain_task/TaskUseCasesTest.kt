/*
 * Runs the task use cases end to end through Koin-built HTTP clients against StubBackend, whose
 * server also counts the requests it receives. Its seed checklist holds three tasks in two
 * periods. The task module takes a core base URL, a tools base URL and a connectivity lambda that
 * reads online on every call, so a test can cut the network after the module is built. Each test
 * instance starts its own server and Koin application, and the tests rely on starting from the
 * same seed after another test's deletions, notes or links. Results arrive as Success or Failure,
 * and the helpers unwrap them.
 */
package net.wellavik.libs.core_domain_task

import net.wellavik.libraries.base.classes.*
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libs.core_domain_task.di.taskModule
import net.wellavik.libs.core_domain_task.domain.entities.*
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity
import net.wellavik.libs.core_domain_task.usecases.addexpense.AddExpenseUseCase
import net.wellavik.libs.core_domain_task.usecases.addnote.AddNoteUseCase
import net.wellavik.libs.core_domain_task.usecases.addpostponedtasks.AddPostponedTasksUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTask
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTask
import net.wellavik.libs.core_domain_task.usecases.createnewtask.*
import net.wellavik.libs.core_domain_task.usecases.deletenote.DeleteNoteUseCase
import net.wellavik.libs.core_domain_task.usecases.deletetask.*
import net.wellavik.libs.core_domain_task.usecases.edittask.EditTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.getalltasks.GetAllTasksUseCase
import net.wellavik.libs.core_domain_task.usecases.getexpensecategorylist.GetExpenseCategoryListUseCase
import net.wellavik.libs.core_domain_task.usecases.getexpenselist.ExpenseListUseCase
import net.wellavik.libs.core_domain_task.usecases.getnewtaskformdata.NewTaskFormUseCase
import net.wellavik.libs.core_domain_task.usecases.getpostponedtaskinfo.PostponedTaskInfoFetcher
import net.wellavik.libs.core_domain_task.usecases.gettaskdetail.TaskDetailFetcher
import net.wellavik.libs.core_domain_task.usecases.linkbudget.LinkBudgetUseCase
import net.wellavik.libs.core_domain_task.usecases.linkcategory.LinkCategoryUseCase
import net.wellavik.libs.core_domain_task.usecases.unlinkbudget.UnlinkBudgetUseCase
import net.wellavik.libs.core_domain_task.usecases.unlinkcategory.UnlinkCategoryUseCase
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.koin.dsl.koinApplication

class TaskUseCasesTest {
    private val server = StubBackend.start()
    /**
     * Read by the connectivity lambda on every call; once it is false, use cases fail with
     * NoInternet instead of sending a request.
     */
    private var online = true
    private val koin = koinApplication {
        modules(httpClientModule(null), taskModule("https://bpapi.weddingsite.example/core/", "https://bpapi.weddingsite.example/tools/") { online })
    }.koin

    @After
    fun tearDown() = server.shutdown()

    /**
     * Casts to Success, so a Failure ends the test with a ClassCastException.
     */
    private fun <T> Result<T, *>.value() = (this as Success).value
    private fun list() = koin.get<GetAllTasksUseCase>().getAllTasks(TaskListResponseEntity::class).blockingGet().value()
    /**
     * Flattens all period groups into one list of tasks, in group order.
     */
    private fun tasks() = list().taskGroups.flatMap { it.items }
    private fun task(id: Int) = tasks().single { it.taskId == id }
    private fun detail(id: Int) = koin.get<TaskDetailFetcher>().fetchTaskDetail(id, TaskDetailResponseEntity::class).blockingGet().value()

    @Test
    fun `the checklist lists the tasks by period with its progress`() {
        assertEquals(listOf("Set the budget", "Book the venue", "Choose the photographer"), tasks().map { it.title })
        assertEquals(2, list().taskGroups.size)
        assertEquals(3, list().header.totalTasks)
    }

    @Test
    fun `a task created with the form's choices is listed, and can be edited`() {
        val form = koin.get<NewTaskFormUseCase>().execute(TaskFormResponseEntity::class).blockingGet().value()
        // The task takes the second period and the first category that the form offers, and it is
        // then listed in the group titled after that period.
        val id = koin.get<CreateNewTask>().create("Taste the cake", "", date = null, periodId = form.periods[1].id,
            categoryId = form.categories[0].id, TaskResponseEntity::class).blockingGet().value().task.taskId
        assertEquals("7 to 11 months before", list().taskGroups.single { g -> g.items.any { it.taskId == id } }.title)
        // Category id 3 is Catering in the stub data, as the detail check shows. The date sent as
        // a string comes back in the list as a Long.
        koin.get<EditTaskUseCase>().edit(id, "Taste the cakes", "", "2030-05-01", null, 3, TaskResponseEntity::class).blockingGet()
        assertEquals("Catering", detail(id).taskDetail.category.text)
        assertEquals(1903824000L, task(id).date)
    }

    @Test
    fun `a task without title is refused with the backend's 400`() {
        // An empty title is sent anyway. The backend's 400 comes back as a Failure wrapping
        // NotCreated with BadRequest as its cause, rather than as an exception.
        val result = koin.get<CreateNewTask>().create("", null, null, 1, 1, TaskResponseEntity::class).blockingGet() as Failure
        assertTrue((result.error as CreateNewTaskError.NotCreated).cause is BadRequest)
    }

    @Test
    fun `a completed task is done, and marked incomplete is pending again with its note kept`() {
        // The note is added before the status changes so the last check can show those changes
        // keep it.
        koin.get<AddNoteUseCase>().addNote("Ask the bank", 1).blockingGet()
        assertTrue(koin.get<CompleteTask>().markComplete(1).blockingGet().value())
        assertTrue(task(1).isCompleted)
        assertEquals(1, list().header.completedTasks)
        koin.get<IncompleteTask>().markIncomplete(1).blockingGet()
        assertFalse(task(1).isCompleted)
        assertEquals("Ask the bank", detail(1).taskDetail.note)
    }

    @Test
    fun `a deleted task is gone, and deleting it again fails`() {
        assertTrue(koin.get<DeleteTaskUseCase>().delete(2).blockingGet().value())
        assertTrue(tasks().none { it.taskId == 2 })
        // A second delete of the same id gets a 404, wrapped as NotDeleted with NotFound as the
        // cause.
        val again = koin.get<DeleteTaskUseCase>().delete(2).blockingGet() as Failure
        assertTrue((again.error as DeleteTaskError.NotDeleted).cause is NotFound)
    }

    @Test
    fun `a note added is in the detail until it is deleted`() {
        koin.get<AddNoteUseCase>().addNote("Ask about parking", 2).blockingGet()
        assertEquals("Ask about parking", detail(2).taskDetail.note)
        koin.get<DeleteNoteUseCase>().delete(2).blockingGet()
        // After deletion the note reads as an empty string, not null.
        assertEquals("", detail(2).taskDetail.note)
    }

    @Test
    fun `a vendor category linked shows in the detail until unlinked`() {
        val linked = koin.get<LinkCategoryUseCase>().requestLinkCategory(2, 3, TaskDetailResponseEntity::class).blockingGet()
        assertEquals("Catering", linked.value().relatedVendorCategory.title)
        // The detail reports the link state as a string: "CATEGORY" while a category is linked and
        // "BUTTON" once it is unlinked.
        assertEquals("CATEGORY", detail(2).taskDetail.relatedVendorCategoryState)
        koin.get<UnlinkCategoryUseCase>().requestUnlinkCategory(2, TaskDetailResponseEntity::class).blockingGet()
        assertEquals("BUTTON", detail(2).taskDetail.relatedVendorCategoryState)
    }

    @Test
    fun `an expense added is listed and, once linked, is under the task until unlinked`() {
        val categories = koin.get<GetExpenseCategoryListUseCase>().getExpenseCategories(ExpenseListEntity.Budget::class).blockingGet().value()
        val music = categories.single { it.title == "Music" }.budgetId
        // The new expense is returned as a BudgetEntity, and its budgetId is what the task is
        // linked to below.
        val added = koin.get<AddExpenseUseCase>().addExpense("Band", music, 1500f, BudgetEntity::class).blockingGet().value()
        val expenses = koin.get<ExpenseListUseCase>().execute(ExpenseListEntity::class).blockingGet().value()
        assertEquals(listOf("Band"), expenses.categories.single { it.title == "Music" }.budgets.map { it.title })

        val linked = koin.get<LinkBudgetUseCase>().requestLinkBudget(3, added.budgetId, TaskDetailResponseEntity::class).blockingGet()
        assertEquals("Band", linked.value().relatedBudget.title)
        // The cost of 1500f comes back in the detail as a string with two decimals.
        assertEquals("1500.00", detail(3).relatedBudget.estimatedCost.price)
        koin.get<UnlinkBudgetUseCase>().requestUnlinkBudget(3, TaskDetailResponseEntity::class).blockingGet()
        assertEquals("BUTTON", detail(3).taskDetail.relatedBudgetState)
    }

    @Test
    fun `the postponed tasks are offered once and added to the checklist`() {
        val info = koin.get<PostponedTaskInfoFetcher>().fetchPostponedTaskInfo(PostponementTaskInfoResponseEntity::class).blockingGet()
        assertEquals(2, info.value().totalTasks)
        assertEquals("Add them", list().postponementBanner?.buttonTitle)
        // The use case is invoked as a function and succeeds with true.
        assertTrue(koin.get<AddPostponedTasksUseCase>()().blockingGet().value())
        assertEquals(listOf("Send the invitations", "Choose the caterer"), tasks().filter { it.isPostponed }.map { it.title })
        // Once the postponed tasks are added, the list no longer carries a postponement banner.
        assertNull(list().postponementBanner)
    }

    @Test
    fun `without internet no request is made`() {
        // Setting this after Koin was built still takes effect, because the lambda reads it on
        // every call.
        online = false
        val result = koin.get<GetAllTasksUseCase>().getAllTasks(TaskListResponseEntity::class).blockingGet() as Failure
        assertTrue(result.error is ErrorResponse.NoInternet)
        assertTrue((koin.get<CompleteTask>().markComplete(1).blockingGet() as Failure).error is ErrorResponse.NoInternet)
        // The server received no requests, which shows both NoInternet failures were produced
        // before any call went out.
        assertEquals(0, server.requestCount)
    }
}
