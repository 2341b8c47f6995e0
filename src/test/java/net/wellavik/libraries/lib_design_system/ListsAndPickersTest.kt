/*
 * Drives list-based design-system views, toasts and dropdown pickers in an AppCompatActivity under
 * Robolectric and reads their rows back from RecyclerViews. Rows are obtained by measuring and
 * laying out a RecyclerView by hand at a fixed phone-sized width. Posted work, such as attaching a
 * shown dialog's views or finishing a dismissal, runs only when the paused main looper is idled.
 * The clock is moved forward at construction so the first tap clears the safe-click window.
 */
package net.wellavik.libraries.lib_design_system

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.DropdownItem
import net.wellavik.libraries.lib_design_system.views.gpdropdown.pickers.DropdownBottomSheet
import net.wellavik.libraries.lib_design_system.views.gpdropdown.pickers.DropdownPickerFragment
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.FilterChipView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastAction
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListsAndPickersTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val root = FrameLayout(activity).also { activity.setContentView(it) }
    private val items = listOf(DropdownItem("1", "Bride"), DropdownItem("2", "Groom"), DropdownItem("3", "Guest"))

    init {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
    }

    /**
     * Runs everything queued on the paused main looper, which is when shown dialogs attach their
     * views and dismissals complete.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Measures exactly 1080 wide and at most 1920 tall, then lays out at the measured height so
     * the RecyclerView binds the rows that fit. Only those rows appear as children.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun `filter bar checks the chip that is tapped and reports it`() {
        val bar = GPFilterBarView(activity)
        root.addView(bar)
        var selected: GPFilterBarItem? = null
        bar.onItemSelected = { selected = it }
        // The content description is this prefix and the chip's title joined by a space.
        bar.itemAccessibilityPrefix = "Filter by"
        bar.submitItems(listOf(GPFilterBarItem(1, "All", true), GPFilterBarItem(2, "Unread", false)))
        // The two rows destructure in the order the items were submitted.
        val (all, unread) = bar.rows().map { it as FilterChipView }
        assertTrue(all.checked)
        assertEquals("Filter by Unread", unread.contentDescription)
        assertEquals(ContextCompat.getColor(activity, R.color.filter_chip_unselected_text), unread.currentTextColor)
        unread.performClick()
        val (allAfter, unreadAfter) = bar.rows().map { it as FilterChipView }
        // The reported item is the tapped chip, with id 2.
        assertEquals(2, selected?.id)
        assertFalse(allAfter.checked)
        assertTrue(unreadAfter.checked)
        assertEquals(ContextCompat.getColor(activity, R.color.filter_chip_selected), unreadAfter.currentTextColor)
    }

    @Test
    fun `toasts show one at a time with their message and action`() {
        // The queue is shared app-wide; a toast left by an earlier test in this sandbox would stay at its head.
        GPToastManager::class.java.getDeclaredField("toastQueue").apply { isAccessible = true }
            .let { (it.get(null) as Lazy<*>).value as java.util.Queue<*> }.clear()
        var acted = false
        GPToastManager.enqueue(root, GPToastType.AlertType, "First", GPToastAction("Retry") { acted = true })
        GPToastManager.enqueue(root, message = "Second")
        // A toast with an empty message is queued too; nothing from it is checked, and the root is
        // empty once the second toast times out.
        GPToastManager.enqueue(root, message = "")
        // Only the head of the queue is attached to root, and the rest wait their turn.
        assertEquals(1, root.childCount)
        val first = root.getChildAt(0)
        assertEquals("First", first.text(R.id.cardSubtitle))
        assertEquals("Retry", first.text(R.id.cardTitle))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.cardContent).visibility)
        first.findViewById<View>(R.id.cardContent).performClick()
        assertTrue(acted)
        // Six seconds of looper time lets the first toast time out and the next one replace it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(1, root.childCount)
        val second = root.getChildAt(0)
        assertEquals("Second", second.text(R.id.cardSubtitle))
        // A toast without an action hides its action area with GONE.
        assertEquals(View.GONE, second.findViewById<View>(R.id.cardContent).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(0, root.childCount)
    }

    @Test
    fun `bottom sheet lists the items, checks the selected one and returns the pick`() {
        // selectedId "2" marks the second item as the current choice.
        val sheet = DropdownBottomSheet.create(title = "Role", selectedId = "2", items = items, centered = true)
        var picked: DropdownItem? = null
        sheet.onItemSelected = { picked = it }
        sheet.show(activity.supportFragmentManager, "sheet")
        idle()
        val binding = sheet.binding!!
        assertEquals("Role", binding.title.text.toString())
        val rows = binding.recyclerView.rows()
        assertEquals(listOf("Bride", "Groom", "Guest"), rows.map { it.text(R.id.title) })
        // Only the row whose id matches selectedId shows its check mark.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.check).visibility })
        // Tapping a row reports the item and dismisses the sheet, and the dismissal completes once
        // the looper is idled.
        rows[2].performClick()
        idle()
        assertEquals("3", picked?.id)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun `picker dialog shows its title and items and returns the pick`() {
        // With multiSelect false, a single tap picks the item and closes the dialog, as the checks
        // after the tap show.
        val picker = DropdownPickerFragment.create(title = "Role", items = items, multiSelect = false)
        var picked: DropdownItem? = null
        picker.onItemSelected = { picked = it }
        picker.show(activity.supportFragmentManager, "picker")
        idle()
        val view = picker.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.appBarLayout).visibility)
        assertEquals("Role", view.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).title)
        val rows = view.findViewById<RecyclerView>(R.id.recyclerView).rows()
        assertEquals(3, rows.size)
        rows[0].performClick()
        idle()
        assertEquals("1", picked?.id)
        assertFalse(picker.isAdded)
    }

    /**
     * Minimal FlexibleAdapter item that binds its name into the platform's one-line list row.
     * Equality and hash by name let the adapter match items across updates.
     */
    class NameItem(val name: String) : AbstractFlexibleItem<NameItem.Holder>() {
        class Holder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter)
        override fun equals(other: Any?) = other is NameItem && other.name == name
        override fun hashCode() = name.hashCode()
        override fun getLayoutRes() = android.R.layout.simple_list_item_1
        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = Holder(view, adapter)
        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
            (holder.itemView as TextView).text = name
        }
    }

    @Test
    fun `a flexible adapter list shows its items and their updates`() {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        root.addView(list)
        val adapter = FlexibleAdapter(listOf(NameItem("Ann"), NameItem("Bob")))
        list.adapter = adapter
        assertEquals(listOf("Ann", "Bob"), list.rows().map { (it as TextView).text.toString() })
        // The looper is idled so that any posted update is applied before the rows are read again.
        adapter.addItem(NameItem("Cid"))
        idle()
        assertEquals(listOf("Ann", "Bob", "Cid"), list.rows().map { (it as TextView).text.toString() })
    }
}
