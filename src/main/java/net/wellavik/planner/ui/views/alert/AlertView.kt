/*
 * A bar view built from Builder. It inflates view_alert, sets the text, fills the left image and
 * wires clicks: tapping the bar calls onLinkClicked with the URL, and the right image calls
 * onCloseClicked. showAlert and hideAlert slide the bar with translationY. A showing flag kept in
 * the injected NotificationHelper gates both, so repeated calls in the same direction do not
 * animate again.
 */
package net.wellavik.planner.ui.views.alert

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.notification.NotificationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * KoinComponent is what lets the `by inject()` delegate below resolve NotificationHelper.
 */
class AlertView(builder: Builder) : ConstraintLayout(builder.context),
    KoinComponent {

    private val text: String = builder.text
    private val url: String = builder.url
    private val type: String = builder.type
    private val heightDp: Int = builder.heightDp
    private val listener: AlertListener? = builder.listener
    /**
     * The shared showing flag lives here, not in the view, so a new AlertView sees the state left
     * by an earlier one.
     */
    private val notificationHelper: NotificationHelper by inject()

    private val titleView: TextView
    private val rightImageView: ImageView
    private val leftImageView: ImageView

    interface AlertListener {
        fun onLinkClicked(url: String)
        fun onCloseClicked()
    }

    /**
     * Defaults: empty text and URL, DEFAULT_TYPE, DEFAULT_HEIGHT_DP, and no image, icon or
     * listener.
     */
    data class Builder(internal val context: Context) {
        internal var text: String = ""
        internal var url: String = ""
        internal var type: String = DEFAULT_TYPE
        internal var heightDp: Int = DEFAULT_HEIGHT_DP
        internal var imageUrl: String? = null

        internal var iconRes: Int? = null
        internal var listener: AlertListener? = null

        fun setText(text: String) = apply { this.text = text }
        fun setUrl(url: String) = apply { this.url = url }
        fun setType(type: String) = apply { this.type = type }
        fun setHeightDp(height: Int) = apply { this.heightDp = height }
        fun setImageUrl(imageUrl: String?) = apply { this.imageUrl = imageUrl }

        fun setIconRes(res: Int?) = apply { this.iconRes = res }
        fun setListener(listener: AlertListener?) = apply { this.listener = listener }
        fun build() = AlertView(this)
    }

    init {
        // iconRes, when set, is the drawable of the left image.
        View.inflate(context, R.layout.view_alert, this)

        titleView = findViewById(R.id.baText)
        rightImageView = findViewById(R.id.baRightImage)
        leftImageView = findViewById(R.id.baLeftImage)

        titleView.text = text
        builder.iconRes?.let { leftImageView.setImageResource(it) }
        // When both are set, the icon resource is applied first and loadImage then runs on the
        // same view.
        builder.imageUrl?.let {
            leftImageView.loadImage(url = it)
        }

        setupClickListeners()
    }

    fun setupClickListeners() {
        // Without a listener, neither the bar nor the right image gets a click handler.
        listener?.let { alertListener ->
            setOnClickListener { alertListener.onLinkClicked(url) }
            rightImageView.setOnClickListener { alertListener.onCloseClicked() }
        }
    }

    fun hideAlert() {
        if (notificationHelper.isShowing()) {
            // Example: 50 dp at density 2 is 100 px, so the bar moves to a translationY of 101.
            animate().translationY((getHeightDp() + 1).toFloat())
            notificationHelper.setShowing(false)
        }
    }

    fun isAlertShown() = notificationHelper.isShowing()

    fun showAlert() {
        if (!notificationHelper.isShowing()) {
            notificationHelper.setShowing(true)
            // Example: 50 dp at density 2 is 100 px, so the bar moves to a translationY of -99.
            animate().translationY((-getHeightDp() + 1).toFloat())
        }
    }

    /**
     * Converts dp to pixels and truncates. For example, 50 dp at density 2.625 is 131.25, which
     * becomes 131.
     */
    fun getHeightDp(): Int {
        return (heightDp * context.resources.displayMetrics.density).toInt()
    }

    fun getType() = type

    companion object {
        /**
         * The type is appended to the tracker's preference keys, so alerts left on this default
         * share one display history.
         */
        const val DEFAULT_TYPE = "defaultAlert"
        const val DEFAULT_HEIGHT_DP = 50
    }
}
