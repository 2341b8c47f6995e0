/*
 * Shows the view when an animation starts. When it ends, the view becomes visible or invisible
 * according to the stored flag.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.animation.Animator
import android.view.View
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.libraries.android.extensions.show

class ViewVisibilityAnimatorListener(
    private val view: View,
    private val visible: Boolean,
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        view.setVisibleOrInvisible(visible)
    }

    /**
     * A cancelled Animator still calls onAnimationEnd, so the final visibility is applied either
     * way.
     */
    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {
        view.show()
    }
}
