/*
 * Holds the main screen's view, its expandable menu list, the sliding panel and the pusher bubble,
 * avatar and badge widgets, together with the callbacks for the menu actions, in one value.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.widget.TextView
import com.cpiz.android.bubbleview.BubbleTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.presentation.screens.main.MainScreenView

/**
 * Every property is a val set once at construction. Only the logout and help callbacks may be
 * null, so they need a null check before they are invoked; the other callbacks are never null.
 */
class MainScreenViews(
        val mainView: MainScreenView,
        val menuItems: AnimatedExpandableListView,
        val slidingUpPanelLayout: SlidingUpPanelLayout,
        val updateHomeTab: (MoreMenu.User) -> Unit,
        val onMoreMenuMessagesClicked: (String) -> Unit,
        val onMoreMenuProfileClicked: (String) -> Unit,
        val onProfileLoginClicked: () -> Unit,
        val onGiveFeedbackClicked: () -> Unit,
        val bubblePusher: BubbleTextView,
        val roundedImageViewPusher: RoundedImageView,
        val badgePusher: TextView,
        val onLogoutClicked: ((String) -> Unit)?,
        val onHelpClicked: ((String) -> Unit)?
)
