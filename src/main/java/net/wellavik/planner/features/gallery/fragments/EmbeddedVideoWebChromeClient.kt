/*
 * Shows a player's full-screen view over the activity by adding it to the window's decor view, and
 * removes it again on hide.
 */
package net.wellavik.planner.features.gallery.fragments

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/** Lets an embedded player go full screen: its view covers the activity until the player leaves full screen. */
class EmbeddedVideoWebChromeClient : WebChromeClient() {

    private var fullScreenView: View? = null
    private var callback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // If the view's context is not an Activity whose decor view is a ViewGroup, the request is
        // declined at once by telling the player the view is hidden.
        val decor = (view.context as? Activity)?.window?.decorView as? ViewGroup ?: return callback.onCustomViewHidden()
        // Clears any previous full-screen view first, so only one is shown and the old callback is
        // told.
        onHideCustomView()
        decor.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        fullScreenView = view
        this.callback = callback
    }

    override fun onHideCustomView() {
        fullScreenView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        callback?.onCustomViewHidden()
        fullScreenView = null
        callback = null
    }
}
