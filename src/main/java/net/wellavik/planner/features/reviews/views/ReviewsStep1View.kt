/*
 * Builds the first review step from an inflated layout as a vertical LinearLayout. It shows a
 * fixed title and subtitle, and it forwards taps on the negative, positive and close controls to
 * callbacks that callers assign. Each time the view is attached to a window, it grows from zero to
 * full size. dismissWithAnimation shrinks it back to zero and then runs a callback. Assigning a
 * callback property is what installs the click action, so taps do nothing until the callbacks are
 * set.
 */
package net.wellavik.planner.features.reviews.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.features.reviews.R
import net.wellavik.planner.features.reviews.databinding.ReviewsStep1ViewBinding

class ReviewsStep1View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is declared above the init block because initializers run in declaration order, and the
     * init block writes through this binding. Passing true attaches the inflated views as children
     * of this layout.
     */
    private val viewBinding = ReviewsStep1ViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setTitle(context.getString(R.string.rating_step1_title))
        setSubtitle(context.getString(R.string.rating_step1_subtitle))
    }

    var onNegativeRating: (() -> Unit)? = null
        set(value) {
            field = value
            // The click action captures the assigned value rather than reading the field later.
            // Each assignment therefore replaces the previous action, and assigning null leaves a
            // click action that does nothing.
            viewBinding.negativeOption.setClickAction { value?.invoke() }
        }

    var onPositiveRating: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.positiveOption.setClickAction { value?.invoke() }
        }

    var onClose: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.close.setClickAction { value?.invoke() }
        }

    private fun setTitle(title: String) {
        viewBinding.title.text = title
    }

    private fun setSubtitle(subtitle: String) {
        viewBinding.subtitle.text = subtitle
    }

    /**
     * This shrinks both axes from 1 to 0 about the view's centre over 200 ms. Because fillAfter is
     * set, the view stays at zero scale afterwards. onEnd runs from the listener's onAnimationEnd.
     */
    fun dismissWithAnimation(onEnd: (() -> Unit)?) {
        val animation =
            ScaleAnimation(
                1F, 0F, 1F, 0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F
            ).apply {
                duration = 200
                fillAfter = true
                setAnimationListener(HideAnimationListener(onEnd))
            }
        this.startAnimation(animation)
    }

    /**
     * Every attach replays a 300 ms grow from zero to full size about the centre.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val animation =
            ScaleAnimation(
                0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F
            ).apply {
                duration = 300
                fillAfter = true
            }
        this.startAnimation(animation)
    }

    /**
     * This is a nested class rather than an inner one, so it holds no reference to the view. It
     * only relays the end event to onEnd.
     */
    class HideAnimationListener(private val onEnd: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) = Unit
        override fun onAnimationEnd(animation: Animation) {
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation) = Unit
    }
}
