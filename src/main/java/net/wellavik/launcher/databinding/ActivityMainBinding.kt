/*
 * Binds layout/activity_main.xml into typed view fields. bind finds each required view by id and
 * groups the floating-buttons include into its own nested binding, while the more-menu include
 * goes to MenuItemsBinding; both inflate overloads end in bind.
 */
package net.wellavik.launcher.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.mariages.launcher.R

/**
 * View binding of layout/activity_main.xml (with its two includes), written by hand in the shape of
 * a generated one.
 */
class ActivityMainBinding(
    private val rootView: FrameLayout,
    @JvmField val slidingUpPanelLayout: SlidingUpPanelLayout,
    @JvmField val containerLayout: FrameLayout,
    @JvmField val includeMenuMore: MenuItemsBinding,
    @JvmField val includeFloatingButtonsSection: FloatingButtonsSectionBinding,
    @JvmField val toastView: FrameLayout,
) : ViewBinding {

    /**
     * Returns the FrameLayout the whole layout was bound from.
     */
    override fun getRoot(): FrameLayout = rootView

    /** layout/main_floating_buttons.xml: the bubble, the floating buttons, the snackbar slot and the tab bar. */
    class FloatingButtonsSectionBinding(
        private val rootView: FrameLayout,
        @JvmField val rlFloatingButtons: RelativeLayout,
        @JvmField val bubblePusher: BubbleTextView,
        @JvmField val roundedImageViewPusher: RoundedImageView,
        @JvmField val badgePusher: TextView,
        @JvmField val textViewCreateDebate: TextView,
        @JvmField val floatingActionButton: ImageButton,
        @JvmField val floatingAction: ImageButton,
        @JvmField val flBottomSnackBar: FrameLayout,
        @JvmField val bottomNavigation: BottomNavigationView,
        @JvmField val tabBar: TabLayout,
    ) : ViewBinding {
        /**
         * The include's root, the same view that bind finds as section.
         */
        override fun getRoot(): FrameLayout = rootView
    }

    companion object {
        /**
         * Inflates with no parent, so the XML root's layout params are not applied.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainBinding {
            // Always inflates detached (attachToParent false), so the view returned is the
            // layout's own root, which bind expects to cast to FrameLayout.
            val root = inflater.inflate(R.layout.activity_main, parent, false)
            // Attaching happens by hand afterwards; with a null parent the request is skipped.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ActivityMainBinding {
            // The include's root is found first so that its ten children are looked up only inside
            // it.
            val section = required<FrameLayout>(root, R.id.includeFloatingButtonsSection)
            // Arguments are positional and each type is inferred from its constructor slot, so
            // swapping two views of the same type would still compile.
            return ActivityMainBinding(
                root as FrameLayout,
                required(root, R.id.slidingUpPanelLayout),
                required(root, R.id.containerLayout),
                MenuItemsBinding.bind(required(root, R.id.includeMenuMore)),
                FloatingButtonsSectionBinding(
                    section,
                    required(section, R.id.rlFloatingButtons),
                    required(section, R.id.bubblePusher),
                    required(section, R.id.roundedImageViewPusher),
                    required(section, R.id.badgePusher),
                    required(section, R.id.textViewCreateDebate),
                    required(section, R.id.floatingActionButton),
                    required(section, R.id.floatingAction),
                    required(section, R.id.flBottomSnackBar),
                    required(section, R.id.bottomNavigation),
                    required(section, R.id.tabBar),
                ),
                required(root, R.id.toastView),
            )
        }

        /**
         * Throws NullPointerException naming the resource, e.g. "net.mariages.launcher:id/tabBar",
         * when the id is absent from the tree.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
