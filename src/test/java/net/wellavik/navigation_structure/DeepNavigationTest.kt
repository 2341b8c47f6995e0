/*
 * Checks the deep navigation controller, which keeps a stack of fragment screens per tab inside
 * one container of a real FragmentActivity. Each test builds its own controller from an isolated
 * Koin, passes the v2 flag lazily to the module, and binds the controller to the activity's
 * fragment manager and container. Screens are inserted as tab roots, then deep screens are pushed,
 * tabs switched and back handled. Fragment transactions only take effect after the main looper is
 * idled, while getScreensInTab reads the controller's own per-tab lists. The v2 flag picks between
 * the flow that honours an explicit tab index and the older one that pushes on the selected tab.
 */
package net.wellavik.navigation_structure

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import net.wellavik.core_navigation.navigation_structure.di.navigationStructureModule
import net.wellavik.core_navigation.navigation_structure.interfaces.ModalScreen
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepNavigationTest {

    /**
     * A minimal screen: a fragment marked as a navigation entry whose view is a bare View, so
     * visibility can be checked without any layout.
     */
    open class Screen : Fragment(), NavigationEntry {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = View(inflater.context)
    }
    /**
     * Marked as a modal; as the third test shows, the controller places it in tab 0 and replaces
     * an earlier modal there.
     */
    class Modal : Screen(), ModalScreen

    /**
     * The content FrameLayout carries the CONTAINER id, so fragments added to that id have a
     * parent in the view tree.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setContentView(FrameLayout(this).apply { id = CONTAINER }) }
    private val fm = activity.supportFragmentManager

    private fun controller(v2: Boolean) =
        koinApplication { modules(navigationStructureModule(lazy { v2 })) }.koin.get<DeepNavigationController>()
            .apply { init(fm, CONTAINER) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only the screen on top of the selected tab should be visible; hidden and detached fragments
     * are filtered out.
     */
    private fun visible() = fm.fragments.filter { it.isVisible }

    @Test
    fun `pushes a deep screen, switches tab and pops back to the tab's root`() {
        val nav = controller(v2 = true)
        val (home, vendors, detail, other) = List(4) { Screen() }
        nav.insertScreen(0, home)
        nav.insertScreen(1, vendors)
        idle()
        nav.changeTab(0)
        idle()
        val pushes = nav.getTabChanges().test()
        val pops = nav.getStackSizeChanges().test()

        nav.addDeepScreen(detail, tag = "DETAIL")
        idle()
        assertEquals(listOf(detail), visible())
        nav.changeTab(1)
        // In this flow, an explicit tab index pushes the screen onto tab 1.
        nav.addDeepScreen(other, 1, "OTHER")
        idle()
        assertEquals(listOf(other), visible())
        nav.changeTab(0)
        idle()
        // Returning to tab 0 shows its deep screen again, because each tab keeps its own stack.
        assertEquals(listOf(detail), visible())

        nav.handleBack()
        idle()
        assertEquals(listOf(home), visible())
        // Back pops the deep screen and removes its fragment, leaving the tab's root. Tab 1's
        // stack is untouched.
        assertFalse(fm.fragments.contains(detail))
        assertEquals(listOf(home), nav.getScreensInTab(0))
        assertEquals(listOf(vendors, other), nav.getScreensInTab(1))
        pushes.assertValues(0, 1)
        pops.assertValues(0)
    }

    @Test
    fun `a push while navigating is dropped and the old flow pushes on the current tab`() {
        val nav = controller(v2 = false)
        val home = Screen()
        nav.insertScreen(0, home)
        nav.insertScreen(1, Screen())
        idle()
        nav.setNavigating(true)
        // While navigating is set, this push is dropped, as tab 0 still holding only home shows
        // below.
        nav.addDeepScreen(Screen(), tag = null)
        nav.setNavigating(false)
        nav.selectTab(1)
        // In the old flow the tab index 0 is not used, and the screen lands on the selected tab 1.
        nav.addDeepScreen(Screen(), 0, null)
        // No idle is needed here because only the controller's lists are checked.
        assertEquals(listOf(home), nav.getScreensInTab(0))
        assertEquals(2, nav.getScreensInTab(1).size)
    }

    @Test
    fun `a second modal replaces the first one in tab 0`() {
        val nav = controller(v2 = false)
        val home = Screen()
        val (inbox, chat) = List(2) { Modal() }
        nav.insertScreen(0, home)
        nav.insertScreen(1, Screen())
        idle()
        nav.addDeepScreen(inbox, tag = null)
        idle()
        nav.selectTab(1)
        // Pushed while tab 1 is selected, the modal still goes to tab 0. It selects that tab and
        // takes the place of the first modal.
        nav.addDeepScreen(chat, tag = null)
        idle()
        assertEquals(0, nav.getCurrentTabIndex())
        assertEquals(listOf(home, chat), nav.getScreensInTab(0))
        assertTrue(chat.isVisible)
        assertFalse(fm.fragments.contains(inbox))
    }

    @Test
    fun `the tab given with the fragment manager is selected, and its screens still go into the container`() {
        // Attaching the fragment manager with tab 1 selects that tab, so the next push without an
        // index goes onto it.
        val nav = controller(v2 = true).apply { attachFragmentManagerToTab(fm, 1) }
        val (home, vendors, detail) = List(3) { Screen() }
        nav.insertScreen(0, home)
        nav.insertScreen(1, vendors)
        idle()
        nav.addDeepScreen(detail, tag = "DETAIL")
        idle()
        assertEquals(1, nav.getCurrentTabIndex())
        assertEquals(listOf(vendors, detail), nav.getScreensInTab(1))
        // Only detail is visible, because tab 1's screens share the one container with tab 0's.
        assertEquals(listOf(detail), visible())
    }

    private companion object {
        /**
         * The view id shared by the content layout and the controller's init call.
         */
        const val CONTAINER = 0x7f0a0001
    }
}
