/*
 * A centered text chip whose background tint, text colour and font follow a checked flag. The init
 * block sets the base look, then reads filterChipChecked from XML attributes and assigns it
 * through the checked setter, so the state is applied at inflation. Without attrs, no tint or text
 * colour is applied until checked is set.
 */
package net.wellavik.libraries.lib_design_system.views.gpfilterbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import net.wellavik.libraries.lib_design_system.CheckBoxDrawables
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.FontResources
import net.wellavik.libraries.lib_design_system.GPBannerAttributes
import net.wellavik.libraries.lib_design_system.extension.dpToPx

class FilterChipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /*** Properties ***/

    var checked: Boolean = false
    set(value) {
        // applyState gets the new value as its argument, so it works even though field is only
        // assigned afterwards.
        applyState(value)
        field = value
    }

    /*** Setup ***/

    init {
        gravity = Gravity.CENTER
        typeface = ResourcesCompat.getFont(context, FontResources.uncheckedFont)
        textSize = 16f
        setBackgroundResource(CheckBoxDrawables.filterChipBackground)
        setPadding(dpToPx(15), 0, dpToPx(15), 0)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it, GPBannerAttributes.filterChip, defStyleAttr, 0
            )
            checked = typedArray.getBoolean(GPBannerAttributes.filterChipChecked, false)
            // Recycled right after its single read; the TypedArray must not be used after this.
            typedArray.recycle()
        }
    }

    /*** Public ***/

    fun applyState(checked: Boolean) {
        // Callers using this directly change the look without updating checked.
        val backgroundColor = if (checked) ColorRes.selectedColor else ColorRes.unselectedBackgroundColor
        // When checked, the text uses the same selected colour as the background tint.
        val textColor = if (checked) backgroundColor else ColorRes.unselectedTextColor
        val fontResId = if (checked) FontResources.checkedFont else FontResources.uncheckedFont
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColor))
        typeface = ResourcesCompat.getFont(context, fontResId)
        setTextColor(ContextCompat.getColor(context, textColor))
    }
}
