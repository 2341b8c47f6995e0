/*
 * Builds the second review step, a LinearLayout holding a text input with send and later controls.
 * Each control forwards to a callback that callers assign, and assigning the callback installs the
 * click action. The view uses the same scale animations as the first step: it grows from zero over
 * 300 ms when attached, and it shrinks to zero over 200 ms when dismissed, with a callback at the
 * end. showKeyboard focuses input on the text field.
 */
package net.wellavik.planner.features.reviews.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.features.reviews.databinding.ReviewsStep2ViewBinding

class ReviewsStep2View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewBinding = ReviewsStep2ViewBinding.inflate(LayoutInflater.from(context), this, true)

    var onSendClicked: ((String) -> Unit)? = null
        set(value) {
            field = value
            // The text is read and trimmed at tap time, not at assignment time. Input made only of
            // whitespace therefore reaches the callback as an empty string.
            viewBinding.send.setClickAction { value?.invoke(viewBinding.input.text.toString().trim()) }
        }

    var onRateLater: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.later.setClickAction { value?.invoke() }
        }

    /**
     * This scales to zero about the centre over 200 ms and holds that state through fillAfter. It
     * then calls onEnd through the listener.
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
     * Delegates to the context extension, targeting the input field.
     */
    fun showKeyboard() {
        context.showKeyboard(viewBinding.input)
    }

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
     * This is the same relay as in the first step: it calls onEnd only when the animation ends.
     */
    class HideAnimationListener(private val onEnd: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) = Unit
        override fun onAnimationEnd(animation: Animation) {
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation) = Unit
    }
}
