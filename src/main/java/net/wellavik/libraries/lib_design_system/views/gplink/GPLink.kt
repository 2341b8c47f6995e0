/*
 * Centered text link with an optional leading icon, colored by one of two link styles. The init
 * block reads the style and the icon from XML attributes. The style is set before setDrawable and
 * getColorList run, because both branch on it. Text and icon share the same enabled and pressed
 * color list.
 */
package net.wellavik.libraries.lib_design_system.views.gplink

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.GPBannerAttributes
import net.wellavik.libraries.lib_design_system.Styles
import net.wellavik.libraries.lib_design_system.extension.createColorStateList

@SuppressLint("AppCompatCustomView")
class GPLink @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = Styles.gpLink
) : TextView(context, attrs, defStyle, Styles.gpLink) {

    private var linkStyle: LinkStyle = LinkStyle.NORMAL

    init {
        gravity = Gravity.CENTER
        // Gap in pixels between the icon and the text.
        compoundDrawablePadding = 18
        attrs?.let {
            val style = context.obtainStyledAttributes(
                it,
                GPBannerAttributes.gpLink
            )

            // A missing attribute gives -1, which matches no style, so fromValue returns null and
            // NORMAL is used.
            linkStyle = LinkStyle.fromValue(style.getInt(GPBannerAttributes.gpLinkStyle, -1))
                ?: LinkStyle.NORMAL
            setDrawable(
                style.getDrawable(
                    GPBannerAttributes.gpLinkIcon
                )
            )
            style.recycle()
        }

        setTextColor(getColorList())
    }

    private fun getColorList(): ColorStateList {
        return createColorStateList(
            enabledColor = when (linkStyle) {
                LinkStyle.NORMAL -> ColorRes.linkNormal
                LinkStyle.DESTRUCTIVE -> ColorRes.linkDestructive
            }, pressedColor = when (linkStyle) {
                LinkStyle.NORMAL -> ColorRes.linkNormalPressed
                LinkStyle.DESTRUCTIVE -> ColorRes.linkDestructivePressed
            }
        )
    }

    private fun setDrawable(icon: Drawable?) {
        icon?.let {
            // Destructive links show no icon even when one is declared in XML.
            if (linkStyle != LinkStyle.DESTRUCTIVE) {
                icon.setTintList(getColorList())
                with(it) {
                    // Bounds are set by hand because setCompoundDrawablesRelative uses the
                    // drawable's own bounds, here a fixed 50 by 50 pixels.
                    setBounds(0, 0, 50, 50)
                    setCompoundDrawablesRelative(this, null, null, null)
                }
            }
        }
    }
}
