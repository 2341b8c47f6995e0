/*
 * Presents the expanded filter screen by hosting an ExpandedFilterFragment and turning its view
 * model's events into an activity result. onCreate reads the query map, broad search word and city
 * from the launch intent and builds the fragment. onStart then subscribes to the filters, URL and
 * detail events; each one hides the keyboard, sets an OK result and finishes. A back press first
 * collapses the fragment's expanded state and only leaves the screen once it is collapsed.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.R
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setAppLocale

class FiltersExpandedActivity : AppCompatActivity() {
    private lateinit var expandedFragment: ExpandedFilterFragment
    private var hasUrlQuery: Boolean = false

    /**
     * The locale read from string resources is applied to the base context before super, so this
     * activity's resources resolve in that language and country.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.getString(StringIds.localeLanguage)
        val country = base.getString(StringIds.localeCountry)
        base.setAppLocale(language, country)
        super.attachBaseContext(base)
    }

    /**
     * Returns an empty filter map plus the clear-all flag, so the caller can tell an explicit
     * reset apart from a selection that happens to be empty.
     */
    fun clearFilters(view: View) {
        hideKeyboard()
        val intent = Intent().apply {
            putExtra("result", HashMap<String, Any?>())
            putExtra("result_clear_all", true)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Routing through onBackPressed means that while the expanded view is showing, this only
     * collapses it, and the activity stays open with the canceled result already set.
     */
    fun closeFilters(view: View) {
        hideKeyboard()
        setResult(RESULT_CANCELED)
        onBackPressed()
    }

    override fun onBackPressed() {
        if (isExpandedVisible()) {
            expandedFragment.viewModel.collapse()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.filtersExpanded)
        setupFragment()
    }

    /**
     * expandedFragment must already exist here; onCreate creates it through setupFragment.
     */
    override fun onStart() {
        super.onStart()
        observeResults()
    }

    private fun observeResults() {
        expandedFragment.viewModel.filtersEvents.observe(this) { event ->
            event.ifNotHandled { filters -> returnFilters(filters) }
        }
        expandedFragment.viewModel.urlEvents.observe(this) { event ->
            event.ifNotHandled { url -> returnUrl(url) }
        }
        expandedFragment.viewModel.detailEvents.observe(this) { event ->
            event.ifNotHandled { url -> returnDetail(url) }
        }
    }

    private fun setupFragment() {
        val filters: HashMap<String, Any?>? =
            intent.getSerializableExtra("query") as? HashMap<String, Any?>
        val broadSearchWord: String? = intent.getStringExtra("broad_search")
        val city: ProvidersCity? = intent.getSerializableExtra("city") as? ProvidersCity
        expandedFragment = ExpandedFilterFragment.newInstance(filters, broadSearchWord, city)
        // A fragment restored after a recreation has lost its inputs, so it is replaced.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, expandedFragment)
            .commit()
        // This flag lets returnFilters treat an empty selection differently when the screen was
        // opened with a "url" key in its query.
        hasUrlQuery = filters?.containsKey("url") ?: false
    }

    private fun returnUrl(url: String) {
        hideKeyboard()
        val intent = Intent().apply {
            this.putExtra("result", hashMapOf("url" to url))
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun isExpandedVisible(): Boolean =
        expandedFragment.viewModel.isExpandedLive.value == true

    private fun returnDetail(detail: String) {
        hideKeyboard()
        val intent = Intent().apply {
            // A detail result is marked by the intent action and a "detail" extra rather than the
            // "result" map used by the other outcomes.
            this.action = "native_detail"
            this.putExtra("detail", detail)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun returnFilters(filters: HashMap<String, Any?>) {
        hideKeyboard()
        // An empty selection opened from a URL query just navigates back
        if (filters.isEmpty() && hasUrlQuery) {
            onBackPressed()
        } else {
            val intent = Intent().apply {
                this.putExtra("result", filters)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        fun open(
            activity: Activity,
            filters: Map<String, Any?>?,
            broadSearchWord: String?,
            shouldCloseDetailOnOpenChatBtn: Boolean,
            predefineCity: ProvidersCity?
        ) {
            // The map is copied into a HashMap because putExtra needs a Serializable value; a null
            // map or city adds no extra, and the activity then reads null.
            val intent = Intent(activity, FiltersExpandedActivity::class.java).apply {
                filters?.let {
                    this.putExtra("query", HashMap(it))
                }
                this.putExtra("broad_search", broadSearchWord)
                this.putExtra("close_detail", shouldCloseDetailOnOpenChatBtn)
                predefineCity?.let {
                    this.putExtra("city", it)
                }
            }
            // The caller receives this activity's result in its own onActivityResult under this
            // request code.
            activity.startActivityForResult(intent, 22222)
        }
    }
}
