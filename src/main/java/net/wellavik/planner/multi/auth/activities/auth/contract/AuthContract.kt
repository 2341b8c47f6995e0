/*
 * Connects the Activity Result API to the onboarding screen. createIntent always targets
 * OnBoardingActivity and carries nothing from the AuthInput. parseResult turns the returned code
 * into an AuthResult.
 */
package net.wellavik.planner.multi.auth.activities.auth.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.planner.multi.auth.activities.auth.model.AuthInput
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResult
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity

/**
 * Opens the native sign-in (the onboarding's login and sign-up) for an [AuthInput]. The screen
 * starts the main screen again once the user is in; a result of its own only says whether it
 * ended signed in.
 */
class AuthContract : ActivityResultContract<AuthInput, AuthResult?>() {

    /** The onboarding screen offers both the login and the sign-up, whichever [input] asked for. */
    override fun createIntent(context: Context, input: AuthInput): Intent = Intent(context, OnBoardingActivity::class.java)

    /**
     * Only RESULT_OK counts as signed in; a cancel or any other code gives isLogged false. The
     * returned intent is not read, and the result is never null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): AuthResult = AuthResult(resultCode == Activity.RESULT_OK)
}
