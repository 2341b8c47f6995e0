/*
 * Shows a title and subtitle pair whose text comes from XML attributes or from the matching
 * properties.
 */
package net.wellavik.planner.ui.views.horizontalfieldview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.wellavik.planner.ui.StyleableResources
import net.wellavik.planner.ui.databinding.FieldHorizontalBinding

class FieldHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation waits until first access, which the init block triggers when attributes are
     * present. A view created without attributes stays empty until title or subtitle is set.
     */
    private val binding by lazy { FieldHorizontalBinding.inflate(LayoutInflater.from(context), this, true) }

    var title: String? = null
        set(value) {
            field = value
            binding.title.text = field
        }

    var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitle.text = field
        }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableResources.FieldHorizontalView, defStyleAttr, 0)
            title = typedArray.getString(StyleableResources.FieldHorizontalView_title)
            subtitle = typedArray.getString(StyleableResources.FieldHorizontalView_subtitle)
            typedArray.recycle()
        }
    }
}
