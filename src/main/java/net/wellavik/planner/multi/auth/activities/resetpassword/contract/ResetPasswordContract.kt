/*
 * Starts ResetPasswordActivity with a string map attached as an extra, and turns the activity's
 * answer into the returned email string, or null.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity

class ResetPasswordContract : ActivityResultContract<Map<String, String>, String?>() {
    override fun createIntent(context: Context, input: Map<String, String>): Intent {
        val intent = Intent(context, ResetPasswordActivity::class.java)

        intent.putExtra("authCustomDimensions", input as? HashMap<String, String>)

        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        // Yields null if the result code is anything but RESULT_OK or no intent came back;
        // otherwise the "email" extra, which is itself null when absent.
        return intent
            ?.takeIf { resultCode == Activity.RESULT_OK }
            ?.getStringExtra("email")
    }
}
