/*
 * Binds layout/splash_screen.xml: a FrameLayout root with one TextView.
 */
package net.wellavik.launcher.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.mariages.launcher.R

/**
 * View binding of layout/splash_screen.xml, written by hand in the shape of a generated one.
 */
class SplashScreenBinding(
    private val rootView: FrameLayout,
    @JvmField val text: TextView,
) : ViewBinding {

    /**
     * Returns the FrameLayout root.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Shorthand with no parent and no attaching.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SplashScreenBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SplashScreenBinding {
            // Inflated detached, so bind gets the layout root; attaching to a parent, if asked and
            // non-null, happens afterwards.
            val root = inflater.inflate(R.layout.splash_screen, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Casts the root to FrameLayout and reads text directly with findViewById.
         */
        @JvmStatic
        fun bind(root: View): SplashScreenBinding = SplashScreenBinding(root as FrameLayout, root.findViewById(R.id.text))
    }
}
