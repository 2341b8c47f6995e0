/*
 * A card banner showing an icon, text and a close button, set from XML attributes or in code. A
 * lazily inflated binding backs each property. The close handler is attached to the close view
 * whenever onCloseClick is assigned.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.home.HomeIntegers
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.HomeScreenBasicBannerBinding

class HomeScreenBasicBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = HomeIntegers.defaultStyleAttr
) : MaterialCardView(context, attrs, defStyleAttr) {

    // region Initialization
    private val viewBinding by lazy {
        HomeScreenBasicBannerBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // Without attrs, as when the view is built in code, nothing is read and text and icon stay
        // as inflated.
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.BasicBanner, defStyleAttr, 0)

            text = array.getString(R.styleable.BasicBanner_text)

            icon = array.getDrawable(R.styleable.BasicBanner_icon)

            // recycle hands the TypedArray back for reuse, so it must not be read after this
            // point.
            array.recycle()
        }
    }
    // endregion

    // region Properties
    var icon: Drawable?
        get() = viewBinding.icon.drawable
        set(value) {
            viewBinding.icon.setImageDrawable(value)
        }

    var text: String?
        get() = viewBinding.text.text.toString()
        set(value) {
            viewBinding.text.setText(value)
        }

    var onCloseClick: (() -> Unit)? = null
        set(value) {
            // Each assignment replaces the click action; assigning null leaves a listener that
            // does nothing.
            viewBinding.close.setClickAction { value?.invoke() }
            field = value
        }
    // endregion
}
