/*
 * Shows a full-screen upgrade notice whose logo, title, message and button text all come from
 * feature flags, with the button opening the store URL those flags supply. The app locale is set
 * from string resources before the base context attaches. onCreate then inflates the layout and
 * binds the views, so bindViews must run after setContentView.
 */
package net.wellavik.launcher.presentation.screens.updatinglayer

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.openUrl
import net.wellavik.libraries.android.extensions.setAppLocale
import net.wellavik.libraries.android.extensions.setClickAction
import net.mariages.launcher.R
import org.koin.android.ext.android.get

class UpgradeLayerActivity : AppCompatActivity() {
    private val flags by lazy { get<FeatureFlags>() }

    override fun attachBaseContext(base: Context) {
        val locale = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        base.setAppLocale(locale, country)
        super.attachBaseContext(base)
    }

    private fun bindViews() {
        // Each view is looked up as nullable, so a layout without one of these ids just leaves
        // that part unfilled.
        val flags = flags

        val logoImageView: ImageView? = findViewById(R.id.logo)
        logoImageView?.loadImage(flags.getUpgradeLogoUrl())

        val titleTextView: TextView? = findViewById(R.id.title)
        titleTextView?.text = flags.getUpgradeTitle()

        val contentTextView: TextView? = findViewById(R.id.message)
        contentTextView?.text = flags.getUpgradeMessage()

        val downloadButton: TextView? = findViewById(R.id.download)
        downloadButton?.run {
            text = flags.getUpgradeButtonText()
            // The store URL is read from the flags when the button is clicked, not when the views
            // are bound.
            setClickAction { this@UpgradeLayerActivity.openUrl(flags.getUpgradeStoreUrl()) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_layer)
        bindViews()
    }
}
