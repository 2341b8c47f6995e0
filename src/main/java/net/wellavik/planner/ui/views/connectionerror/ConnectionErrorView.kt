/*
 * Builds its content from R.layout.connection_error_view in init and finds the title, message and
 * retry button once. showError fills the texts and makes the view visible; a retry tap hides it
 * and then calls the listener. setup ties the listener to a lifecycle, so the listener is released
 * when that owner is destroyed.
 */
package net.wellavik.planner.ui.views.connectionerror

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.ui.R
import timber.log.Timber

/**
 * Full-area error shown in place of a screen's content when a load fails: a no-internet or a
 * generic message and a retry button. Retry hides the view and calls [ConnectionErrorView2.onRetry]
 * on the listener given to [setup].
 */
class ConnectionErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val messageView: TextView
    private val retryButton: Button
    private var listener: ConnectionErrorView2? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The layout's children are added to this view, and the three ids below must be among
        // them.
        View.inflate(context, R.layout.connection_error_view, this)
        titleView = findViewById(R.id.tvConnectionErrorTitle)
        messageView = findViewById(R.id.tvConnectionErrorMessage)
        retryButton = findViewById(R.id.btnConnectionErrorRetry)
        retryButton.setOnClickListener {
            // Hiding comes before the callback, so a listener that calls showError again leaves
            // the error visible.
            hide()
            listener?.onRetry()
        }
    }

    /**
     * Retry taps go to [listener] until [owner] is destroyed; a null listener leaves retry only
     * hiding the view.
     */
    fun setup(listener: ConnectionErrorView2?, owner: LifecycleOwner) {
        this.listener = listener
        // Clearing on ON_DESTROY keeps the view from calling back into a destroyed screen.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) this.listener = null
        })
    }

    /**
     * Shows the no-internet texts when [isNoInternet], the generic ones otherwise. [trackingInfo]
     * describes where the error happened and goes to the log.
     */
    fun showError(isNoInternet: Boolean, trackingInfo: String) {
        titleView.setText(
            if (isNoInternet) R.string.ui_connection_error_no_internet_title else R.string.ui_connection_error_title
        )
        messageView.setText(
            if (isNoInternet) R.string.ui_connection_error_no_internet_message else R.string.ui_connection_error_message
        )
        // Only the tracking text is logged, at debug level.
        Timber.d("Connection error shown: %s", trackingInfo)
        show()
    }

    fun hide() {
        visibility = GONE
    }
}
