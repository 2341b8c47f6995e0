/*
 * Tests the tab bar that GetMainTabs builds, with the planner tab flag forced on or off. build
 * starts a WebViewTestApp and wraps the container's FeatureFlags so that only isPlannerTabEnabled
 * changes. Only then does it get the use case, so the use case is built with the wrapper.
 */
package net.wellavik.launcher.presentation.webview

import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.data.entities.maintab.ActionTab
import net.wellavik.launcher.data.entities.maintab.ContentTab
import net.wellavik.launcher.data.entities.maintab.MainTabMenu
import net.wellavik.launcher.data.entities.maintab.PresetTab
import net.wellavik.launcher.domain.usecases.GetMainTabs
import net.mariages.launcher.R
import net.wellavik.launcher.data.entities.maintab.MainTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetMainTabsTest {
    /**
     * Null until build runs, so tearDown closes only an app that a test actually started.
     */
    private var app: WebViewTestApp? = null

    @After
    fun tearDown() { app?.close() }

    private fun build(plannerTab: Boolean, signedIn: Boolean = false): Pair<GetMainTabs, List<MainTab>> {
        // The assignment inside also sets the property, not the local that shadows it afterwards,
        // so tearDown can find the app.
        val app = WebViewTestApp(signedIn).also { app = it }
        // The original flags are taken before the override, so the wrapper can delegate every
        // other flag to them.
        val real = app.koin.get<FeatureFlags>()
        app.koin.loadModules(listOf(module {
            // allowOverride lets this definition replace the FeatureFlags binding that is already
            // loaded.
            single<FeatureFlags> { object : FeatureFlags by real { override fun isPlannerTabEnabled() = plannerTab } }
        }), allowOverride = true)
        val useCase = app.koin.get<GetMainTabs>()
        return useCase to useCase.getMainTabs()
    }

    @Test
    fun `with the planner tab on, the bar is home, vendors, planner, ideas and community`() {
        val (useCase, tabs) = build(plannerTab = true, signedIn = true)
        assertEquals(listOf(PresetTab::class, PresetTab::class, ContentTab::class, ActionTab::class, ActionTab::class), tabs.map { it::class })
        assertEquals(true, useCase.hasPlannerTab)
        val home = tabs[0] as PresetTab
        assertEquals("https://www.weddingsite.example/tools/Main", home.url.toString())
        assertEquals(R.string.page_title_community, (tabs[4] as ActionTab).titleRes)
        // With a signed-in user, the vendors tab's click tracking is the NavigationAuthed variant.
        assertEquals("ga_trackEventAll('NavigationAuthed', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);", (tabs[1] as PresetTab).clickTrack())
    }

    @Test
    fun `without the planner tab, the menu tab closes the bar`() {
        val (useCase, tabs) = build(plannerTab = false)
        assertEquals(MainTabMenu::class, tabs.last()::class)
        // Without the planner tab the ids still run from 0 to 4, one per position.
        assertEquals(listOf(0, 1, 2, 3, 4), tabs.map { it.destinationId })
        assertEquals(false, useCase.hasPlannerTab)
    }
}
