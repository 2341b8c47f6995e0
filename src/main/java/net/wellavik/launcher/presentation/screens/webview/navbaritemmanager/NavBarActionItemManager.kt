/*
 * Holds the nav-bar button description parsed from a string and derives from it the icon to show
 * and the action to run. setData parses the string into navBarActionItem; a failed parse leaves it
 * null. clearPreviousParams also sets it to null. Every getter reads that one shared field each
 * time it is called, so its result changes as soon as setData or clearPreviousParams runs, and no
 * getter caches anything.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.content.Context
import android.webkit.URLUtil
import net.wellavik.libraries.android.extensions.getDrawableCompat
import net.wellavik.libraries.android.extensions.getMipmapByName
import net.wellavik.libraries.base.interfaces.Converter
import net.mariages.launcher.R
import timber.log.Timber

class NavBarActionItemManager(private val appContext: Context) : NavBarActionHandler, Converter {

    private val tag = "NavBarActionItemManager"

    override var navBarActionItem: NavBarActionItem? = null

    // Icon

    override val icon: NavBarIcon?
        get() {
            val obj = when {
                // Modal and JavaScript buttons use buttonIcon first and fall back to buttonText.
                // With neither, they show no icon.
                navBarActionItem?.isModalAction == true || navBarActionItem?.isJavascriptAction == true -> {
                    when {
                        navBarActionItem?.buttonIcon != null -> when {
                            URLUtil.isValidUrl(navBarActionItem?.buttonIcon) -> NavBarIcon.ImageIcon.UrlIcon(navBarActionItem!!.buttonIcon!!)
                            else -> NavBarIcon.ImageIcon.DrawableIcon(appContext.getMipmapByName(navBarActionItem!!.buttonIcon!!))
                        }
                        navBarActionItem?.buttonText != null -> NavBarIcon.TextIcon(navBarActionItem!!.buttonText!!)
                        else -> null
                    }
                }
                // Share buttons ignore buttonIcon and buttonText and always show the bundled share
                // drawable.
                navBarActionItem?.isShareAction == true -> NavBarIcon.ImageIcon.DrawableIcon(appContext.getDrawableCompat(R.drawable.ic_android_share))
                else -> null
            }
            return obj
        }

    // Clean previous params

    override fun clearPreviousParams() {
        Timber.tag(tag).d("cleanPreviousParams")
        navBarActionItem = null
    }

    // Parse data

    override fun setData(data: String) {
        Timber.tag(tag).d("Data: $data")
        // runCatching turns any parse exception into null, so malformed data clears the previous
        // item instead of keeping it.
        navBarActionItem = data.runCatching { fromJson(NavBarActionItem::class) }.getOrNull()

        Timber.tag(tag).d("NavBarItem: buttonIcon: ${navBarActionItem?.buttonIcon}, buttonText: ${navBarActionItem?.buttonText}, buttonBadgeNumber: ${navBarActionItem?.buttonBadgeNumber}, actionType: ${navBarActionItem?.actionType}")

        // Logs only the first matching action type, in the order JavaScript, share, modal.
        navBarActionItem?.run {
            if (isJavascriptAction) Timber.tag(tag).d("Web action: ${webAction?.jsAction}")
            else if (isShareAction) Timber.tag(tag).d("Share action: ${shareContent?.text}, ${shareContent?.dialogTitle}, ${shareContent?.subject}, ${shareContent?.gaTrackClick}")
            else if (isModalAction) Timber.tag(tag).d("Modal action: ${openModal?.url}")
        }
    }

    // Actions

    override val webAction: Action.WebAction?
        get() = navBarActionItem?.action?.toJsonTree()?.fromJsonTreeOrNull(Action.WebAction::class)

    /**
     * Each action getter converts the same action value to a JSON tree and reads it as its own
     * type. None of the getters checks actionType, so the caller has to choose the getter that
     * matches the flags.
     */
    override val shareContent: Action.NativeAction.ShareContent?
        get() = navBarActionItem?.action?.toJsonTree()?.fromJsonTreeOrNull(Action.NativeAction.ShareContent::class)

    override val openModal: Action.NativeAction.OpenModal?
        get() = navBarActionItem?.action?.toJsonTree()?.fromJsonTreeOrNull(Action.NativeAction.OpenModal::class)
}
