/*
 * Inflates a no-messages layout into this ConstraintLayout, picks its text by a feature flag, and
 * attaches itself to the given parent while it is being constructed.
 */
package net.wellavik.launcher.presentation.screens.providers.messages

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.libraries.android.extensions.makeInvisible
import net.wellavik.libraries.android.extensions.show
import net.mariages.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("ViewConstructor")
class NoMessagesView(
    context: Context,
    attrs: AttributeSet? = null,
    parent: ViewGroup?
) : ConstraintLayout(context, attrs), KoinComponent {

    private val flagSystemManager: FeatureFlags by inject()

    init {

        inflate(context, R.layout.view_no_messages, this)
        val container = findViewById<ConstraintLayout>(R.id.container)
        val tvMessage: TextView = findViewById(R.id.tvMessage)

        // The flag is read once, at construction, so a later flag change does not update an
        // existing view's text.
        tvMessage.text = if (flagSystemManager.isMessagesV2Enabled()) {
            resources.getString(R.string.providers_dont_have_messages_v2)
        } else {
            resources.getString(R.string.providers_dont_have_messages)
        }

        // Runs before addView, so the view joins the parent already in the state that showView
        // sets.
        showView()
        // With a null parent the view is built but not attached, and the caller must add it.
        parent?.addView(this)
    }

    fun showView(){
        makeInvisible()
    }

    fun hideView(){
        show()
    }

}
