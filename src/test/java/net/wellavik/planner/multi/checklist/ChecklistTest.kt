/*
 * Tests the checklist feature through its view models and its fragment, with a global Koin started
 * for each test from the app's task, vendor, deal and supporting modules, all pointed at a
 * StubBackend server under the api host. The module lambdas read the online flag, and with it
 * false the loads end in NoInternet. after() subscribes to a view model's LiveData, runs an action
 * and returns the first state of the requested type, while await() runs the main looper until a
 * value appears. backend() reads the task list straight from GetAllTasksUseCase to check what the
 * server stored.
 */
package net.wellavik.planner.multi.checklist

import android.os.Looper.getMainLooper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.core.core_domain_deal.di.dealModule
import net.wellavik.core.core_domain_vendor.di.vendorModule
import net.wellavik.core.framework.di.frameworkModule
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.core_navigation.navigation_structure.di.navigationStructureModule
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.classes.RemoteConfigFeatureFlags
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.libs.core_domain_task.di.taskModule
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity
import net.wellavik.libs.core_domain_task.usecases.getalltasks.GetAllTasksUseCase
import net.wellavik.libs.lib_flipper.di.flipperModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.planner.cpp.di.cppModule
import net.wellavik.planner.lib.legacy.providers.LegacyProvider
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import net.wellavik.planner.multi.checklist.di.checklistModule
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail.*
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.*
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel.AddNewExpenseViewModelImpl
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.*
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.AddRelatedExpenseViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.*
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistViewState as S
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.*
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel.ManageTaskViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.*
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel.TaskDetailViewModel
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ChecklistTest {
    /**
     * StubBackend.start() runs once per test instance, and tearDown shuts the server down after
     * stopKoin.
     */
    private val server = StubBackend.start()
    /**
     * The module lambdas below capture this flag, so setting it false partway through a test makes
     * the later requests fail with NoInternet.
     */
    private var online = true
    private val app = RuntimeEnvironment.getApplication()
    private val api = "https://bpapi.weddingsite.example"
    /**
     * startKoin registers a global Koin, and starting a second one without stopping the first
     * throws, which is why tearDown calls stopKoin.
     */
    private val koin = startKoin {
        androidContext(app)
        modules(
            httpClientModule(null), taskModule("$api/core/", "$api/tools/") { online },
            vendorModule("$api/user/", "$api/core/", lazy { "$api/core/v8/" }) { online }, dealModule("$api/core/") { online },
            preferencesLibraryModule(), corePreferencesModule(), eventsModule(), trackingModule(), cppModule(),
            flipperModule(false, "", { null }, { null }, {}, {}, { _, _ -> }), navigationStructureModule(lazy { false }),
            module { single<EnvironmentFlags> { RemoteConfigFeatureFlags(FirebaseRemoteConfig.getInstance()) } },
            frameworkModule(DebugOptions(DebugSettings.load(app), false), lazy { error("unused") }, { _, _ -> null }, {}),
            checklistModule(),
        )
    }.koin
    /**
     * Lazy, so the tests that never touch the checklist, such as the detail ones, never create it.
     */
    private val checklist by lazy { koin.get<ChecklistViewModelImpl>() }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * Polls up to 2000 times, 5 ms apart, so about ten seconds plus looper time, running pending
     * main-thread work before each check. A null from value means not ready yet; the first
     * non-null value is returned, and an AssertionError is thrown when the tries run out.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(2000) {
            shadowOf(getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    /** The first state of [T] (ViewState.Content's value, or ViewState.Error's error) once [action] ran. */
    private inline fun <reified T> LiveData<ViewState>.after(action: () -> Unit): T {
        val states = mutableListOf<ViewState?>()
        val observer = Observer<ViewState> { states += it }
        observeForever(observer)
        // observeForever delivers the LiveData's current value at once if it has one; clearing
        // drops that value, so only states caused by action are searched.
        states.clear()
        action()
        // Each state is tried first as a Content whose value is a T, then as an Error whose error
        // is a T; for example after<ErrorResponse.NoInternet> matches an Error state carrying
        // NoInternet and skips Content of any other type. The observer is removed once a match is
        // found.
        return await { states.firstNotNullOfOrNull { (it as? ViewState.Content)?.value as? T ?: (it as? ViewState.Error)?.error as? T } }
            .also { removeObserver(observer) }
    }

    private fun List<TaskGroupItem>.titles() = flatMap { it.taskGroup.items }.map { it.title }
    private fun loaded(status: TaskStatus = TaskStatus.TODO) =
        checklist.viewState.after<S.TasksLoaded> { checklist.loadTasks(status) }.data
    /**
     * Blocks on the use case and casts to Success, so a failed call fails the test; the result
     * holds every task across all groups.
     */
    private fun backend() = (koin.get<GetAllTasksUseCase>().getAllTasks(TaskListResponseEntity::class).blockingGet() as Success)
        .value.taskGroups.flatMap { it.items }

    @Test
    fun `the list loads by period, and filters by status and category`() {
        assertEquals(listOf("Set the budget", "Book the venue", "Choose the photographer"), loaded().titles())
        assertEquals(listOf("Photo and video", "Venues", "Other"), checklist.categoryNames.value)
        // A search for a category name returns SearchResults that hold only that category's tasks.
        val venue = checklist.viewState.after<S.SearchResults> { checklist.setSearchQuery("Venues") }
        assertEquals(listOf("Book the venue"), venue.data.titles())
        assertEquals(emptyList<String>(), loaded(TaskStatus.DONE).titles())
        online = false
        // With online false the same load must end in an Error state carrying NoInternet.
        checklist.viewState.after<ErrorResponse.NoInternet> { checklist.loadTasks() }
    }

    @Test
    fun `a task completed then undone is pending again, and one deleted is gone unless undone`() {
        loaded()
        // Completing task 1 first emits VendorSelection, and the server must then report the task
        // as completed.
        checklist.viewState.after<S.VendorSelection> { checklist.setTaskCompleted(1, true) }
        assertTrue(backend().single { it.taskId == 1 }.isCompleted)
        checklist.setTaskCompleted(1, false)
        // Undoing is checked by polling the server until task 1 is no longer completed, since no
        // state is awaited for it.
        await { backend().single { it.taskId == 1 }.takeIf { !it.isCompleted } }
        // removeTask must emit a list without task 2, and restoreTask one with it again; for task
        // 3, finalizeRemoval is followed by polling until the server no longer has it.
        val removed = checklist.viewState.after<S.TasksRemoved> { checklist.removeTask(2) }
        assertFalse("Book the venue" in removed.data.titles())
        val restored = checklist.viewState.after<S.TasksLoaded> { checklist.restoreTask(2) }
        assertTrue("Book the venue" in restored.data.titles())
        checklist.finalizeRemoval(3)
        await { backend().takeIf { tasks -> tasks.none { it.taskId == 3 } } }
        // Task id 999 is one the server is expected not to have, so changing its status must
        // surface ChangeStatusUiError.
        checklist.viewState.after<ChecklistUiError.ChangeStatusUiError> { checklist.setTaskCompleted(999, true) }
    }

    @Test
    fun `a task created in the form is listed, and the backend's 400 is told as a create error`() {
        val form = koin.get<ManageTaskViewModel>()
        // loadFormData supplies the periods and categories the form accepts; the test picks the
        // second period and the first category.
        val choices = form.getState().after<ManageTaskState.Form> { form.loadFormData() }.form
        form.setTaskTitle("Taste the cake")
        form.setTaskPeriod(choices.periods[1])
        form.setTaskCategory(choices.categories[0])
        assertEquals("Taste the cake", form.getState().after<ManageTaskState.Task> { form.submit() }.task.title)
        assertTrue("Taste the cake" in loaded().titles())
        // Category 99 gets a 400 from the backend, which must be reported as
        // ManageTaskError.Create.
        form.setTaskCategory(Category(99, "Cakes"))
        form.getState().after<ManageTaskError.Create> { form.submit() }
    }

    @Test
    fun `the postponed tasks banner is dismissed, and its tasks are added back`() {
        loaded()
        // After a load the banner reports two postponed tasks; resetScroll must dismiss it,
        // leaving postponementBanner null.
        assertEquals("2 tasks were postponed", checklist.postponementBanner?.title)
        checklist.resetScroll()
        assertNull(checklist.postponementBanner)
        val sheet = koin.get<AddPostponementTasksViewModel>()
        assertEquals(2, sheet.viewState.after<PostponementTaskInfo> { sheet.load() }.totalTasks)
        // addTasks ends in a Boolean state whose value is not checked; the test only requires the
        // two postponed tasks to show up in a fresh load.
        sheet.viewState.after<Boolean> { sheet.addTasks() }
        assertTrue(loaded().titles().containsAll(listOf("Send the invitations", "Choose the caterer")))
    }

    /**
     * Every detail test works on task 2; lazy, so this view model exists only in the tests that
     * use it.
     */
    private val detail by lazy { koin.get<TaskDetailViewModel>().apply { setTaskId(2) } }
    private fun shown(action: () -> Unit) = detail.viewState.after<TaskDetailState.Detail>(action).response

    /** As the screen does: an action that changed the task is followed by a new load. */
    private fun reloaded(action: () -> Unit): TaskDetailResponse {
        // Waiting for Updated first means the load that follows reads the changed task instead of
        // racing the change.
        detail.viewState.after<TaskDetailState.Updated>(action)
        return shown { detail.loadTaskDetail() }
    }

    @Test
    fun `in the detail a note is added and deleted, and a vendor category linked and unlinked`() {
        assertEquals("Book the venue", shown { detail.loadTaskDetail() }.taskDetail.title)
        assertEquals("Ask for the menu", reloaded { detail.saveNote("Ask for the menu") }.taskDetail.note)
        assertEquals("", reloaded { detail.deleteNote() }.taskDetail.note)
        // Linking a vendor category emits a Detail state directly, with no reload, so shown is
        // used here rather than reloaded.
        assertEquals(VendorCategoryState.CATEGORY, shown { detail.setVendorCategory(2) }.taskDetail.relatedVendorCategoryState)
        assertEquals(VendorCategoryState.BUTTON, shown { detail.removeVendorCategory() }.taskDetail.relatedVendorCategoryState)
        // completeTask answers with CompletionChanged, whose completed flag must be true.
        assertTrue(detail.viewState.after<TaskDetailState.CompletionChanged> { detail.completeTask() }.completed)
    }

    @Test
    fun `an expense is linked, a new one added and linked, and unlinked`() {
        shown { detail.loadTaskDetail() }
        val related = koin.get<AddRelatedExpenseViewModel>()
        // The expense picker is loaded, and the only budget in its first category is taken;
        // single() fails if that category has none or several.
        val rental = related.viewState.after<ExpenseList> { related.load() }.categories.first().budgets.single()
        assertEquals("Venue rental", shown { detail.setRelatedBudget(rental.budgetId) }.relatedBudget.title)
        val form = koin.get<AddNewExpenseViewModelImpl>()
        // Index 1 is the second expense category; a new expense saved in it comes back as a Budget
        // whose id can then be linked.
        val music = form.viewState.after<List<ExpenseCategory>> { form.load() }[1]
        form.selectCategory(music)
        val deposit = form.viewState.after<Budget> { form.save("Band deposit", 500f) }
        assertEquals("Band deposit", shown { detail.setRelatedBudget(deposit.budgetId) }.relatedBudget.title)
        assertEquals(BudgetState.BUTTON, shown { detail.removeRelatedExpense() }.taskDetail.relatedBudgetState)
    }

    @Test
    fun `a task the backend does not have dismisses the detail, and no connection leaves it`() {
        // A second view model is created for id 999, leaving detail on task 2.
        val missing = koin.get<TaskDetailViewModel>().apply { setTaskId(999) }
        missing.viewState.after<TaskDetailError.Dismiss> { missing.loadTaskDetail() }
        online = false
        // The same load of task 2 with online false must end in NoInternet rather than Dismiss, so
        // the detail stays open.
        detail.viewState.after<ErrorResponse.NoInternet> { detail.loadTaskDetail() }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `the checklist screen shows the tasks`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val provider = object : LegacyProvider {
            override fun isReady() = false
            override fun isSearchEnabled() = true
        }
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ChecklistFragment.newInstance(provider, null, false, null)).commitNow()
        // Polls until some view under the window holds the text; takeIf turns an empty result into
        // null, so await keeps trying.
        await {
            activity.window.decorView.findViewsWithText("Book the venue").takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Wraps View.findViewsWithText, which fills a list passed to it, into a call that returns the
     * filled list; FIND_VIEWS_WITH_TEXT makes it match the text views display.
     */
    private fun android.view.View.findViewsWithText(text: String) =
        ArrayList<android.view.View>().also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }
}
