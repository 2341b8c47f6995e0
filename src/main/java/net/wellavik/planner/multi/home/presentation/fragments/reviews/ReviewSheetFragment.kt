/*
 * Bottom sheet that embeds a ReviewsFragment in its container view and runs the configure lambda
 * on itself once a review is sent.
 */
package net.wellavik.planner.multi.home.presentation.fragments.reviews

import android.os.Bundle
import android.view.View
import net.wellavik.planner.ui.fragments.containersheet.ContainerSheetFragment

class ReviewSheetFragment : ContainerSheetFragment() {
    /**
     * Set only through create and not saved in arguments, so a sheet rebuilt by the system has no
     * lambda and a sent review triggers nothing.
     */
    private var configure: ((ReviewSheetFragment) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childFragmentManager.beginTransaction().apply {
            containerView?.let {
                replace(
                    it.id,
                    ReviewsFragment.create { configure?.invoke(this@ReviewSheetFragment) }
                )
            }
        }.commit()
    }

    companion object {
        fun create(configure: ReviewSheetFragment.() -> Unit): ReviewSheetFragment {
            return ReviewSheetFragment().apply { this.configure = configure }
        }
    }
}
