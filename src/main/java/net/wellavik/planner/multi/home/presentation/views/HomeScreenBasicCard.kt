/*
 * A card with an image loaded from a URL, a text and a button label. Each property writes straight
 * through to a lazily inflated binding.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.planner.multi.home.HomeIntegers
import net.wellavik.planner.multi.home.databinding.HomeScreenBasicCardBinding

class HomeScreenBasicCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = HomeIntegers.defaultStyleAttr
) : MaterialCardView(context, attrs, defStyleAttr) {

    // region Initialization
    private val viewBinding by lazy {
        HomeScreenBasicCardBinding.inflate(LayoutInflater.from(context), this)
    }
    // endregion

    // region Properties
    var imageUrl: String? = null
        set(value) {
            viewBinding.image.loadImage(value)
            field = value
        }

    var text: String?
        get() = viewBinding.text.text.toString()
        set(value) {
            viewBinding.text.setText(value)
        }

    var buttonText: String?
        get() = viewBinding.button.text.toString()
        set(value) {
            viewBinding.button.setText(value)
        }
    // endregion
}
