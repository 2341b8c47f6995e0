/*
 * Displays a single line of form text that falls back to a placeholder, drawn in the hint colour,
 * while the text is null or empty, with an optional separator. XML attributes feed the same text,
 * placeHolder and separator setters that code calls. Both text setters write to the one inner
 * placeholder view, so they share its text and colour.
 */
package net.wellavik.planner.ui.views.formlabel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.StyleableResources
import net.wellavik.planner.ui.databinding.FormLabelViewBinding

class FormLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout during construction; every setter writes through it.
     */
    private val binding = FormLabelViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Returns the placeholder last set; it is shown only while there is no text.
     */
    var placeHolder: String? = null
        set(value) {
            field = value
            // While real text is showing, the new placeholder is only stored; the text setter
            // shows it later once the text is cleared.
            if (text.isNullOrEmpty()) {
                binding.placeholder.setTextColor(hintColor)
                binding.placeholder.text = value
            }
        }

    var text: String? = null
        set(value) {
            field = value
            // Example: text = "" gives false, so the hint colour and placeHolder are shown; "Ann"
            // shows itself in the primary text colour.
            val isTextAvailable = !value.isNullOrEmpty()
            binding.placeholder.setTextColor(
                if (isTextAvailable) {
                    textColor
                } else {
                    hintColor
                }
            )
            binding.placeholder.text = if (isTextAvailable) field else placeHolder
        }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableResources.FormLabelView, defStyleAttr, 0)
            // Text is read before placeHolder, so the placeHolder setter then fills in the label
            // if the text was empty.
            text = typedArray.getString(StyleableResources.FormLabelView_text)
            placeHolder = typedArray.getString(StyleableResources.FormLabelView_placeHolder)
            setLineVisible(
                typedArray.getBoolean(StyleableResources.FormLabelView_lineVisible, false)
            )
            typedArray.recycle()
        }
    }

    /**
     * Forwarded to the inner text view once it exists; before that it is kept on the layout.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun setContentDescription(contentDescription: CharSequence?) {
        // The base View constructor can call this before the binding property is assigned, so
        // binding may be null here despite its type.
        if (binding == null) {
            super.setContentDescription(contentDescription)
            return
        }
        binding.placeholder.contentDescription = contentDescription
    }

    private val hintColor: Int
        get() = context.getColorCompat(ColorIds.hint)

    private val textColor: Int
        get() = context.getColorCompat(ColorIds.textPrimary)

    fun setLineVisible(isVisible: Boolean) {
        binding.vSeparator.setVisibleOrInvisible(isVisible)
    }
}
