/*
 * Shows an optional icon, title, subtitle and action button, each hidden when its value is empty
 * or null. The views come from a lazily inflated BasicInfoBinding. XML attributes are read once in
 * init, where a missing string becomes empty and so stays hidden. Each assignment to
 * onButtonClicked replaces the action's click handling.
 */
package net.wellavik.planner.ui.views.basicinfoview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.ui.StyleableResources
import net.wellavik.planner.ui.databinding.BasicInfoBinding

class BasicInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
            // An empty title hides the view; for example, a missing BasicInfoView_title attribute
            // becomes an empty string in init and leaves the title hidden.
            binding.title.setVisible(value.isNotEmpty())
        }

    var subtitle: String
        get() = binding.subtitle.text.toString()
        set(value) {
            binding.subtitle.text = value
            binding.subtitle.setVisible(value.isNotEmpty())
        }

    var drawable: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
            binding.icon.setVisible(value != null)
        }

    var buttonTitle: String
        get() = binding.action.text.toString()
        set(value) {
            binding.action.text = value
            binding.action.setVisible(value.isNotEmpty())
        }

    /**
     * Each assignment installs a new click action that calls the value captured at that moment, so
     * assigning null leaves an action that does nothing.
     */
    var onButtonClicked: (() -> Unit)? = null
        set(value) {
            field = value
            binding.action.setClickAction {
                value?.invoke()
            }
        }

    /**
     * Inflated on first access rather than at construction; during XML inflation, that first
     * access is the title setter in init.
     */
    private val binding: BasicInfoBinding by lazy {
        BasicInfoBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
    }

    init {
        // Skipped when attrs is null, so a view built in code does not touch binding here.
        attrs?.run {
            val styledAttrs =
                context.obtainStyledAttributes(attrs, StyleableResources.BasicInfoView, defStyleAttr, 0)
            title = styledAttrs.getString(StyleableResources.BasicInfoView_title) ?: ""
            subtitle = styledAttrs.getString(StyleableResources.BasicInfoView_subtitle) ?: ""
            // A missing drawable attribute gives null, which hides the icon.
            drawable = styledAttrs.getDrawable(StyleableResources.BasicInfoView_drawable)
            buttonTitle = styledAttrs.getString(StyleableResources.BasicInfoView_buttonTitle) ?: ""
            // Recycle the typed array after the last read; it is not used afterwards.
            styledAttrs.recycle()
        }
    }
}
