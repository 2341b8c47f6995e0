/*
 * Runs the sign-in and sign-up flow in one screen: a welcome pager with a home or signup-steps
 * entry view, plus login, reset-password and two registration forms that slide in over each other.
 * A stack of OnBoardingStep values records the form screens now open; each show method pushes a
 * step, and onBackPressed pops one to choose what to hide and which nav to show. Taps reach
 * HomeViewModel through showTransition, which drops them while the view model reports loading. The
 * view model's viewState is observed and turned into error dialogs, button spinners and AuthState
 * handling, which ends by starting the injected destination activity and finishing.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.autofill.AutofillManager
import android.webkit.WebSettings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.util.Stack
import kotlin.math.abs
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.libraries.android.classes.LocaleUtils
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.downloadImageToFile
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.getScreenHeight
import net.wellavik.libraries.android.extensions.getScreenWidth
import net.wellavik.libraries.android.extensions.setAppLocale
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.formatDatePattern
import net.wellavik.libraries.constants.TrackingParams
import net.wellavik.libraries.lib_design_system.extension.setSafeClickListener
import net.wellavik.libraries.lib_design_system.views.gpdropdown.DropdownEntry
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.DropdownItem
import net.wellavik.libs.lib_oauth.extensions.toProfilePictureUrl
import net.wellavik.libs.lib_oauth.managers.callback.CallbackManager
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.deeplink.DeepLinkHost
import net.wellavik.planner.android.utils.KeyboardUtils
import net.wellavik.planner.features.city_search.CitySearchDialogFragment
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.libs.lib_debug_settings.DebugSettingsManager
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.databinding.OnBoardingBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.adapter.OnboardingPagerAdapter
import net.wellavik.planner.multi.onboarding.presentation.activities.home.animations.AnimationDirection
import net.wellavik.planner.multi.onboarding.presentation.activities.home.animations.slideIn
import net.wellavik.planner.multi.onboarding.presentation.activities.home.animations.slideOut
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthType
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.LoginSuccessHandler
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingStep
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.HomeViewModel
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnBoardingViewModelImpl
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignupStepsBottomSheet
import net.wellavik.planner.multi.onboarding.presentation.views.HomeView
import net.wellavik.planner.multi.onboarding.presentation.views.LoginView
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep2View
import net.wellavik.planner.multi.onboarding.presentation.views.ResetPasswordView
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignupStepsHomeView
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class OnBoardingActivity : AppCompatActivity(), OnboardingHomeNavigator, DeepLinkHost {

    /**
     * Receives every onActivityResult so results from the social login flows reach the managers
     * that wait for them.
     */
    val callbackManager: CallbackManager by inject()

    /**
     * Both social managers get this activity as a Koin parameter and are then handed to the view
     * model below.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(this) }

    private val googleManager: GoogleManager by inject { parametersOf(this) }

    /**
     * Resolved as OnBoardingViewModelImpl but used only through the HomeViewModel type.
     */
    private val homeViewModel: HomeViewModel by viewModel<OnBoardingViewModelImpl> { parametersOf(facebookManager, googleManager) }

    /**
     * Activity opened once onboarding ends, whether by login, registration or skip.
     */
    private val onboardingDestinationClass: Class<out Activity> by inject(named("onboardingDestinationActivity"))

    /**
     * Started as is from the step 2 legal-terms link; the privacy intent below works the same way.
     */
    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))

    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))

    private val analyticsUtils: TrackingApi by inject()

    val consentManager: ConsentManager by inject()

    private val flags: FeatureFlags by inject()

    val loginSuccessHandler: LoginSuccessHandler by inject()

    val keyboardUtils: KeyboardUtils by inject()

    val debugSettings: DebugSettingsManager by inject { parametersOf(this) }

    val environmentProvider: EnvironmentProvider by inject()

    /**
     * Target of a valid deferred deep link found while onCreate runs.
     */
    private val deepLinkClass: Class<out Activity> by inject(named("deepLinkActivity"))

    /**
     * Form screens stacked above the home view, top last. Empty means only the home is showing,
     * and back then falls through to the system handler.
     */
    private val pageStack = Stack<OnBoardingStep>()

    /**
     * Read once, on first use. It decides whether the top skip button is used (setSkipVisible,
     * prepareUI) and, inverted, whether the home view shows its own bottom skip.
     */
    val isFlagEnabled: Boolean by lazy {
        flags.isTopSkipEnabled()
    }

    /**
     * Looked up from Koin on each call, not cached.
     */
    override fun getPreferencesProvider(): PreferencesProvider = get()

    /**
     * Backs the navigator's isNavigating and setNavigating. Nothing else here reads or writes it.
     */
    private var navigating = false

    override fun isNavigating() = navigating

    override fun setNavigating(value: Boolean) {
        navigating = value
    }

    /**
     * Each navigator callback forwards to the matching Nav function. The screen methods below also
     * call those functions directly after moving a view.
     */
    override fun showHome(binding: OnBoardingBinding) = showHomeNav(binding)

    override fun showLogin(binding: OnBoardingBinding) = showLoginNav(binding)

    override fun showRegisterStep1(binding: OnBoardingBinding) = showRegisterStep1Nav(binding)

    override fun showRegisterStep2(binding: OnBoardingBinding) = showRegisterStep2Nav(binding)

    override fun showResetPasswordStep1(binding: OnBoardingBinding) = showResetPasswordNav(binding)

    override fun showResetPasswordStep2(binding: OnBoardingBinding) = showResetPasswordSuccessNav(binding)

    /**
     * Set in onCreate before any other member uses it, so nothing may touch it from
     * attachBaseContext.
     */
    lateinit var viewBinding: OnBoardingBinding

    // region Lifecycle
    override fun attachBaseContext(base: Context) {
        // The locale comes from string resources and is applied to the base context before
        // super.attachBaseContext, so the context the activity wraps already uses it.
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        base.setAppLocale(language, country)
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = OnBoardingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // With the flag on, the whole UI setup waits for the deferred-link check. A valid link is
        // tracked and opens the deep-link activity. Otherwise the second callback runs the normal
        // home flow.
        if (flags.isDeferredDeepLinkEnabled()) {
            handleDeferredDeepLink(
                { url, deepLink ->
                    analyticsUtils.track(
                        "onboarding_valid_ddl",
                        mapOf("url" to url)
                    )
                    startDestinationActivity(deepLinkClass, deepLink, true)
                },
                { showHomeFlow() }
            )
        } else {
            showHomeFlow()
        }
    }

    /**
     * Observing the state comes before prepareUI, so handlers wired in prepareUI never fire before
     * the state observer exists.
     */
    private fun showHomeFlow() {
        observeViewState()
        prepareUI(viewBinding)
        trackNativeData()
        // Consent is shown only when both the feature flag and the consent manager ask for it.
        if (flags.isConsentEnabled() && consentManager.shouldShowConsent()) {
            consentManager.showConsent(this)
        }
        // One-tap is allowed on the home. showLogin and the form branch of showRegisterStep1
        // switch it off again.
        homeViewModel.setOneTapEnabled(true)
        // Dismisses any DialogFragment already attached to the fragment manager when the home flow
        // starts.
        supportFragmentManager.fragments
            .filterIsInstance<androidx.fragment.app.DialogFragment>()
            .forEach { it.dismiss() }
    }

    override fun onResume() {
        super.onResume()

        // The step stack is passed back in on every resume, not only after the activity is
        // recreated.
        restoreState(viewBinding, pageStack)

        debugSettings.refresh()
    }

    override fun onPause() {
        // Pairs with onResume: the pending deep-link lookup is cancelled and the debug settings
        // are reset, then refreshed on the next resume.
        cancelDeepLink()
        debugSettings.reset()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Passes reset = false, so going back never sets loading itself. It is still ignored while
        // the view model is loading.
        showTransition(reset = false) {
            val binding = viewBinding

            // takeIf turns an empty stack into null, which avoids EmptyStackException and goes to
            // the else branch. Each other branch hides the screen just popped and shows the nav of
            // the screen now beneath it.
            when (pageStack.takeIf(Stack<OnBoardingStep>::isNotEmpty)?.pop()) {
                OnBoardingStep.LOGIN_VIEW -> with(binding) {
                    login.clearForm()
                    // Leaving login returns to the home, so the top skip can show again. It is
                    // hidden whenever a form opens.
                    setSkipVisible(true)
                    hide(login)
                    showHomeNav(binding)
                }

                OnBoardingStep.REGISTER_VIEW_STEP_1 -> with(binding) {
                    // Closing step 1 tracks the close and calls submitRegistration on the view
                    // model. It then drops the role page, clears the form and returns to the home.
                    analyticsUtils.trackInWebView(
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-close+native', 0, 1);"
                    )
                    homeViewModel.submitRegistration()
                    homeViewModel.currentPage = null
                    setSkipVisible(true)
                    registerStep1.clearErrors()
                    registerStep1.resetForm()
                    hide(registerStep1)
                    showHomeNav(binding)
                }

                OnBoardingStep.REGISTER_VIEW_STEP_2 -> {
                    // Only step 2 slides out. Step 1 was never hidden while step 2 covered it, so
                    // showing its nav is enough. Loading clears when the slide ends.
                    hideRegisterStep2()
                    showRegisterStep1Nav(binding)
                }

                OnBoardingStep.RESET_PASSWORD_VIEW_STEP_1 -> {
                    hideResetPassword()
                    showLoginNav(binding)
                }

                OnBoardingStep.RESET_PASSWORD_VIEW_STEP_2 -> {
                    // The success screen replaced reset step 1 on the stack, so one back press
                    // goes straight to login, as it does from step 1.
                    hide(binding.resetPassword)
                    showLoginNav(binding)
                }

                else -> onBackPressedSuper()
            }

            // The ghost back button stays visible only while some form step is still stacked.
            binding.ghostBack.setVisible(pageStack.isNotEmpty())
        }
    }

    /**
     * Gives the lambda above a way to call the platform back handler.
     */
    private fun onBackPressedSuper() = super.onBackPressed()

    // Runs the action only while no request is in progress
    fun showTransition(reset: Boolean = true, action: () -> Unit) {
        // With reset true (the default), loading is set before the action runs, so later taps are
        // ignored until something calls setLoading(false). That is usually a slide-in's onEnd,
        // showError, or the else branch of observeViewState.
        if (!homeViewModel.isLoading) {
            if (reset) {
                homeViewModel.setLoading(true)
            }

            action()
        }
    }

    private fun setSkipVisible(visible: Boolean) {
        // With the top-skip flag off, the skip button keeps the state prepareUI gave it.
        if (isFlagEnabled) {
            viewBinding.skip.setVisibleOrInvisible(visible)
        }
    }

    private fun pushStep(step: OnBoardingStep, replace: Boolean = false) {
        // replace swaps the top step for the new one. The stack must not be empty here, since
        // Stack.pop throws EmptyStackException on an empty stack.
        if (replace) {
            pageStack.pop()
        }
        pageStack.push(step)
        viewBinding.ghostBack.setVisible(pageStack.isNotEmpty())
    }

    fun animateHide(view: View, direction: AnimationDirection, animated: Boolean, onEnd: (() -> Unit)?) {
        // The slide distance is based on the whole screen size, not the view's own size.
        view.slideOut(getScreenWidth(), getScreenHeight(), direction, animated, onEnd)
    }

    /**
     * The defaults slide toward the bottom with animation. The handle methods pass animated =
     * false to park each form off screen before it is first used.
     */
    fun hide(
        view: View,
        direction: AnimationDirection = AnimationDirection.BOTTOM,
        animated: Boolean = true,
        onEnd: (() -> Unit)? = null
    ) {
        animateHide(view, direction, animated, onEnd)
    }

    fun showLogin(
        view: LoginView,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null,
        delay: Long? = null
    ) {
        // Pushes LOGIN_VIEW before sliding. Callers pair onEnd with setLoading(false) to release
        // the lock that showTransition took.
        pushStep(OnBoardingStep.LOGIN_VIEW)
        view.visible()
        homeViewModel.setOneTapEnabled(false)
        // Slides in the bound login view, which is the view that every caller here passes.
        viewBinding.login.slideIn(getScreenWidth(), getScreenHeight(), onStart, onEnd, delay)
        analyticsUtils.trackInWebView(
            "ga_trackPageviewAll('app-onboardingSimpleLogin.php', '', '/mobile_app/groups/user_access');"
        )
    }

    fun showRegisterStep1(
        view: RegisterStep1View,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null,
        delay: Long? = null
    ) {
        // Role preselection runs only with the new role selection flag on.
        pushStep(OnBoardingStep.REGISTER_VIEW_STEP_1)
        view.visible()
        val roles = homeViewModel.userRoles
        if (flags.isNewRoleSelectionEnabled()) {
            // indexOfFirst gives -1 when no role has the BRIDE id, and takeIf then makes
            // currentPage null with nothing preselected. For example, with roles [guest, bride],
            // index 1 is found: the view gets roles[1].id and currentPage becomes 1.
            homeViewModel.currentPage = (
                roles.indexOfFirst { it.id == UserRoleType.BRIDE.value }
                    .takeIf { it != -1 }
                    ?.also { index ->
                        view.selectedRoleId = roles[index].id
                        homeViewModel.currentPage = index
                    }
            )
        }
        // One-tap is turned off only for form sign-up. When social sign-up opens this screen, the
        // auth type is Facebook or Google and one-tap is left as it is.
        if (homeViewModel.authType is AuthType.Form) {
            homeViewModel.setOneTapEnabled(false)
        }
        view.slideIn(getScreenWidth(), getScreenHeight(), onStart, onEnd, delay)
        analyticsUtils.trackInWebView(
            "ga_trackPageviewAll('app-onboardingSignupFull.php', '', '/mobile_app/groups/user_singup');"
        )
    }

    fun showRegisterStep2(
        view: RegisterStep2View,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null,
        delay: Long? = null
    ) {
        pushStep(OnBoardingStep.REGISTER_VIEW_STEP_2)
        view.visible()
        view.slideIn(getScreenWidth(), getScreenHeight(), onStart, onEnd, delay)
    }

    /**
     * Shows the nav before pushing the step, unlike the other show methods.
     */
    fun showResetPasswordStep1(
        view: ResetPasswordView,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null,
        delay: Long? = null
    ) {
        showResetPasswordNav(viewBinding)
        pushStep(OnBoardingStep.RESET_PASSWORD_VIEW_STEP_1)
        view.visible()
        val binding = viewBinding
        // The step 1 form is prepared, then pre-filled with whatever email the login form holds,
        // so the user does not retype it.
        val resetPassword = binding.resetPassword
        resetPassword.prepareStep1ToShow()
        resetPassword.email = binding.login.email
        resetPassword.slideIn(getScreenWidth(), getScreenHeight(), onStart, onEnd, delay)
        analyticsUtils.trackInWebView(
            "ga_trackPageviewAll('app-onboardingRecuperaPassword.php', '', '/mobile_app/groups/user_remember');"
        )
    }

    /**
     * Clears the typed email before sliding out, and releases the loading lock once the slide
     * ends.
     */
    private fun hideResetPassword() {
        val binding = viewBinding
        binding.resetPassword.clearEmail()
        hide(binding.resetPassword, AnimationDirection.BOTTOM, onEnd = { homeViewModel.setLoading(false) })
    }

    private fun hideRegisterStep2() {
        val binding = viewBinding
        // Step 2 is reset before it slides out, so re-entering it starts from an empty form.
        binding.registerStep2.reset()
        hide(binding.registerStep2, onEnd = { homeViewModel.setLoading(false) })
    }

    private fun hideKeyboardIfVisible(binding: OnBoardingBinding) {
        val root = binding.root
        // The keyboard is hidden only when keyboardUtils reports it visible for this root.
        if (keyboardUtils.isKeyboardVisible(root)) {
            binding.root.context?.hideKeyboard(root)
        }
    }

    private fun showSignupStepsSheet(
        factory: SignupStepsBottomSheet.Companion,
        mode: SignupStepsBottomSheet.Mode
    ) {
        // Of the two callbacks, the first hides the keyboard. The second hides the skip and opens
        // login, releasing the lock when the slide ends.
        factory.newInstance(
            mode,
            { hideKeyboardIfVisible(viewBinding) },
            {
                val binding = viewBinding
                binding.skip.gone()
                showLogin(binding.login, onEnd = { homeViewModel.setLoading(false) })
            }
        ).show(supportFragmentManager, SignupStepsBottomSheet.Companion::class.java.simpleName)
    }

    fun trackNativeData() {
        // The tracking page URL is built from the current environment's web base URL, and the
        // NativeDataTracking script runs in the tracking web view together with the shared
        // dimensions and metrics.
        val trackingUrl = environmentProvider.webBaseUrl + "/app-tracking.php"
        val trackingParams = TrackingParams
        val dimensions = trackingParams.getDimensions()
        val metrics = trackingParams.getMetrics()
        analyticsUtils.trackInWebView(
            NativeDataTracking(
                "Onboarding",
                trackingUrl,
                "app-onboarding.php",
                "/mobile_app/tutorial",
                metrics,
                dimensions
            ).javascript
        )
    }

    fun observeViewState() {
        // The full-screen spinner shows for ViewState.Loading and for Content holding AuthState
        // Loading, Completed or Idle. Every other state, including WaitingAuth, hides it, because
        // WaitingAuth shows a spinner on a button instead.
        homeViewModel.viewState.observe(this) { state ->
            val isLoading = state is ViewState.Loading ||
                (state is ViewState.Content && (state.value is AuthState.Loading ||
                    state.value is AuthState.Completed ||
                    state.value is AuthState.Idle))

            viewBinding.loading.setVisible(isLoading)

            when (state) {
                is ViewState.Error -> {
                    // Every Error state goes through showError, which also releases the loading
                    // lock.
                    showError(state.error as Throwable)
                }

                is ViewState.MultipleErrors -> {
                    // Only entries that are Throwables are shown; other entries are skipped. The
                    // login field errors are then shown as well.
                    state.errors.forEach { error ->
                        (error as? Throwable)?.let { showError(it) }
                    }

                    viewBinding.login.showFieldErrors()
                }

                is ViewState.Content -> {
                    (state.value as? AuthState)?.let { handleAuthState(it) }
                }

                else -> {
                    // A state that is neither Error, MultipleErrors nor Content releases the lock
                    // and clears the button spinners.
                    homeViewModel.setLoading(false)
                    showButtonLoading(null)
                }
            }
        }
    }

    /**
     * Unlocks first and stops every spinner, so the user can retry whichever form failed. Field
     * errors go inline, most other errors become a one-button dialog, and a OneTap error is only
     * tracked when it is a cancel. Types not listed are dropped after unlocking.
     */
    private fun showError(error: Throwable) {
        homeViewModel.setLoading(false)
        showButtonLoading(null)
        val binding = viewBinding
        binding.registerStep1.stopLoading()
        binding.registerStep2.stopLoading()
        when (error) {
            is OnBoardingError.InvalidLoginEmail ->
                viewBinding.login.emailError = getString(R.string.onboarding_error_login_email)

            is OnBoardingError.InvalidLoginPassword ->
                viewBinding.login.passwordError = getString(R.string.onboarding_error_login_password)

            is OnBoardingError.LoginError -> buildDialog(
                messageRes = R.string.onboarding_error_login,
                positiveButton = ResourceDialogButton(R.string.accept)
            ).show()

            is OnBoardingError.ResetPasswordError -> buildDialog(
                messageRes = R.string.onboarding_error_reset_password,
                positiveButton = ResourceDialogButton(R.string.accept)
            ).show()

            is OnBoardingError.RegisterError -> buildDialog(
                messageRes = R.string.onboarding_error_generic,
                positiveButton = ResourceDialogButton(R.string.accept)
            ).show()

            is OnBoardingError.InvalidRegisterEmail ->
                viewBinding.registerStep1.setEmailError(getString(R.string.onboarding_error_email_invalid))

            is OnBoardingError.EmailAlreadyExists -> buildDialog(
                messageRes = R.string.onboarding_error_email_exists,
                negativeButton = ResourceDialogButton(R.string.accept),
                positiveButton = ResourceDialogButton(R.string.onboarding_login) { _, _ -> backToLogin() }
            ).show()

            is OnBoardingError.FacebookError -> buildDialog(
                messageRes = R.string.onboarding_error_generic,
                positiveButton = ResourceDialogButton(R.string.accept)
            ).show()

            is OnBoardingError.OneTapError -> {
                (error as? OnBoardingError.OneTapError.Canceled)?.let { canceled ->
                    analyticsUtils.trackInWebView(
                        if (canceled.isLogin) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+i-close-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+i-close-onetap+native', 0, 1);"
                        }
                    )
                }
            }

            is OnBoardingError.GoogleError -> buildDialog(
                messageRes = R.string.onboarding_error_generic,
                positiveButton = ResourceDialogButton(R.string.accept)
            ).show()

            is ErrorResponse.NoInternet -> buildDialog(
                messageRes = R.string.onboarding_error_no_internet,
                positiveButton = ResourceDialogButton(R.string.accept)
            ).show()

            is ErrorResponse.Unexpected -> buildDialog(
                messageRes = R.string.onboarding_error_generic,
                positiveButton = ResourceDialogButton(R.string.accept)
            ).show()

            else -> Unit
        }
    }

    private fun handleAuthState(value: AuthState) {
        // Button loading is reset on every state, and AuthState.WaitingAuth then sets it again for one
        // auth type only.
        showButtonLoading(null)

        // Some AuthState values are produced more than once in a flow: Loading starts the picture
        // upload, Completed and Idle start the step 1 and step 2 button spinners, and any other
        // value is ignored.
        when (value) {
            is AuthState.WaitingAuth -> showButtonLoading(value.authType)

            is AuthState.SocialAccountNotRegistered -> {
                (value.authType as? AuthType.Google.OneTap)?.let { oneTap ->
                    analyticsUtils.trackInWebView(
                        if (oneTap.isLogin) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        }
                    )
                }
                // A social account with no profile pre-fills step 1 with the social name and
                // email, using an empty string when either is null.
                val registerStep1 = viewBinding.registerStep1
                registerStep1.name = value.userInfo.name.orEmpty()
                registerStep1.email = value.userInfo.email.orEmpty()
                // When login is on top, it is popped first, so step 1 stacks over the home, not
                // over login.
                if (pageStack.takeIf { it.isNotEmpty() }?.peek() == OnBoardingStep.LOGIN_VIEW) {
                    onBackPressed()
                }
                setSkipVisible(false)
                showRegisterStep1(registerStep1, onEnd = { homeViewModel.setLoading(false) })
            }

            is AuthState.PasswordRecovered -> {
                // The recovered email is copied into login, so going back from the success screen
                // shows it filled in.
                viewBinding.login.email = value.email
                viewBinding.resetPassword.playRevealAnimations {
                    showResetPasswordSuccessNav(viewBinding)
                    // replace = true swaps reset step 1 for the success step, so the stack keeps a
                    // single reset entry.
                    pushStep(OnBoardingStep.RESET_PASSWORD_VIEW_STEP_2, true)
                    homeViewModel.setLoading(false)
                }
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('LoginTracking', 'a-submit', 'd-mobile_app+s-onboarding+dt-forgotpass+native', 0, 1);"
                )
            }

            is AuthState.EmailValidated -> {
                // AutofillManager exists only from API 26. Committing the session lets the system
                // offer to save the typed credentials.
                if (Build.VERSION.SDK_INT >= 26) {
                    getSystemService(AutofillManager::class.java).commit()
                }
                val binding = viewBinding
                // Email and password are saved before step 2 opens. Step 2's nav is shown only
                // after its slide-in ends.
                homeViewModel.saveCredentials(binding.registerStep1.email, binding.registerStep1.password)
                binding.registerStep1.stopLoading()
                showRegisterStep2(binding.registerStep2, onEnd = {
                    homeViewModel.setLoading(false)
                    showRegisterStep2Nav(binding)
                })
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-next+native', 0, 1);"
                )
                analyticsUtils.trackInWebView(
                    if (flags.isStep1V1Enabled()) {
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1-v1+i-next+native', 0, 1);"
                    } else {
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1-cv+i-next+native', 0, 1);"
                    }
                )
            }

            is AuthState.CountriesReceived -> {
                // fromMemory false means the list was just fetched, so the default country is
                // preselected. calledAtStart false means a user tap asked for it, so the picker
                // opens. A fresh load at start therefore preselects without a dialog.
                if (!value.fromMemory) {
                    selectDefaultCountry(value.countries)
                }
                if (!value.calledAtStart) {
                    showCountries(value.countries)
                }
            }

            is AuthState.Loading -> loadSocialImage()

            is AuthState.AuthenticatedState -> {
                // Any completed login or registration releases the UI and marks onboarding done
                // before tracking and leaving.
                homeViewModel.setLoading(false)
                showButtonLoading(null)
                viewBinding.registerStep2.stopLoading()
                homeViewModel.setOnboardingDone()
                analyticsUtils.trackInWebView(
                    when (value) {
                        is AuthState.AuthenticatedState.LoggedIn ->
                            "ga_trackEventAll('LoginTracking', 'a-submit', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);"

                        is AuthState.AuthenticatedState.Registered ->
                            "ga_trackEventAll('SignUpTracking', 'a-submit', 'd-mobile_app+s-onboarding+o-step2+i-signup+native', 0, 1);"
                    }
                )
                // Register success maps to a string, and login success gives null, so
                // trackInWebView is skipped.
                when ((value as? AuthState.AuthenticatedState.Registered)?.authType) {
                    is AuthType.Facebook -> "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding_fb', 0, 1);"
                    is AuthType.Google -> "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding_google', 0, 1);"
                    is AuthType.Form -> "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding', 0, 1);"
                    else -> null
                }?.let { analyticsUtils.trackInWebView(it) }
                ((value as? AuthState.AuthenticatedState.LoggedIn)?.authType as? AuthType.Google.OneTap)?.let { oneTap ->
                    analyticsUtils.trackInWebView(
                        if (oneTap.isLogin) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        }
                    )
                }
                // Each when over AuthType has no else branch, so a new auth type has to be handled
                // here. A registration also sends two more events before its own event name.
                val event = when (value) {
                    is AuthState.AuthenticatedState.LoggedIn -> when (value.authType) {
                        is AuthType.Facebook -> "login facebook"
                        is AuthType.Google -> "login google"
                        is AuthType.Form -> "login form"
                    }

                    is AuthState.AuthenticatedState.Registered -> {
                        analyticsUtils.track("registro")
                        analyticsUtils.track("onboarding_register_success")
                        when (value.authType) {
                            is AuthType.Facebook -> "registro facebook"
                            is AuthType.Google -> "registro google"
                            is AuthType.Form -> "registro form"
                        }
                    }
                }
                analyticsUtils.track(event)
                // Session cookies go to the handler before the destination starts, so it opens
                // with the user signed in.
                loginSuccessHandler.onLoginSuccess(value.cookies)
                val intent = Intent(this, onboardingDestinationClass)
                // Only registrations carry the extras: a success flag and the name typed in step
                // 1.
                if (value is AuthState.AuthenticatedState.Registered) {
                    intent.putExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", true)
                    intent.putExtra("ONBOARDING_EVENT_REGISTER_USER_NAME", viewBinding.registerStep1.name)
                }
                startActivity(intent)
                // Finishing means back from the destination does not return to onboarding.
                finish()
            }

            is AuthState.Completed -> viewBinding.registerStep1.startLoading()

            is AuthState.Idle -> viewBinding.registerStep2.startLoading()

            else -> Unit
        }
    }

    fun prepareUI(viewBinding: OnBoardingBinding) = with(viewBinding) {
        viewPager.adapter = OnboardingPagerAdapter()
        // The pager's slide is undone by page.translationX, so each page stays in place while its
        // content moves the normal distance. At position 0.5 the page is held still, its content
        // moves half a width, and the fade is 0.5.
        viewPager.setPageTransformer(false) { page, position ->
            page.translationX = -page.width * position
            // Pages fade towards the edges while their content is held in place
            val fade = if (position <= -1f || position >= 1f) {
                0f
            } else if (position == 0f) {
                1f
            } else {
                1f - abs(position)
            }
            // Only pages to the right fade as a whole. A page on the left stays opaque and fades
            // only its content, so at -0.75 the page alpha is 1 and the content alpha is 0.25.
            page.alpha = if (position > 0f) fade else 1f
            val content = page.findViewById<View>(R.id.pageContent)
            content.translationX = page.width * position
            content.alpha = fade
        }

        // The ghost back button behaves like the system back and also hides the keyboard.
        ghostBack.setSafeClickListener {
            onBackPressed()
            hideKeyboard(root)
        }

        // Insets are applied on every dispatch through applyInsets, which consumes them.
        root.setOnApplyWindowInsetsListener { _, insets -> applyInsets(insets) }

        // Invisible rather than gone when the flag is off, so the layout keeps its space.
        skip.setVisibleOrInvisible(isFlagEnabled)
        skip.setSafeClickListener {
            goToSkip()
        }

        // The flag picks which entry view is visible. Both get their handlers wired anyway.
        val signupStepsEnabled = flags.isSignupStepsEnabled()
        homeView.setVisible(!signupStepsEnabled)
        // Each handler is posted, so it runs after the views are attached. For every form, the
        // handler first parks the view off screen.
        homeView.post {
            showHome(homeView)
        }

        signupStepsHome.setVisible(signupStepsEnabled)
        signupStepsHome.post {
            handleSignupSteps(signupStepsHome)
        }

        login.post {
            handleLogin(login)
        }

        resetPassword.post {
            handleResetPassword(resetPassword)
        }

        registerStep1.post {
            handleRegister(registerStep1)
        }

        registerStep2.post {
            handleRegisterStep2(registerStep2)
        }

        // Taps outside an input on the activity root close the keyboard.
        hideKeyboardWhenTapOutside(this@OnBoardingActivity.viewBinding.root)
    }

    private fun applyInsets(insets: WindowInsets): WindowInsets {
        // Logo and skip get the base top margin plus the status bar inset. For example, a 16px
        // margin with a 72px inset gives 88px.
        val topMarginWithInsets = resources.getDimensionPixelOffset(R.dimen.top_margin) + insets.systemWindowInsetTop

        (viewBinding.logo.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMarginWithInsets

        (viewBinding.skip.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMarginWithInsets

        // Without the logo the form screens sit right below the status bar
        val insetViews = mutableListOf<View>(viewBinding.registerStep2)
        // takeIf yields null while the logo is visible, so addAll is skipped. Only step 2 then
        // gets the inset as its top margin.
        insetViews.takeIf { viewBinding.logo.visibility == View.GONE }
            ?.addAll(listOf(viewBinding.login, viewBinding.resetPassword, viewBinding.registerStep1))
        insetViews.forEach { view ->
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = insets.systemWindowInsetTop
        }

        return insets.consumeSystemWindowInsets()
    }

    private fun goToSkip() {
        // Sets loading, so no other tap runs while the activity is leaving. The destination starts
        // with no extras.
        showTransition(reset = true) {
            analyticsUtils.track("onboarding register later")
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-hide', 'd-mobile_app+s-onboarding+i-hide+native', 0, 1);"
            )
            homeViewModel.setOnboardingDone()
            startActivity(Intent(this, onboardingDestinationClass))
            finish()
        }
    }

    private fun backToLogin() {
        // Pops the current step first. From step 1 this returns to the home, and login is then
        // pushed above it. showError has already cleared loading, so the pop is not blocked when
        // this runs from the email-exists dialog.
        onBackPressed()
        showTransition {
            setSkipVisible(false)
            showLogin(viewBinding.login, onEnd = { homeViewModel.setLoading(false) })
        }
    }

    /**
     * Shows the home nav and wires the home buttons. Social buttons start the view model's login,
     * and email and login open their forms with skip hidden.
     */
    fun showHome(view: HomeView) {
        showHomeNav(viewBinding)
        view.onFacebookClick = {
            showTransition { homeViewModel.loginWithFacebook() }
        }
        view.onGoogleClick = {
            showTransition { homeViewModel.loginWithGoogle() }
        }
        view.onEmailClick = {
            showTransition {
                setSkipVisible(false)
                showRegisterStep1(viewBinding.registerStep1, onEnd = { homeViewModel.setLoading(false) })
            }
        }
        view.onLoginClick = {
            showTransition {
                setSkipVisible(false)
                showLogin(viewBinding.login, onEnd = { homeViewModel.setLoading(false) })
            }
        }
        // Only one skip control is in use: the bottom one when the top-skip flag is off, the top
        // one otherwise.
        view.showBottomSkip = !isFlagEnabled
        view.onSkipClick = {
            goToSkip()
        }
        view.setFacebookLoginEnabled(flags.isFacebookLoginEnabled())
    }

    fun handleLogin(loginView: LoginView) {
        // Parks login off screen without animation, so its first showLogin slides in from there.
        hide(loginView, animated = false)
        loginView.onFacebookClick = {
            showTransition { homeViewModel.loginWithFacebook() }
        }
        loginView.onGoogleClick = {
            showTransition { homeViewModel.loginWithGoogle() }
        }
        loginView.onSubmitClick = {
            showTransition { homeViewModel.login(loginView.email, loginView.password) }
        }
        loginView.onResetPasswordClick = {
            showTransition {
                showResetPasswordStep1(viewBinding.resetPassword, onEnd = { homeViewModel.setLoading(false) })
            }
        }
        // Pops login before opening step 1, so the stack holds a single form step above the home.
        loginView.onRegisterClick = {
            onBackPressed()
            showTransition {
                setSkipVisible(false)
                showRegisterStep1(viewBinding.registerStep1, onEnd = { homeViewModel.setLoading(false) })
            }
        }
        loginView.onCancelClick = {
            onBackPressed()
        }
        loginView.setFacebookLoginEnabled(flags.isFacebookLoginEnabled())
    }

    fun handleRegister(step1: RegisterStep1View) {
        hide(step1, animated = false)
        // takeIf yields null with the flag off, so title and placeholder both fall back to the
        // same hint string.
        val roleTitle = getString(
            R.string.onboarding_form_role_title.takeIf { flags.isNewRoleSelectionEnabled() }
                ?: R.string.onboarding_form_role_hint
        )
        val rolePlaceholder = getString(
            R.string.onboarding_form_role_placeholder.takeIf { flags.isNewRoleSelectionEnabled() }
                ?: R.string.onboarding_form_role_hint
        )
        step1.setRoleHint(roleTitle to rolePlaceholder)
        // Preselects the BRIDE role only with the flag on. null means no initial selection.
        val selectedRoleId = homeViewModel.userRoles
            .takeIf { flags.isNewRoleSelectionEnabled() }
            ?.firstOrNull { it.id == UserRoleType.BRIDE.value }
            ?.id
        val roles = homeViewModel.userRoles.map { role ->
            DropdownItem(role.id, role.description)
        }
        // Picking an item stores its id on the view, and registerUser reads it later.
        step1.setRoleDropDown(DropdownEntry.Section(selectedRoleId, null, roles) { item ->
            step1.selectedRoleId = item.id
        })
        step1.setOnNextClicked {
            // Only the email is validated here. EmailValidated then moves on to step 2.
            showTransition { homeViewModel.validateEmail(step1.email) }
        }
        step1.setOnCancelClicked {
            onBackPressed()
        }
        // backToLogin pops step 1 and opens login. The login nav is then shown here as well.
        step1.setOnLoginClicked {
            backToLogin()
            showLoginNav(viewBinding)
        }
    }

    fun handleRegisterStep2(step2: RegisterStep2View) {
        hide(step2, animated = false)
        // As with the role hint, the flag off makes title and placeholder use one hint string.
        val locationTitle = getString(
            R.string.onboarding_form_town_title.takeIf { flags.isNewLocationHintEnabled() }
                ?: R.string.onboarding_form_town_hint
        )
        val locationPlaceholder = getString(
            R.string.onboarding_form_town_placeholder.takeIf { flags.isNewLocationHintEnabled() }
                ?: R.string.onboarding_form_town_hint
        )
        step2.setLocationHint(locationTitle to locationPlaceholder)
        step2.setDateOptional(flags.isWeddingDateOptional())
        // The legal checkbox is always shown and the newsletter option always hidden.
        step2.setCheckLegalVisible(true)
        step2.setNewsLetterVisible(false)
        step2.setOnLegalTermsClicked {
            startActivity(legalTermsIntent)
            analyticsUtils.trackInWebView(
                "ga_trackPageviewAll('app-onboardingCondiciones.php', '', '/mobile_app/common/legal');"
            )
        }
        step2.setOnPrivacyPolicyClicked {
            startActivity(privacyPolicyIntent)
            analyticsUtils.trackInWebView(
                "ga_trackPageviewAll('app-onboardingPolitica.php', '', '/mobile_app/common/privacy');"
            )
        }
        step2.setOnCountryClicked {
            // The countries come back as AuthState.CountriesReceived, which opens the picker since
            // the call was not made at start.
            showTransition { homeViewModel.loadCountries() }
        }
        step2.setOnTownClicked {
            // A null country id becomes an empty string in openCitySearch.
            showTransition { openCitySearch(viewBinding.registerStep2.selectedCountryId) }
        }
        step2.setOnRegisterClicked {
            // This only validates. Loading then calls loadSocialImage, which sends the real
            // registration.
            showTransition { registerUser() }
        }
        step2.setOnBackClicked {
            // Back from step 2 pops to step 1 and tracks the go-back.
            onBackPressed()
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step2+i-goback+native', 0, 1);"
            )
        }
    }

    fun handleResetPassword(value: ResetPasswordView) {
        // Parked off screen without animation, like the other forms.
        hide(value, AnimationDirection.BOTTOM, false)
        value.onResetPasswordClicked = { email ->
            showTransition { homeViewModel.resetPassword(email) }
        }
        // Cancel and back both pop the current reset step.
        value.onCancelClicked = {
            onBackPressed()
        }
        value.onBackClicked = {
            onBackPressed()
        }
    }

    fun handleSignupSteps(view: SignupStepsHomeView) {
        // Both choices open the same bottom sheet in different modes. The sheet's second callback
        // leads into login.
        view.setOnGettingMarriedClicked {
            showTransition {
                showSignupStepsSheet(SignupStepsBottomSheet, SignupStepsBottomSheet.Mode.GETTING_MARRIED)
            }
        }
        view.setOnImGuestClicked {
            showTransition {
                showSignupStepsSheet(SignupStepsBottomSheet, SignupStepsBottomSheet.Mode.GUEST)
            }
        }
        // Unlike the other buttons, login here skips showTransition. It is not blocked while
        // loading and takes no lock, but its onEnd still releases one.
        view.setOnLoginClicked {
            val binding = viewBinding
            binding.skip.gone()
            showLoginNav(binding)
            showLogin(binding.login, onEnd = { homeViewModel.setLoading(false) })
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);"
            )
        }
    }

    private fun openCitySearch(country: String?) {
        // A picked city sets the town text and the stored city. The third callback releases the
        // lock that the town tap took.
        CitySearchDialogFragment.newInstance(country.orEmpty(), { city ->
            viewBinding.registerStep2.setTown(city.desc)
            viewBinding.registerStep2.selectedCity = city
        }, { homeViewModel.setLoading(false) }).show(supportFragmentManager, "javaClass")
    }

    /**
     * The same auth type goes to both views. null clears both spinners, and a type shows one on
     * that auth method's button.
     */
    private fun showButtonLoading(authType: AuthType?) {
        val binding = viewBinding
        binding.homeView.setLoading(authType)
        binding.login.setLoading(authType)
    }

    /**
     * Only validates. Success arrives as AuthState.Loading, which calls loadSocialImage and then
     * submitRegistrationFull.
     */
    private fun registerUser() {
        val name = viewBinding.registerStep1.name
        val email = viewBinding.registerStep1.email
        val pwd = viewBinding.registerStep1.password
        // With no date chosen, birth is an empty string; otherwise it is formatted as
        // day/month/year.
        val birth = viewBinding.registerStep2.dateSelected?.time?.formatDatePattern("dd/MM/yyyy").orEmpty()
        val selectedCountry = viewBinding.registerStep2.selectedCountryId.orEmpty()
        val selectedCityId = viewBinding.registerStep2.selectedCity?.id.orEmpty()
        val stateName = viewBinding.registerStep2.selectedCity?.region.orEmpty()
        val selectedRover = viewBinding.registerStep1.selectedRoleId.orEmpty()
        // The Facebook token wins when both are present. With neither, socialToken is null.
        val socialToken = homeViewModel.fbToken ?: homeViewModel.googleToken
        val userAgent = WebSettings.getDefaultUserAgent(this).orEmpty()
        val letter = viewBinding.registerStep2.newsLetterChecked

        ValidateUserRegistrationInput(
            name,
            email,
            pwd,
            birth,
            selectedCountry,
            selectedCityId,
            stateName,
            selectedRover,
            socialToken,
            letter,
            userAgent
        ).let(homeViewModel::validateRegistration)
    }

    /**
     * Same fields as registerUser, read again from the views, plus locale, the social uid and
     * name, the auth type and an optional picture.
     */
    private fun submitRegistrationFull(picture: File? = null) {
        val binding = viewBinding
        val name = binding.registerStep1.name
        val email = binding.registerStep1.email
        val pwd = binding.registerStep1.password
        val birth = binding.registerStep2.dateSelected?.time?.formatDatePattern("dd/MM/yyyy").orEmpty()
        val selectedCountry = binding.registerStep2.selectedCountryId.orEmpty()
        val selectedCityId = binding.registerStep2.selectedCity?.id.orEmpty()
        val stateName = binding.registerStep2.selectedCity?.region.orEmpty()
        val selectedRover = binding.registerStep1.selectedRoleId.orEmpty()
        val socialToken = homeViewModel.fbToken ?: homeViewModel.googleToken
        val userAgent = WebSettings.getDefaultUserAgent(this).orEmpty()
        val letter = binding.registerStep2.newsLetterChecked
        val locale = LocaleUtils.getLocale(this).orEmpty()

        RegisterUserInput(
            name = name,
            email = email,
            password = pwd,
            birthDate = birth,
            country = selectedCountry,
            cityId = selectedCityId,
            stateName = stateName,
            roleId = selectedRover,
            socialToken = socialToken,
            deviceInfo = userAgent,
            newsLetterChecked = letter,
            locale = locale,
            socialNetworkUid = homeViewModel.userId,
            socialNetworkName = homeViewModel.fullName,
            authType = homeViewModel.authType.type,
            picture = picture
        )
            .let(homeViewModel::registerUser)
    }

    // Downloads the social profile picture, if any, before registering
    fun loadSocialImage() {
        // homeViewModel.userId is the source of the picture URL. Without it, registration is sent
        // with no picture.
        val image = homeViewModel.userId
        if (image != null) {
            // The views are read on the UI thread whichever thread the download calls back on.
            image.toProfilePictureUrl().toString().downloadImageToFile(this) { file ->
                runOnUiThread {
                    submitRegistrationFull(file)
                }
            }
        } else {
            submitRegistrationFull()
        }
    }

    private fun showCountries(countries: List<Country>) {
        val countryNames = countries.map { it.desc }.toTypedArray()
        // A null index becomes -1, which leaves no item checked in the single-choice list.
        val selectedIndex = homeViewModel.getSelectedCountryIndex()
        countryNames.showCountryDialog(selectedIndex ?: -1) {
            onCountryPicked(it)
        }
    }

    /**
     * Builds a single-choice dialog over this array. A pick invokes the callback with its index
     * and closes the dialog.
     */
    fun Array<String>.showCountryDialog(checkedItem: Int, onSelected: ((Int) -> Unit)?) {
        val builder = AlertDialog.Builder(this@OnBoardingActivity)

        setTitle(null)
        builder.setSingleChoiceItems(this, checkedItem) { dialog, which ->
            onSelected?.invoke(which)
            dialog.dismiss()
        }

        builder
            .create()
            .show()
    }

    fun selectDefaultCountry(countries: List<Country>) {
        // The default id comes from a string resource. The first matching country is picked and
        // the loop stops; with no match nothing is selected. For example, ids [a, b] with default
        // b call onCountryPicked(1).
        val defaultCountryId = getString(R.string.country_id)
        for (index in countries.indices) {
            if (countries[index].id == defaultCountryId) {
                onCountryPicked(index)
                break
            }
        }
    }

    private fun onCountryPicked(it: Int) {
        // The index is looked up in the view model's list, and a null result leaves everything
        // unchanged.
        val country = homeViewModel.getCountryAt(it) ?: return
        val registerStep2 = viewBinding.registerStep2
        registerStep2.setCountry(country.desc)
        registerStep2.selectedCountryId = country.id
        // The town and city are cleared because a city belongs to the previous country.
        registerStep2.setTown("")
        registerStep2.selectedCity = null
        // Stored in the view model so the next picker opens with this index checked.
        homeViewModel.setSelectedCountryId(it)
    }
}
