/*
 * Runs one signup step in which the user either types an email and password or signs in with
 * Facebook or Google, with each outcome reported back through callbacks. Factory.create sets the
 * button text, the shared SignupForm and the continue and cancel callbacks. onViewCreated then
 * wires the views in prepareUI and subscribes in observeViewModel. The view model's viewState
 * drives the screen: errors go to showErrorMessage and AuthState values go to handleViewState,
 * which shows loading, moves on to the next step, or opens the destination activity. The loading
 * field and the binding are shared by every handler; binding is null outside the view lifecycle,
 * so most accesses are null-safe.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.toSpanned
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.constants.TrackingEvents
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.databinding.FragmentSignupStepBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthType
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingTracker
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.ValidationError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.HomeViewModel
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnBoardingViewModelImpl
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm
import org.jsoup.Jsoup
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class SignupStepFragment : Fragment() {

    /**
     * Set only by Factory.create; signupForm is shared with the other steps, and a null callback
     * means that outcome does nothing here.
     */
    private var actionButtonText: String = ""
    private var signupForm: SignupForm? = null
    private var onContinue: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    private var binding: FragmentSignupStepBinding? = null

    /**
     * Mirrors the last value passed to setLoading; the legal links and the Google button read it
     * to ignore taps while a request is running.
     */
    private var loading = false

    /**
     * Both managers are resolved lazily with the host activity as a parameter, so they must first
     * be used after the fragment is attached; the view model is built from both of them.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(requireActivity()) }
    private val googleManager: SignInProvider by inject { parametersOf(requireActivity()) }
    private val viewModel: HomeViewModel by viewModel<OnBoardingViewModelImpl> {
        parametersOf(facebookManager, googleManager)
    }

    companion object Factory {
        fun create(
            actionButtonText: String,
            signupForm: SignupForm,
            onContinue: (() -> Unit)?,
            onCancel: (() -> Unit)?
        ): SignupStepFragment {
            // The values are assigned to fields, not put into arguments, so they exist only on
            // this instance.
            val fragment = SignupStepFragment()
            fragment.actionButtonText = actionButtonText
            fragment.signupForm = signupForm
            fragment.onContinue = onContinue
            fragment.onCancel = onCancel
            return fragment
        }
    }

    private val analyticsUtils: TrackingApi by inject()

    private val flagSystemManager: FeatureFlags by inject()
    /**
     * Named injections supply the legal page intents and the activity class to open after
     * authentication.
     */
    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))
    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))
    private val destinationActivity: Class<out Activity> by inject(named("onboardingDestinationActivity"))

    private val homeModel: OnBoardingTracker by inject()

    /**
     * Dialog callback
     */

    private fun onCancelDialogClick(dialog: DialogInterface, which: Int) {
        // Dismisses first and then hands control back to the owner through onCancel, if it is set.
        dialog.dismiss()
        onCancel?.invoke()
    }

    private fun showErrorMessage(error: Throwable) {
        // Clears every button spinner and the loading overlay before any error is shown, so the
        // user can retry.
        setButtonLoadingState(null)
        when (error) {
            is ValidationError.EmptyEmail -> binding?.emailField?.error = getString(R.string.error_empty_email)
            is ValidationError.InvalidEmail -> binding?.emailField?.error = getString(R.string.error_invalid_email)
            is ValidationError.PasswordInvalid -> {
                binding?.let {
                    it.passwordField.error = getString(R.string.error_invalid_password)
                    // Besides the field error, shows a toast whose message takes 8 and 48 as
                    // format arguments.
                    GPToastManager.enqueue(
                        it.flBottomSnackBar,
                        GPToastType.AlertType,
                        it.root.context.getString(R.string.error_password_length, 8, 48)
                    )
                }
            }
            is ValidationError.GenericError -> {
                // Both buttons close the dialog, but only the positive one also cancels the whole
                // signup through onCancelDialogClick.
                context?.createAlertDialogFromResources(
                    message = R.string.error_generic,
                    negative = ResourceDialogButton(R.string.ok),
                    positive = ResourceDialogButton(R.string.cancel_signup, ::onCancelDialogClick)
                )?.show()
            }
            is ValidationError.Ignored -> { }
            is ErrorResponse.NoInternet -> {
                // Connectivity errors and the unexpected errors below get an OK-only dialog;
                // Ignored and unmatched errors show nothing, although loading was already cleared.
                context?.createAlertDialogFromResources(
                    message = R.string.error_no_internet,
                    positive = ResourceDialogButton(R.string.ok)
                )?.show()
            }
            is ValidationError.UnknownError,
            is ErrorResponse.Unexpected -> {
                context?.createAlertDialogFromResources(
                    message = R.string.error_unexpected,
                    positive = ResourceDialogButton(R.string.ok)
                )?.show()
            }
            else -> { }
        }
    }

    /**
     * Maps each AuthState to screen changes; states not listed leave the screen as it is.
     */
    private fun handleViewState(viewState: AuthState) {
        when (viewState) {
            is AuthState.WaitingAuth -> setButtonLoadingState(viewState.authType)
            is AuthState.SocialAccountNotRegistered -> {
                when (val authType = viewState.authType) {
                    is AuthType.GoogleLoading.OneTap -> {
                        // Only the Google one-tap flow is tracked here, and the event category
                        // depends on whether that flow was a login or a signup.
                        analyticsUtils.trackInWebView(
                            if (authType.isLogin) {
                                "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                            } else {
                                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                            }
                        )
                    }
                    else -> { }
                }
                // Swaps in the social header, fills in the social email and clears the password,
                // then stops loading so the user can finish the form by hand.
                binding?.let {
                    bindSocialSignin(it, viewState.userInfo, viewState.authType)
                    fillUserInfo(it, viewState.userInfo)
                }
                setButtonLoadingState(null)
            }
            is AuthState.EmailValidated -> {
                // Copies the view model's auth type, name, password and email into the shared form
                // before onContinue, so the next step reads current values; onContinue still runs
                // if there is no form.
                signupForm?.also {
                    it.authType.value = viewModel.authType
                    it.fullName.value = viewModel.fullName
                    it.password.value = viewModel.password
                    it.email.value = viewModel.email
                }
                onContinue?.invoke()
            }
            is AuthState.Dismissed,
            is AuthState.Completed -> {
                // Keeps the overlay and the action button spinner on rather than resetting them.
                setLoading(true)
                binding?.actionButton?.isLoading = true
            }
            is AuthState.AuthenticatedState -> {
                // Clears errors and hands the cookies to the tracker before opening the
                // destination activity; the host activity is then finished so Back does not return
                // to onboarding.
                viewModel.clearErrors()
                homeModel.onAuthenticated(viewState.cookies)
                startActivity(Intent(context, destinationActivity))
                activity?.finish()
            }
            else -> { }
        }
    }
    private fun prepareActionButton(binding: FragmentSignupStepBinding) {
        binding.actionButton.let { actionButton ->
            actionButton.text = actionButtonText

            actionButton.setSafeOnClickListener {
                // The legal check comes before field validation; accepting in the dialog only
                // ticks the box, so the user must tap the button again to submit.
                if (binding.legalConditions.isVisible && !binding.legalConditions.checked) {
                    actionButton.context?.let { context ->
                        context.hideKeyboard(binding.root)
                        context.createAlertDialogFromResources(
                            message = R.string.legal_conditions_required,
                            negative = ResourceDialogButton(R.string.cancel) { dialog, _ ->
                                dialog.dismiss()
                            },
                            positive = ResourceDialogButton(R.string.accept) { dialog, _ ->
                                binding.legalConditions.checked = true
                                dialog.dismiss()
                            }
                        )?.show()
                    }
                } else {
                    // Only a valid form reaches validateEmail; invalid input is tracked with the
                    // current auth type instead.
                    if (validateInputs(binding)) {
                        // A null text is sent as an empty string; the result comes back through
                        // viewState.
                        viewModel.validateEmail(email = binding.emailField.text ?: "")
                    } else {
                        analyticsUtils.trackInWebView(TrackingEvents.SignUp.validationErrorEvent(viewModel.authType.trackingName))
                    }
                }
            }

            // Sets the initial enabled state from whatever the shared form already holds.
            updateButtonEnabled()
        }
    }

    private fun prepareEmailField(binding: FragmentSignupStepBinding) {
        // postValue updates the form asynchronously; the emailInput observer then recomputes the
        // button state.
        binding.emailField.onTextChanged = {
            signupForm?.emailInput?.postValue(it)
        }
    }

    private fun prepareLegalCheckbox(binding: FragmentSignupStepBinding) {
        // Each new view starts with the box shown and unticked, so the legal dialog guard applies
        // until the user ticks it.
        binding.legalConditions.setVisible(true)
        binding.legalConditions.checked = false
        val legalConditions = binding.legalConditionsLabel
        applyLegalLinks(legalConditions)
    }

    private fun prepareNewsletterCheckbox(binding: FragmentSignupStepBinding) {
        // The newsletter row is hidden, but its checkbox still writes to and is driven by
        // signupForm.newsletterChecked.
        binding.newsLetterContainer.setVisible(false)

        binding.newsLetterCheckbox.onChecked = { value -> signupForm?.newsletterChecked?.postValue(value) }
    }

    private fun preparePasswordField(binding: FragmentSignupStepBinding) {
        binding.passwordField.onTextChanged = {
            signupForm?.passwordInput?.postValue(it)
        }
    }

    /**
     * Formats the legal text with the button label and parses it with Jsoup to find the anchors.
     * It then flattens the text through toSpanned, which drops the HTML tags. Each anchor's text
     * is found by its first occurrence in the plain text and made clickable. For example, in
     * "accept <a href="terms:">Terms</a>" the span covers "Terms" in "accept Terms".
     */
    private fun applyLegalLinks(view: TextView) {
        val fullText = view.context.getString(R.string.legal_conditions_text, binding?.actionButton?.text)
        val html = Jsoup.parse(fullText)
        val links = html.select("a[href]")
        val linkStyledText = fullText.toSpanned().toString()
        val styledText = SpannableStringBuilder(linkStyledText)
        for (link in links) {
            val url = link.attributes().get("href")
            // Uses the anchor's first child node as the visible link text.
            val text = link.childNode(0).toString()
            val startIndex = styledText.toString().indexOf(text)
            val endIndex = startIndex + text.length
            styledText.setSpan(
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // Only the "terms:" and "privacy:" hrefs do anything, and both are ignored
                        // while loading.
                        if (url == "terms:" && !loading) {
                            startActivity(legalTermsIntent)
                        } else if (url == "privacy:" && !loading) {
                            startActivity(privacyPolicyIntent)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                },
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        val linkColor = view.context.getColorCompat(R.color.legal_text_color)

        // Applied over the whole text, so linked and plain words share one color and only the
        // underline marks a link.
        styledText.setSpan(
            ForegroundColorSpan(linkColor),
            0,
            styledText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        view.text = styledText
        // The transparent highlight hides the press highlight, and LinkMovementMethod is what lets
        // the ClickableSpans receive taps.
        view.highlightColor = Color.TRANSPARENT
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun prepareUI(binding: FragmentSignupStepBinding) {
        binding.facebookButton.let {
            // Facebook is shown only when its feature flag is on. Its click guard checks that
            // button's own spinner, while the Google button checks the fragment-wide loading flag.
            it.setVisible(flagSystemManager.isFacebookLoginEnabled())
            it.setSafeOnClickListener { _ ->
                activity?.let { context ->
                    if (!it.isLoading) {
                        analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-facebook+native', 0, 1);")
                        viewModel.loginWithFacebook()
                    }
                }
            }
        }
        binding.googleButton.setSafeOnClickListener {
            activity?.let { context ->
                if (!loading) {
                    analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-google+native', 0, 1);")
                    viewModel.loginWithGoogle()
                }
            }
        }
        // The form-field setup runs before prepareActionButton so its listeners exist when the
        // button's first enabled state is set.
        prepareEmailField(binding)
        preparePasswordField(binding)
        prepareActionButton(binding)
        prepareLegalCheckbox(binding)
        prepareNewsletterCheckbox(binding)
        binding.root.context.hideKeyboardWhenTapOutside(binding.root)
    }

    /**
     * Shows or hides the overlay, hides the keyboard only when loading starts, then tells the view
     * model and records the flag; the last two steps still run when there is no binding.
     */
    private fun setLoading(loading: Boolean) {
        binding?.let { binding ->
            binding.loadingView.setVisible(loading)
            context?.let {
                if (loading) {
                    it.hideKeyboard(binding.root)
                }
            }
        }
        viewModel.setLoading(loading)
        this.loading = loading
    }

    /**
     * A non-null authType means loading, and only the matching button spins. For example,
     * GoogleLoading.OneTap turns on the Google spinner because of the is-check, while Facebook and
     * submit use equality.
     */
    private fun setButtonLoadingState(authType: AuthType?) {
        setLoading(authType != null)
        binding?.let { binding ->
            binding.facebookButton.isLoading = (authType == AuthType.FacebookLoading)
            binding.googleButton.isLoading = (authType is AuthType.GoogleLoading)
            binding.actionButton.isLoading = (authType == AuthType.SubmitLoading)
        }
    }

    private fun observeViewModel() {
        // Observers use viewLifecycleOwner, so they stop at onDestroyView and are added again for
        // each new view.
        signupForm?.also { form ->

            listOf(form.emailInput, form.passwordInput).forEach {
                it.observe(viewLifecycleOwner) { updateButtonEnabled() }
            }

            // Keeps the checkbox in step with the form value, including values set elsewhere.
            form.newsletterChecked.observe(viewLifecycleOwner) {
                binding?.newsLetterCheckbox?.checked = it
            }

        }

        // Error and MultipleErrors show only one Throwable, the first of the list in the multiple
        // case. Content is handled only when it holds an AuthState, and every other state resets
        // loading.
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            if (viewState is ViewState.Error) {
                (viewState.error as? Throwable)?.let { showErrorMessage(it) }
            } else if (viewState is ViewState.MultipleErrors) {
                (viewState.errors.firstOrNull() as? Throwable)?.let { showErrorMessage(it) }
            } else if (viewState is ViewState.Content) {
                (viewState.value as? AuthState)?.let { handleViewState(it) }
            } else {
                setLoading(false)
                // This calls setLoading(false) a second time and also clears every button spinner.
                setButtonLoadingState(null)
            }
        }
    }

    private fun updateButtonEnabled() {
        signupForm?.let { form ->
            val emailEmpty = form.emailInput.value.isNullOrEmpty()
            val passwordEmpty = form.passwordInput.value.isNullOrEmpty()
            binding?.actionButton?.componentEnabled = (
                when (true) {
                    emailEmpty -> false
                    passwordEmpty -> false
                    else -> true
                }
            )
        }
    }

    /**
     * checkData yields a list of errors: a null or empty list makes the chain null, and null !=
     * false returns true. Otherwise the first error is shown and false is returned.
     */
    private fun validateInputs(binding: FragmentSignupStepBinding) = viewModel.checkData(
        binding.emailField.text ?: "",
        binding.passwordField.text ?: ""
    ).takeIf { !it.isNullOrEmpty() }?.firstOrNull()?.let {
        showErrorMessage(it)
        false
    } != false

    // Social Sign In helpers
    private fun fillUserInfo(binding: FragmentSignupStepBinding, userInfo: UserInfo) {
        binding.emailField.text = userInfo.email
        // Clears the password so that no earlier input is kept with the social email.
        binding.passwordField.text = ""
    }

    private fun bindSocialSignin(binding: FragmentSignupStepBinding, userInfo: UserInfo, authType: AuthType) {
        binding.socialSigninAvatar.loadImage(userInfo.avatar)
        // Any other auth type leaves the title empty.
        binding.socialSigninTitle.text = when {
            authType == AuthType.FacebookLoading -> getString(R.string.signup_with_facebook)
            authType is AuthType.GoogleLoading -> getString(R.string.signup_with_google)
            else -> null
        }
        // The social container replaces the plain email form layout.
        binding.socialSigninContainer.show()
        binding.nonSocialSigninContainer.hide()
    }

    // Life cycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentSignupStepBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropping the binding makes later callbacks that use binding?. do nothing, instead of
        // touching the destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired before the observers are attached, so that LiveData deliveries find the
        // listeners and the binding ready.
        binding?.let { prepareUI(it) }
        observeViewModel()
    }

}
