/*
 * Activity result contract that starts PostSignupActivity with a retina flag and a
 * PostSignupConfig as extras. It turns the activity's reply into a PostSignupResult that carries
 * the chosen item URL, or into null.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity

class PostSignupContract : ActivityResultContract<PostSignupInput, PostSignupResult?>() {

    override fun createIntent(context: Context, input: PostSignupInput): Intent {
        return Intent(context, PostSignupActivity::class.java).apply {
            putExtra(IS_RETINA, input.isRetina)
            // The config is passed as a Serializable extra, so it must stay Serializable for the
            // launch to work.
            putExtra(POST_SIGNUP_CONFIG, input.postSignupConfig)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PostSignupResult? {
        // The result is null unless the code is RESULT_OK, the intent is present and it holds an
        // itemUrl extra. A cancelled result, or an OK result with no URL, both give null.
        return intent?.takeIf { resultCode == Activity.RESULT_OK }
            ?.getStringExtra(ITEM_URL)
            .let { itemUrl ->
                when (itemUrl) {
                    null -> null
                    else -> PostSignupResult(itemUrl)
                }
            }
    }

    companion object {
        private const val IS_RETINA = "isRetina"
        private const val POST_SIGNUP_CONFIG = "postSignupConfig"
        private const val ITEM_URL = "itemUrl"
    }
}
