/*
 * Checks vendor search in the venues category, both through VendorSearchDialog and through
 * VendorSearchViewModel on its own. Text reaches the view model through searchTextSubject, so each
 * test first calls awaitWatch and only then enters text. The dialog test picks a found vendor and
 * submits it, and the other turns the connection off to reach the error state.
 */
package net.wellavik.planner.features.vendor_search

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.core.core_domain_vendor.di.vendorModule
import net.wellavik.planner.features.*
import net.wellavik.planner.features.vendor_search.di.vendorSearchModule
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.features.vendor_search.viewmodel.VendorSearchViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class VendorSearchTest : FeatureTest({ vendorModule(API + "user/", API + "core/", lazy { API }, it) }, { vendorSearchModule() }) {
    private val venues = VendorSearchCategory(1, "Venues", "venues")

    // The typed text is watched from an io thread, so typing waits for the watch.
    private fun VendorSearchViewModel.awaitWatch() = apply { awaitMain { searchTextSubject.hasObservers() } }

    @Test
    fun `a vendor found by name in the dialog is added to the team`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var added: String? = null
        val hint = R.string.vendor_search_hint
        val dialog = VendorSearchDialog.newInstance(venues, hint, hint, hint, hint, searchEnabled = true, onCategoryListener = { added = it })
        dialog.show(activity.supportFragmentManager, "search")
        awaitMain { dialog.view != null }
        // Fetches the view model stored for the dialog as its ViewModelStoreOwner, so the wait is
        // on that instance's subject.
        ViewModelProvider(dialog)[VendorSearchViewModel::class.java].awaitWatch()
        dialog.requireView().findViewById<EditText>(R.id.etVendorSearch).setText("bahia")
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rvVendors)
        awaitMain { list.adapter?.itemCount == 2 && list.visibility == View.VISIBLE }
        // The list is measured and laid out by hand so that the view holder for position 0 exists
        // before it is clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Once a vendor row is clicked, tvSubmit must deliver a string to onCategoryListener; the
        // expected value is that vendor's page URL.
        dialog.requireView().findViewById<View>(R.id.tvSubmit).performClick()
        awaitMain { added != null }
        assertEquals("https://www.weddingsite.example/tools/vendors/1001", added)
    }

    @Test
    fun `a failed search offers to clear the text`() {
        // online belongs to FeatureTest; with it false the search must end in an error, and the
        // error must make the clear button visible.
        online = false
        val viewModel = koin.get<VendorSearchViewModel> { parametersOf(false) }.apply { category = venues }.awaitWatch()
        viewModel.searchTextSubject.onNext("bahia")
        awaitMain { viewModel.hasError }
        assertEquals(View.VISIBLE, viewModel.clearVisibility.value)
    }
}
