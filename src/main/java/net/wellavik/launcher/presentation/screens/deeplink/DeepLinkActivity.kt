/*
 * Activity with no visible content that applies the app's configured locale, then on each creation
 * or new intent hands the incoming link and referrer to the splash screen and finishes itself.
 */
package net.wellavik.launcher.presentation.screens.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.libraries.android.extensions.setAppLocale
import net.mariages.launcher.R

class DeepLinkActivity : AppCompatActivity() {

    override fun attachBaseContext(base: Context) {
        // The locale is set on the base context before super attaches it, so this activity's
        // resources use the language and country from string resources.
        base.setAppLocale(base.getString(R.string.locale_language), base.getString(R.string.locale_country))
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        handleDeepLink()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleDeepLink()
    }

    // Forwards the deep link URL and referrer to the splash, which routes it, then closes this activity.
    fun handleDeepLink() {
        val intentToMainActivity = Intent(this, SplashScreenActivity::class.java)
        intentToMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If the splash already exists in the task, activities above it are cleared.
        intentToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent?.run {
            data?.run {
                // The link goes as its string form under the URL key; with no data, no URL extra
                // is added.
                intentToMainActivity.putExtra("URL", toString())
            }
            // The referrer is forwarded only when that extra is a Uri; any other type casts to
            // null and is dropped.
            val uri = extras?.get("android.intent.extra.REFERRER") as? Uri
            uri?.run {
                intentToMainActivity.putExtra("android.intent.extra.REFERRER", this)
            }
        }
        startActivity(intentToMainActivity)
        finish()
    }
}
