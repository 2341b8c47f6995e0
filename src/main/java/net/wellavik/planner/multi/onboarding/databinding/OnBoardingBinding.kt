/*
 * Binds the main onboarding layout: a FrameLayout root holding the home and pager containers, a
 * ViewPager, several custom form views, the logo, skip and back controls, and a progress bar.
 * inflate builds the tree without attaching it and adds it to parent only on request. It then
 * hands the new root to bind, which resolves each field by id under that root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.presentation.views.HomeView
import net.wellavik.planner.multi.onboarding.presentation.views.LoginView
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep2View
import net.wellavik.planner.multi.onboarding.presentation.views.ResetPasswordView
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignupStepsHomeView

/**
 * View binding of layout/on_boarding.xml, written by hand in the shape of a generated one.
 */
class OnBoardingBinding(
    private val rootView: FrameLayout,
    @JvmField val home: FrameLayout,
    @JvmField val pager: FrameLayout,
    @JvmField val viewPager: ViewPager,
    @JvmField val homeView: HomeView,
    @JvmField val signupStepsHome: SignupStepsHomeView,
    @JvmField val logo: ImageView,
    @JvmField val skip: TextView,
    @JvmField val ghostBack: ImageButton,
    @JvmField val login: LoginView,
    @JvmField val resetPassword: ResetPasswordView,
    @JvmField val registerStep1: RegisterStep1View,
    @JvmField val registerStep2: RegisterStep2View,
    @JvmField val loading: ProgressBar,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With no parent, the root gets no layout params from a container and stays detached until
         * the caller adds it somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnBoardingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnBoardingBinding {
            // attachToRoot is always false here, so inflate returns the layout's own root rather
            // than parent; parent only supplies layout params.
            val root = inflater.inflate(R.layout.on_boarding, parent, false)
            // If parent is null and attachToParent is true, the safe call skips addView and the
            // root stays detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException if root is not a FrameLayout, for example a root
         * taken from another layout.
         */
        @JvmStatic
        fun bind(root: View): OnBoardingBinding = OnBoardingBinding(
            root as FrameLayout,
            required(root, R.id.home),
            required(root, R.id.pager),
            required(root, R.id.viewPager),
            required(root, R.id.homeView),
            required(root, R.id.signupStepsHome),
            required(root, R.id.logo),
            required(root, R.id.skip),
            required(root, R.id.ghostBack),
            required(root, R.id.login),
            required(root, R.id.resetPassword),
            required(root, R.id.registerStep1),
            required(root, R.id.registerStep2),
            required(root, R.id.loading),
        )

        /**
         * The first absent id stops binding with a NullPointerException naming that id; later
         * lookups do not run.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
