/*
 * Screen that takes an email address and asks the view model to send a password reset. onCreate
 * inflates the binding, wires the views, subscribes to the view model's state and reports the
 * screen to tracking. Error states either mark the email field or show a generic dialog. A Success
 * result returns the email to the calling activity with RESULT_OK and plays an animation from the
 * form to the confirmation. The submit button's loading flag is shared state: the state handlers
 * set it, and back navigation reads it to decide whether leaving is allowed.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setAppLocale
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.constants.TrackingParams
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.multi.auth.R
import net.wellavik.planner.multi.auth.activities.resetpassword.model.ResetPasswordErrors
import net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel.ResetPasswordViewModel
import net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel.ResetPasswordViewModelContract
import net.wellavik.planner.multi.auth.databinding.ResetPasswordBinding

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPasswordActivity : AppCompatActivity() {

    /**
     * Resolved through Koin as ResetPasswordViewModel but used only through its contract type.
     */
    private val viewModel: ResetPasswordViewModelContract by viewModel<ResetPasswordViewModel>()

    private lateinit var viewBinding: ResetPasswordBinding

    val analyticsUtils by inject<TrackingApi>()
    private val environmentProvider by inject<EnvironmentProvider>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The binding must be assigned before setupViews and observeState, because both read this
        // lateinit property.
        viewBinding = ResetPasswordBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupViews(viewBinding)
        observeState()
        trackScreen()

    }

    private fun setupViews(binding: ResetPasswordBinding) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.submit.setSafeOnClickListener {
            // A null text becomes an empty string, so any check on the address is left to the view
            // model.
            viewModel.requestPasswordReset(binding.resetEmail.text ?: "")
        }
        binding.back.setSafeOnClickListener {
            finish()
        }
        // The keyboard's Done action goes through the same click path as tapping submit.
        binding.resetEmail.onDoneActionClick = {
            binding.submit.performClick()
        }
        showKeyboard(binding.resetEmail.viewBinding.input)
    }

    private fun observeState() {
        // Any state other than Error or Content turns loading on. A Content whose value is not a
        // ResetPasswordResult is ignored, so loading stays on in that case.
        viewModel.viewState.observe(this) { state ->
            when (state) {
                is ViewState.Error -> showError(state.error as Throwable)
                is ViewState.Content -> (state.value as? ResetPasswordResult)?.let(::handleResult)
                else -> setLoading(true)
            }
        }
    }

    private fun trackScreen() {
        // The full page URL is the environment's web base URL plus the recover-password path.
        // Custom dimensions come from the intent extra and are null when that extra is missing or
        // is not a Map.
        analyticsUtils.trackInWebView(
            NativeDataTracking(
                "Reset password",
                environmentProvider.webBaseUrl + "/users-recover-password.php",
                "/users-recover-password.php",
                "/mobile_app/users-recover-password.php",
                (intent.extras?.getSerializable("authCustomDimensions") as? Map<String, String>),
                TrackingParams.getDimensions()
            ).javascript
        )
    }

    private fun showError(throwable: Throwable) {
        // Loading is cleared first so the button and back navigation work again after a failure.
        setLoading(false)
        // A missing account is shown inline under the email field; any other throwable gets the
        // generic dialog.
        if (throwable is ResetPasswordErrors.EmailNotFoundError) {
            viewBinding.resetEmail.error = getString(R.string.user_not_found)
        } else {
            createAlertDialogFromResources(
                message = R.string.auth_error_generic_message,
                positive = ResourceDialogButton(R.string.ok_cancel)
            ).show()
        }
    }

    private fun handleResult(result: ResetPasswordResult) {
        // Loading is cleared for every result, but only Success sets the activity result and
        // animates.
        setLoading(false)
        if (result is ResetPasswordResult.Success) {
            val intent = Intent()
            // The caller reads the address back under the "email" key.
            intent.putExtra("email", result.email)
            setResult(Activity.RESULT_OK, intent)
            playSuccessAnimation()
        }
    }

    private fun setLoading(isLoading: Boolean) {
        viewBinding.submit.isLoading = isLoading
    }

    /**
     * Each fade lasts 300 ms, with staggered delays. Submit starts at 75 ms, the email field at
     * 150 ms and the subtitle at 225 ms. The subtitle ends at 525 ms, which is when the first
     * content block is hidden and the success view begins fading in. The confirmation starts at
     * 600 ms and the back view at 675 ms, so the whole set finishes at 975 ms.
     */
    private fun playSuccessAnimation() {
        hideKeyboard(viewBinding.resetEmail)
        val animatorSet = AnimatorSet()
        animatorSet.play(animateAlpha(viewBinding.submit, 0f, 75))
            .with(animateAlpha(viewBinding.resetEmail, 0f, 150))
            .with(animateAlpha(viewBinding.subtitle, 0f, 225).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        viewBinding.contentStep1.hide()
                        viewBinding.back.show()
                    }
                })
            })
            .with(animateAlpha(viewBinding.success, 1f, 525).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        viewBinding.contentStep2.show()
                    }
                })
            })
            .with(animateAlpha(viewBinding.confirmation, 1f, 600))
            .with(animateAlpha(viewBinding.back, 1f, 675))
        animatorSet.start()

    }

    /**
     * Animates only to the target alpha, starting from the view's current alpha, over a fixed 300
     * ms after the given delay.
     */
    private fun animateAlpha(view: View, alpha: Float, delay: Long): ValueAnimator {
        return ObjectAnimator.ofFloat(view, View.ALPHA, alpha)
            .setDuration(300).apply {
                startDelay = delay
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through onBackPressed, so the loading guard below applies to
        // it too.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Back navigation is ignored while a request is in progress
    override fun onBackPressed() {
        if (!viewBinding.submit.isLoading) {
            super.onBackPressed()
        }
    }

    override fun attachBaseContext(base: Context) {
        // The locale comes from string resources and is applied to the base context before super,
        // so this activity's resources use that locale.
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        base.setAppLocale(language, country)
        super.attachBaseContext(base)
    }
}
