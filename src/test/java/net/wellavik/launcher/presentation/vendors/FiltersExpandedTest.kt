/*
 * A Robolectric test of the expanded filters screen. It opens FiltersExpandedActivity with a
 * starting query, taps rows by their text as StubBackend's answers fill the list, applies the
 * picks and checks the map the screen hands back. presentationModule is loaded on top of
 * ProvidersTestApp's modules, together with the core endpoint it is given.
 */
package net.wellavik.launcher.presentation.vendors

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.mariages.launcher.R
import net.wellavik.launcher.presentation.di.presentationModule
import net.wellavik.launcher.presentation.providers.ProvidersTestApp
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class FiltersExpandedTest {
    private val app = ProvidersTestApp().apply {
        koin.loadModules(listOf(presentationModule(koin.get(), lazy { "https://bpapi.weddingsite.example/core/v8/" })))
    }

    @After
    fun tearDown() = app.close()

    /**
     * A row matches when either its title or its label reads exactly text; the result is null when
     * no attached row does.
     */
    private fun RecyclerView.row(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { row ->
        listOf(R.id.title, R.id.label).any { row.findViewById<TextView>(it)?.text?.toString() == text }
    }

    private fun RecyclerView.tap(text: String) {
        // Waiting first covers rows that appear only once a request answers; the second lookup
        // then clicks the row that was just seen.
        app.waitUntil { row(text) != null }
        row(text)!!.performClick()
    }

    @Test
    fun `the filters picked go back to the vendor list`() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FiltersExpandedActivity::class.java)
            .putExtra("query", hashMapOf<String, Any?>("id_grupo" to "2"))
        val activity = Robolectric.buildActivity(FiltersExpandedActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.providersList)

        list.tap("Photo and video")
        list.tap("Photographers (1)")
        list.tap("Price")
        // Two price options are picked, and both appear in the result list in the order asserted
        // below.
        list.tap("Affordable")
        list.tap("Luxury")
        activity.findViewById<View>(R.id.applyButton).performClick()

        // Applying must finish the screen with RESULT_OK and put the picks under the "result"
        // extra.
        assertEquals(true, activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(
            mapOf("id_sector" to "21", "popularPriceRange" to listOf("1", "3")),
            shadowOf(activity).resultIntent.getSerializableExtra("result")
        )
    }
}
