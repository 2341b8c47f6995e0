/*
 * Creates tabs whose custom view is inflated from R.layout.custom_tab, then fills that view's
 * parts: a local icon, an image loaded from a URL with Glide, and a badge text. Each helper looks
 * up its child by id in customView, so it does nothing when customView is null or lacks that id.
 * loadIconUrl switches between tab_icon and tab_url_icon so that only one of them is visible. The
 * URL image shows after a successful load, and the local icon shows in every other case.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import net.wellavik.libraries.lib_design_system.R

fun TabLayout.createTab(): TabLayout.Tab {
    val tab = newTab()
    tab.setCustomView(R.layout.custom_tab)
    return tab
}

/**
 * The drawable is resolved with the tab view's context. A null result is passed on, which clears
 * the icon.
 */
fun TabLayout.Tab.setIconResource(@DrawableRes icon: Int) = setIconDrawable(ContextCompat.getDrawable(view.context, icon))

/**
 * apply returns the same tab, so calls can be chained after createTab.
 */
fun TabLayout.Tab.setIconDrawable(drawable: Drawable?) = apply {
    val tabIcon = customView?.findViewById<ImageView>(R.id.tab_icon)
    tabIcon?.setImageDrawable(drawable)
}

// Shows the image loaded from the url, falling back to the local icon when it can't be loaded.
fun TabLayout.Tab.loadIconUrl(url: String?) {
    val iconView = customView?.findViewById<ImageView>(R.id.tab_icon)
    val view = customView?.findViewById<ImageView>(R.id.tab_url_icon)
    view?.run {
        // Glide only starts when there is a url and isContextAlive accepts the view's context.
        // Otherwise the local icon is shown at once and the URL view stays hidden but keeps its
        // space.
        if (url != null && isContextAlive(context)) {
            try {
                Glide.with(context)
                    .load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            iconView?.makeInvisible()
                            show()
                            // Returning false lets Glide carry on with its default handling, so it
                            // still sets the drawable into this view.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            iconView?.show()
                            makeInvisible()
                            // Returning false leaves the target to Glide's own failure handling.
                            // Only the visibility swap is done here.
                            return false
                        }
                    })
                    .into(this)
            } catch (throwable: Throwable) {
                // Any Throwable raised while building or starting the request falls back the same
                // way as a failed load.
                iconView?.show()
                makeInvisible()
            }
        } else {
            iconView?.show()
            makeInvisible()
        }
    }
}

fun TabLayout.Tab.setBadgeCount(count: Int, max: Int? = null) {
    customView?.findViewById<TextView>(R.id.tab_badge)?.run {
        // With max the badge caps its text: count 5 with max 9 gives "5", and count 12 with max 9
        // gives "9+". Without max, count 12 gives "12".
        text = max?.let {
            (if (count <= it) "$count" else null) ?: "$it+"
        } ?: run {
            count.toString()
        }
        // The text is always set, but the badge is GONE for a zero or negative count.
        setVisibleOrGone(count > 0)
    }
}
