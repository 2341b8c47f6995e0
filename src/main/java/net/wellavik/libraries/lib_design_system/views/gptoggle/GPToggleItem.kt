/*
 * Shows one option of a GPToggle: it inflates a text layout and keeps a ToggleEntity whose text is
 * copied into the title each time a new entity is assigned, and it reflects selection through its
 * background. The id and text come from XML attributes when attrs is given and from the
 * constructor otherwise, with empty strings when an attribute is missing.
 */
package net.wellavik.libraries.lib_design_system.views.gptoggle

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.GPBannerAttributes
import net.wellavik.libraries.lib_design_system.databinding.LinearTextBinding
import net.wellavik.libraries.lib_design_system.views.gptoggle.model.ToggleEntity

public class GPToggleItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    id: String = "",
    text: String = "",
) : LinearLayout(context, attrs, defStyleAttr) {

    public val viewBinding: LinearTextBinding =
        LinearTextBinding.inflate(LayoutInflater.from(context), this, true)
    public var toggleEntity: ToggleEntity = ToggleEntity()
        set(value) {
            field = value
            viewBinding.title.text = value.text
        }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, GPBannerAttributes.GPToggleItem, defStyleAttr, 0)
            val id = typedArray.getString(GPBannerAttributes.GPToggleItem_id) ?: ""
            val title = typedArray.getString(GPBannerAttributes.GPToggleItem_android_text) ?: ""
            toggleEntity = ToggleEntity(id, title)
            typedArray.recycle()
        } else {
            toggleEntity = ToggleEntity(id, text)
        }
    }

    /**
     * A selected item is made non-clickable, so touches on it are not handled as clicks while it
     * stays selected; the background switches between the toggleSelected colour and white.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        isClickable = !selected
        when {
            selected -> {
                viewBinding.root.setBackgroundColor(ContextCompat.getColor(context, ColorRes.toggleSelected))
            }

            else -> {
                viewBinding.root.setBackgroundColor(Color.WHITE)
            }
        }
    }
}
