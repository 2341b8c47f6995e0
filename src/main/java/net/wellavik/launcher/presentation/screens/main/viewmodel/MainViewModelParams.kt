package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.widget.TextView
import com.cpiz.android.bubbleview.BubbleTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.libraries.httpclient.client.HttpCallSummary

/**
 * What the main activity hands its view model: itself, the views of the more menu and of the chat
 * bubble, and what the view model asks it to do back.
 */
class MainViewModelParams(
    val mainView: MainScreenView,
    val menuItems: AnimatedExpandableListView,
    val slidingPanel: SlidingUpPanelLayout,
    val onHttpCallFinished: (HttpCallSummary) -> Unit,
    val showNoInternet: () -> Unit,
    val hideNoInternet: () -> Unit,
    val showFloatingButtons: () -> Unit,
    val hideFloatingButtons: () -> Unit,
    val bubblePusher: BubbleTextView,
    val roundedImagePusher: RoundedImageView,
    val badgePusher: TextView,
    val onTabSelected: (Int) -> Unit,
    val openModalWebView: (String?) -> Unit
)
