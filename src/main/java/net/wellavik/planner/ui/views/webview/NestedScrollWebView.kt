/*
 * Turns the web view's vertical drags into nested scroll calls. On each move it first offers the
 * distance to the parent, then lets the page scroll by what is left, then reports the leftover
 * back to the parent. When the parent moves this view on screen, offsetY builds up and shifts a
 * copy of each event, so the page sees coordinates that do not jump. All NestedScrollingChild
 * methods pass to one helper, which holds the nested scroll state.
 */
package net.wellavik.planner.ui.views.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * A web view that scrolls nested inside a CoordinatorLayout, so that the app bar collapses and
 * comes back with the page's scroll, and that runs the app's scripts in its page.
 */
class NestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs), NestedScrollingChild {

    private val helper = NestedScrollingChildHelper(this)
    /**
     * Reused on every dispatch and filled in by the helper: consumed[1] is the parent's share of
     * dy, and offset[1] is how far this view moved in the window.
     */
    private val consumed = IntArray(2)
    private val offset = IntArray(2)
    private var lastY = 0
    private var offsetY = 0

    init {
        isNestedScrollingEnabled = true
    }

    /** The height of the whole page, in pixels. */
    val scrollRange: Int get() = computeVerticalScrollRange()

    /** Runs [script] in the current page; its result is not read. */
    fun runScript(script: String) = evaluateJavascript(script, null)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val moved = MotionEvent.obtain(event)
        // Each new gesture starts with no shift, and this is reset before the copy is moved.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) offsetY = 0
        moved.offsetLocation(0f, offsetY.toFloat())
        val y = event.y.toInt()
        val handled = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                super.onTouchEvent(moved)
            }
            MotionEvent.ACTION_MOVE -> {
                // A finger moving up gives a positive dy, which scrolls the page down. For
                // example, lastY 300 and y 280 give dy 20; if the parent consumes 15, 5 remain for
                // the page.
                var dy = lastY - y
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    dy -= consumed[1]
                    offsetY += offset[1]
                }
                lastY = y - offset[1]
                val oldY = scrollY
                val result = super.onTouchEvent(moved)
                // This is what the page actually scrolled on this move; dy minus scrolled, for
                // example at the page's end, is passed on to the parent as unconsumed.
                val scrolled = scrollY - oldY
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)) {
                    lastY -= offset[1]
                    offsetY += offset[1]
                }
                result
            }
            else -> {
                // Up, cancel and every other action end the nested scroll.
                stopNestedScroll()
                super.onTouchEvent(moved)
            }
        }
        // Only the copy made by obtain is recycled here; the original event stays with the caller.
        moved.recycle()
        return handled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        helper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled() = helper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int) = helper.startNestedScroll(axes)

    override fun stopNestedScroll() = helper.stopNestedScroll()

    override fun hasNestedScrollingParent() = helper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?) =
        helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?) =
        helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean) =
        helper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float) = helper.dispatchNestedPreFling(velocityX, velocityY)
}
