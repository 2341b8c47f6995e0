/*
 * Checks the shared UI pieces one at a time on a bare AppCompatActivity: the selector dialog and
 * bottom sheet, the connection error view, the basic input form and the alert bar. Each test
 * builds its piece with a small fake view model whose LiveData it drives and shows it through the
 * activity's fragment manager. It then idles the main looper so the transaction and LiveData
 * delivery happen, and reads or clicks the views. Koin starts per test with the ui and preferences
 * modules and stops in tearDown.
 */
package net.wellavik.planner.ui

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.ui.di.uiModule
import net.wellavik.planner.ui.fragments.selectors.model.FolderSelectorItem
import net.wellavik.planner.ui.fragments.selectors.model.SelectableItem
import net.wellavik.planner.ui.fragments.selectors.viewmodel.SelectorViewModel
import net.wellavik.planner.ui.fragments.selectors.views.SelectorBottomSheet
import net.wellavik.planner.ui.fragments.selectors.views.SelectorDialog
import net.wellavik.planner.ui.views.alert.AlertDisplayPolicy
import net.wellavik.planner.ui.views.alert.AlertHost
import net.wellavik.planner.ui.views.alert.AlertView
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormFragment
import net.wellavik.planner.ui.views.basicinputform.BasicInputViewModel
import net.wellavik.planner.ui.views.basicinputform.EntityEvent
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import net.wellavik.planner.ui.views.notification.NotificationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlannerUiTest {

    /**
     * This is built before the init block runs, so the activity itself must not need Koin; only
     * what is shown in it later resolves from the graph.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    init {
        startKoin {
            androidContext(activity.application)
            modules(uiModule(), preferencesLibraryModule(), module {
                // Each key gets a named string ending in a dot: for example,
                // BottomAlert.appearanceDelayPrefixKey maps to appearanceDelayPrefixKey.
                listOf("appearanceDelayPrefixKey", "appearanceClickedPrefixKey", "appearanceCloseClickedPrefixKey")
                    .forEach { key -> single(named("BottomAlert.$key")) { "$key." } }
            })
        }
        // Safe click listeners drop taps in the first second after boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Runs every task that is due on the main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun RecyclerView.rows(): List<View> {
        // Measuring 1080 px wide exactly and at most 1920 px tall, then laying out to the measured
        // height, makes the list create its row children before they are read. Two short items
        // give two rows.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * In this fake, state changes only when setSelectionRange is called, so rows or the error
     * appear only once the dialog has asked for a range. Each onRetry adds one to retries.
     */
    private class Selector(private val answer: ViewState) : SelectorViewModel {
        val state = MutableLiveData<Event<ViewState>>()
        var retries = 0
        override fun getViewState() = state
        override fun setSelectionRange(min: Int?, max: Int?) { state.value = Event(answer) }
        override fun onRetry() { retries++ }
    }

    /**
     * This fake records every save and answers at once with EntityAdded carrying id 7 and the
     * saved name. The form test expects its listener to receive exactly that value.
     */
    private class Form : BasicInputViewModel {
        val state = MutableLiveData<Event<ViewState>>()
        val saved = mutableListOf<String>()
        override fun getViewStateLiveData() = state
        override fun saveInputText(entityName: String) {
            saved += entityName
            state.value = Event(ViewState.Content(EntityEvent.EntityAdded(7, entityName)))
        }
        override fun updateEntity(entityId: Int, updatedName: String) = Unit
        override fun removeEntity(entityId: Int) = Unit
        override fun onCleared() = Unit
    }

    @Test
    fun `selector dialog lists the view model's items and returns the one picked`() {
        val items = mutableListOf<SelectableItem>(FolderSelectorItem(id = 1, name = "Ceremony"), FolderSelectorItem(id = 2, name = "Dinner"))
        var picked: SelectableItem? = null
        val dialog = SelectorDialog.create(viewModel = Selector(ViewState.Content(items)), title = "Event", itemSelectedListener = { picked = it })
        dialog.show(activity.supportFragmentManager, "selector")
        idle()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView).rows()
        assertEquals(listOf("Ceremony", "Dinner"), rows.map { it.findViewById<TextView>(R.id.title).text.toString() })
        // Clicking the second row picks id 2, and the test expects the dialog to remove itself.
        rows[1].performClick()
        idle()
        assertEquals(2, picked?.id)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun `selector dialog shows a connection error whose retry reaches the view model`() {
        // A NoInternet error makes the dialog show the no-internet title, unlike the generic title
        // checked in the next test.
        val viewModel = Selector(ViewState.Error(ErrorResponse.NoInternet()))
        val dialog = SelectorDialog.create(viewModel = viewModel, title = "Event")
        dialog.show(activity.supportFragmentManager, "selector")
        idle()
        val error = dialog.requireView().findViewById<ConnectionErrorView>(R.id.btvvConnectionError)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.ui_connection_error_no_internet_title),
            error.findViewById<TextView>(R.id.tvConnectionErrorTitle).text.toString())
        error.findViewById<View>(R.id.btnConnectionErrorRetry).performClick()
        assertEquals(1, viewModel.retries)
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun `connection error view shows the generic error and retries`() {
        var retried = false
        val view = ConnectionErrorView(activity)
        view.setup(object : ConnectionErrorView2 { override fun onRetry() { retried = true } }, activity)
        // With false as its first argument, the view is expected to show the generic error title.
        view.showError(false, "Class: Test")
        assertEquals(activity.getString(R.string.ui_connection_error_title),
            view.findViewById<TextView>(R.id.tvConnectionErrorTitle).text.toString())
        view.findViewById<View>(R.id.btnConnectionErrorRetry).performClick()
        assertTrue(retried)
    }

    @Test
    fun `basic input form saves only a valid name and reports the entity added`() {
        val viewModel = Form()
        val events = mutableListOf<EntityEvent>()
        // Besides the view model, the form gets a listener that collects every EntityEvent it
        // reports.
        val form = BasicInputFormFragment.create(null, viewModel, null, { events += it }, null, "New table", "Name", showRemoveAction = false)
        form.show(activity.supportFragmentManager, "form")
        idle()
        val view = form.requireView()
        val save = view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        view.findViewById<GPEditText>(R.id.inputField).inputView.setText("ab")
        // Two letters leave save disabled, so performing it returns false and nothing reaches the
        // view model; Family enables it.
        assertFalse(save.findItem(R.id.action_save).isEnabled)
        assertFalse(save.performIdentifierAction(R.id.action_save, 0))
        view.findViewById<GPEditText>(R.id.inputField).inputView.setText("Family")
        assertTrue(save.findItem(R.id.action_save).isEnabled)
        save.performIdentifierAction(R.id.action_save, 0)
        idle()
        assertEquals(listOf("Family"), viewModel.saved)
        assertEquals(listOf<EntityEvent>(EntityEvent.EntityAdded(7, "Family")), events)
        // Saving makes the form dismiss itself after passing the event on.
        assertFalse(form.isAdded)
    }

    @Test
    fun `alert bar shows a notification and, once closed, waits out its delay`() {
        val koin = GlobalContext.get()
        val container = FrameLayout(activity)
        val host = object : AlertHost {
            var current: AlertView? = null
            override fun getAlert() = current
            override fun setAlert(alert: AlertView?) { current = alert }
            override fun getContentContainer() = container
            override fun getTracker() = koin.get<AlertDisplayPolicy>()
            override fun getNotificationHelper() = koin.get<NotificationHelper>()
            override fun getAnalyticsUtils(): TrackingApi = error("not tracked for this type")
            override fun clearPending() = Unit
            override fun hide() = AlertHost.AlertHostActions.hideAlert(this)
        }
        // Shows the notification for key budget through the host. It is run twice to see whether a
        // second call replaces the alert.
        val show = { AlertHost.AlertHostActions.showNotification(host, null, "Plan your budget", 50, "", "", "budget") {} }
        show()
        val alert = host.current!!
        assertEquals("Plan your budget", alert.findViewById<TextView>(R.id.baText).text.toString())
        // A delay of 3600 is stored for budget before closing. The close click then makes canShow
        // false, and the second show keeps the same alert view in the host instead of adding a new
        // one.
        host.getTracker().saveAppearanceDelay("budget", 3600)
        alert.findViewById<View>(R.id.baRightImage).performClick()
        assertFalse(host.getTracker().canShow("budget"))
        show()
        assertTrue(host.current === alert)
    }

    @Test
    fun `selector bottom sheet marks the current item and hands back the pick`() {
        var picked: SelectableItem? = null
        val sheet = SelectorBottomSheet.create(title = "Folder",
            items = listOf(FolderSelectorItem(id = 1, name = "Inbox", isSelected = true), FolderSelectorItem(id = 8, name = "Archived")),
            onItemSelected = { picked = it })
        sheet.show(activity.supportFragmentManager, "sheet")
        idle()
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView).rows()
        assertEquals("Folder", sheet.requireView().findViewById<TextView>(R.id.topTitle).text.toString())
        // The isSelected flag on the first item is expected to carry over to its row view's
        // selected state.
        assertTrue(rows[0].isSelected)
        rows[1].performClick()
        idle()
        assertEquals(8, picked?.id)
        assertFalse(sheet.isAdded)
    }
}
