/*
 * Drives a city search dialog shown in a bare AppCompatActivity: text typed into its input field
 * fills a RecyclerView, and clicking a row must hand the City to the callback and close the
 * dialog. A SigninTestApp is created for each test and stopped in tearDown.
 */
package net.wellavik.planner.features.city_search

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.SigninTestApp
import net.wellavik.planner.multi.onboarding.waitUntil
import net.wellavik.planner.ui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CitySearchDialogFragmentTest {
    private val app = SigninTestApp()

    @After
    fun tearDown() = app.stop()

    @Test
    fun `the towns of the country matching the text are listed and one is picked`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked: City? = null
        // The lambda stores whatever City the dialog reports, so the assertion after the click can
        // compare it; picked stays null if no row is ever clicked.
        val dialog = CitySearchDialogFragment.newInstance("1", { picked = it })
        dialog.show(activity.supportFragmentManager, "city")
        waitUntil { dialog.view != null }
        dialog.requireView().findViewById<EditText>(R.id.input).setText("ba")
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.list)
        // Exactly two rows are expected for the text "ba"; index 1 is then the second row, which
        // must hold the Badajoz entry.
        waitUntil { list.childCount == 2 }
        list.getChildAt(1).performClick()
        assertEquals(City("103", "Badajoz", "Extremadura"), picked)
        waitUntil { !dialog.isAdded }
        assertFalse(dialog.isAdded)
    }
}
