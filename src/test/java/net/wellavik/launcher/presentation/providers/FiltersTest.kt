/*
 * Opens FiltersActivity on a given group and taps a category row. It then checks that the activity
 * finishes with RESULT_OK and a "native_filter" result intent carrying the group, the sector, the
 * title and the close_detail flag. ProvidersTestApp supplies the app under test and waits for the
 * list to load.
 */
package net.wellavik.launcher.presentation.providers

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.mariages.launcher.R
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FiltersTest {
    /**
     * One per test, closed in tearDown.
     */
    private val app = ProvidersTestApp()

    @After
    fun tearDown() = app.close()

    /**
     * Only rows currently laid out as children are searched; a title scrolled off screen gives
     * null.
     */
    private fun RecyclerView.row(title: String) = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tvTitle).text == title }

    @Test
    fun `the filter picked in the picker goes back to the caller`() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FiltersActivity::class.java)
            .putExtra("groupId", "2").putExtra("close_detail", true)
        val activity = Robolectric.buildActivity(FiltersActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.filtersList)

        // The picker opens on the category it was given.
        app.waitUntil { list.row("Photographers") != null }
        list.row("Photographers")!!.performClick()

        assertEquals(true, activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("native_filter", result.action)
        // The sector "21" comes from the tapped row, while the group and the flag are echoed from
        // the launch intent.
        assertEquals(listOf("2", "21", "Photographers", true), listOf(
            result.getStringExtra("groupId"), result.getStringExtra("sectorId"),
            result.getStringExtra("title"), result.getBooleanExtra("close_detail", false)
        ))
    }
}
