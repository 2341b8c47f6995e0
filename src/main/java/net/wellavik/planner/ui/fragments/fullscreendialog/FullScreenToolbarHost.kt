package net.wellavik.planner.ui.fragments.fullscreendialog

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.android.extensions.DimensionUtils
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.ui.DimenRes
import net.wellavik.planner.ui.IconResources
import net.wellavik.planner.ui.StringIds

interface FullScreenToolbarHost {
    /**
     * Returns whether the AppBar associated with this fragment is expanded.
     */
    fun isAppBarExpanded(): Boolean

    /**
     * Returns the AppBarLayout that contains the toolbar.
     */
    val appBarLayout: AppBarLayout?

    /**
     * Updates the title of the toolbar and, if the AppBar is expanded,
     * adjusts its height to the number of lines of the title.
     */
    @SuppressLint("RestrictedApi")
    fun setTitle(title: String?) {
        // A null title leaves the toolbar untouched, while an empty string is still applied.
        if (title == null) return
        val toolbar = findToolbar() ?: return
        toolbar.setTitle(title)
        // Views are looked up by tag, so layouts must tag them "toolbar" and "collapsingToolbar".
        appBarLayout
            ?.findViewWithTag<CollapsingToolbarLayout>("collapsingToolbar")
            ?.setTitle(title)
        if (isAppBarExpanded()) {
            // Posted so the collapsing layout's line count is read after the new title has been
            // laid out.
            findTitleTextView(toolbar)?.post {
                val lineCount = findCollapsingToolbar()?.lineCount
                    ?: 1.takeIf { title.isNotEmpty() } ?: 0
                val resources = toolbar.resources
                val baseAppBarHeight = getBaseAppBarHeight(resources)
                // With 3 lines the height is base + 2 × title line height. With 1 line it is the
                // base height. With 0 lines it is one line height shorter than the base.
                val extraHeightForMultiLine =
                    (lineCount - 1) * getTitleLineHeight(resources)
                appBarLayout?.let { appBarLayout ->
                    appBarLayout.layoutParams?.height =
                        baseAppBarHeight + extraHeightForMultiLine
                    // Re-applied after the height change so the bar stays in its expanded state.
                    appBarLayout.setExpanded(isAppBarExpanded())
                }
            }
        }
    }

    /**
     * Configures the toolbar with the provided [title] and sets up the navigation action.
     *
     * @param toolbar The MaterialToolbar to configure.
     * @param title Optional title.
     * @param onNavigationClick Action to perform when the navigation icon is clicked.
     * @param contentDescriptionRes Optional content description string resource for accessibility.
     * @param onTitleClick Optional action to perform when the toolbar is clicked.
     * @param showNavigation Whether to show the navigation icon.
     * @param scaledNavigationIcon Whether to scale the navigation icon.
     */
    @SuppressLint("RestrictedApi")
    fun configureToolbar(
        toolbar: MaterialToolbar,
        title: String? = null,
        onNavigationClick: (() -> Unit)? = null,
        contentDescriptionRes: Int? = null,
        onTitleClick: (() -> Unit)? = null,
        showNavigation: Boolean = true,
        scaledNavigationIcon: Boolean = false,
    ) {
        // Caps the collapsing title at three lines.
        findCollapsingToolbar()?.maxLines = 3

        setupNavigation(
            toolbar = toolbar,
            showNavigation = showNavigation,
            scaledNavigationIcon = scaledNavigationIcon,
            onNavigationClick = onNavigationClick,
            contentDescriptionRes = contentDescriptionRes,
        )

        onTitleClick?.let { action ->
            toolbar.setClickAction {
                action()
                // Runs after the caller's action so the expanded state is restored from
                // isAppBarExpanded().
                appBarLayout?.setExpanded(isAppBarExpanded())
            }
        }

        // The default null title keeps whatever title is already shown.
        if (title != null) setTitle(title)
    }

    companion object ToolbarDefaults {
        // Size in pixels of the scaled navigation icon.
        private val defaultSize: Int = DimensionUtils.dpToPx(16)

        fun getDefaultSize(): Int = defaultSize
    }

    private fun findToolbar(): MaterialToolbar? {
        return appBarLayout?.findViewWithTag("toolbar")
    }

    private fun findCollapsingToolbar(): CollapsingToolbarLayout? {
        return appBarLayout?.findViewWithTag("collapsingToolbar")
    }

    private fun findTitleTextView(toolbar: MaterialToolbar): TextView? {
        return toolbar.children.firstOrNull { it is TextView } as? TextView
    }

    private fun getBaseAppBarHeight(resources: Resources): Int {
        return resources.getDimensionPixelSize(DimenRes.appBarHeight)
    }

    private fun getTitleLineHeight(resources: Resources): Int {
        return resources.getDimensionPixelSize(DimenRes.titleLineHeight)
    }

    private fun loadNavigationIcon(view: View): BitmapDrawable? {
        val vectorDrawable =
            AppCompatResources.getDrawable(view.context, IconResources.navigationVectorIcon)
        val scaledSize = ToolbarDefaults.getDefaultSize()
        return vectorDrawable?.let { drawable ->
            val bitmap = drawable.toBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
            )
            BitmapDrawable(
                view.resources,
                Bitmap.createScaledBitmap(bitmap, scaledSize, scaledSize, true),
            )
        }
    }

    private fun setupNavigation(
        toolbar: MaterialToolbar,
        showNavigation: Boolean,
        scaledNavigationIcon: Boolean,
        onNavigationClick: (() -> Unit)?,
        contentDescriptionRes: Int?,
    ) {
        if (showNavigation) {
            if (!scaledNavigationIcon) {
                toolbar.setNavigationIcon(IconResources.navigationIcon)
            } else {
                // Any failure while loading or scaling falls back to the unscaled icon, the same
                // as a null drawable.
                kotlin.runCatching {
                    val navigationIcon = loadNavigationIcon(toolbar)
                    if (navigationIcon != null) {
                        toolbar.setNavigationIcon(navigationIcon)
                    } else {
                        toolbar.setNavigationIcon(IconResources.navigationIcon)
                    }
                }.onFailure {
                    toolbar.setNavigationIcon(IconResources.navigationIcon)
                }
            }
            // Only set up when showNavigation is true. Otherwise the icon, listener and
            // description are left as they were.
            toolbar.setNavigationOnClickListener { onNavigationClick?.invoke() }
            toolbar.setNavigationContentDescription(
                contentDescriptionRes
                    ?: StringIds.navigationContentDescription
            )
        }
    }
}
