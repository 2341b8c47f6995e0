/*
 * Builds the post-signup layer in code from the PostSignupConfig in the intent, inside a scroll
 * view. The three step buttons and the start button each return their action as the "itemUrl"
 * extra with RESULT_OK and then finish. The close button finishes without setting a result.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupConfig
import net.wellavik.libraries.android.extensions.dpToPx
import net.mariages.launcher.R

/**
 * The layer shown right after signing up: a welcome and the first steps (vendors, website, paper
 * invitations). The step chosen goes back to the main screen as "itemUrl"; closing returns nothing.
 */
class PostSignupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val config = intent.getSerializableExtra("postSignupConfig") as? PostSignupConfig
        // With nothing to show, the activity closes at once and the caller gets the default
        // cancelled result.
        if (config == null) {
            finish()
            return
        }
        // With isRetina the padding is 48 dp instead of 24 dp, converted to pixels and used on all
        // four sides.
        val padding = dpToPx(if (intent.getBooleanExtra("isRetina", false)) 48f else 24f)
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@PostSignupActivity).apply { id = R.id.postSignupTitle; text = config.layerTitle; textSize = 22f })
            addView(TextView(this@PostSignupActivity).apply { text = config.layerSubtitle })
            addItem(config.itemVendorsTitle, config.itemVendorsSubtitle, config.itemVendorsAction)
            addItem(config.itemWebsiteTitle, config.itemWebsiteSubtitle, config.itemWebsiteAction)
            addItem(config.itemInvitationsTitle, config.itemInvitationsSubtitle, config.itemInvitationsAction)
            addView(Button(this@PostSignupActivity).apply {
                id = R.id.postSignupAction
                text = getString(R.string.post_signup_start)
                setOnClickListener { choose(config.layerAction) }
            })
            addView(Button(this@PostSignupActivity).apply {
                text = getString(R.string.alert_button_close)
                setOnClickListener { finish() }
            })
        }
        // The column fills the width and keeps its own height, so long texts scroll on small
        // screens.
        setContentView(ScrollView(this).apply { addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) })
    }

    /**
     * One step is one button with the title and subtitle on two lines. isAllCaps is off so the
     * texts show as given.
     */
    private fun LinearLayout.addItem(title: String, subtitle: String, action: String) {
        addView(Button(context).apply {
            text = "$title\n$subtitle"
            isAllCaps = false
            setOnClickListener { choose(action) }
        })
    }

    /**
     * The steps and the start button both end here, so the caller reads every choice the same way.
     */
    private fun choose(itemUrl: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("itemUrl", itemUrl))
        finish()
    }
}
