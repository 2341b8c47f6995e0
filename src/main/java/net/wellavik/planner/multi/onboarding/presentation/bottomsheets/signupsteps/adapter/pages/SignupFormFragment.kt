/*
 * Builds and runs the sign-up form page: it wires the form's fields, pickers, social buttons and
 * legal checkbox to a shared SignupForm whose LiveData values drive whether submit is enabled.
 * Auth and validation results come back through the view model's viewState and are dispatched to
 * handleEvent or showError. The factory stores the form and callbacks on the instance, so every
 * later use null-checks them. A validated email copies the view model's values into the form and
 * calls onSuccess, and a successful authentication opens the onboarding destination and finishes
 * the activity. setLoading keeps the overlay, the view model and the local isLoading flag in step.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages

import android.app.Activity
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import java.util.Calendar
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
import net.wellavik.libraries.lib_design_system.views.gpdropdown.DropdownEntry
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.features.city_search.CitySearchDialogFragment
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.databinding.SignupFormBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthType
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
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

/**
 * Page fragment for the sign-up form; the host supplies the SignupForm and callbacks through
 * Factory.create.
 */
internal class SignupFormFragment : Fragment() {

    /**
     * The only path that sets signupForm, onSuccess and onFailure; they are assigned on the
     * instance rather than passed through the arguments Bundle.
     */
    companion object Factory {

        fun create(
            signupForm: SignupForm,
            onSuccess: (() -> Unit)?,
            onFailure: (() -> Unit)?,
        ): SignupFormFragment {
            val fragment = SignupFormFragment()
            fragment.signupForm = signupForm
            fragment.onSuccess = onSuccess
            fragment.onFailure = onFailure
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is why helpers reach views
     * through binding?.
     */
    private var binding: SignupFormBinding? = null
    private var signupForm: SignupForm? = null
    private var onSuccess: (() -> Unit)? = null
    private var onFailure: (() -> Unit)? = null
    /**
     * Mirrors the last value given to setLoading; the terms and privacy links check it before
     * opening anything.
     */
    private var isLoading = false

    /**
     * Resolved lazily with requireActivity(), so the first access must happen while the fragment
     * is attached; the viewModel delegate below triggers it when it is created.
     */
    private val facebookManager by inject<FacebookManager> { parametersOf(requireActivity()) }
    private val googleManager by inject<SignInProvider> { parametersOf(requireActivity()) }
    /**
     * Koin builds the view model with both sign-in managers as parameters, so the social login
     * calls in prepareUi go through them.
     */
    private val viewModel: HomeViewModel by viewModel<OnBoardingViewModelImpl> { parametersOf(facebookManager, googleManager) }
    private val analyticsUtils by inject<TrackingApi>()
    private val flagSystemManager by inject<FeatureFlags>()
    private val termsIntent by inject<Intent>(named("legalTermsIntent"))
    private val privacyIntent by inject<Intent>(named("privacyPolicyIntent"))
    private val onboardingActivityClass by inject<Class<out Activity>>(named("onboardingDestinationActivity"))
    private val onboardingRouter by inject<OnBoardingTracker>()

    /**
     * A null authType means nothing is running and clears every spinner. Otherwise the overlay
     * turns on and only the matching button spins: Facebook by equality, Google by type (so any
     * GoogleLoading subtype, OneTap included), and submit by equality.
     */
    private fun updateSocialButtons(authType: AuthType?) {
        setLoading(authType != null)
        binding?.also {
            it.facebookButton.isLoading = (authType == AuthType.FacebookLoading)
            it.googleButton.isLoading = (authType is AuthType.GoogleLoading)
            it.actionButton.isLoading = (authType == AuthType.SubmitLoading)
        }
    }

    /**
     * Maps each AuthState from viewState to UI work; states that are not listed are ignored.
     */
    private fun handleEvent(event: AuthState) {
        when (event) {
            is AuthState.WaitingAuth -> updateSocialButtons(event.authType)

            is AuthState.SocialAccountNotRegistered -> {
                // Only a Google one-tap result sends the extra tracking event, and isLogin picks
                // between the login and sign-up variants.
                when (val authType = event.authType) {
                    is AuthType.GoogleLoading.OneTap -> {
                        analyticsUtils.trackInWebView(
                            if (authType.isLogin) {
                                "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                            } else {
                                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                            }
                        )
                    }

                    else -> { /* Nothing */ }
                }

                // Switches to the social layout and pre-fills the fields from the provider's
                // profile, then ends loading so the user can finish the form.
                binding?.also {
                    bindSocialSignin(it, event.userInfo, event.authType)
                    fillFromUserInfo(it, event.userInfo)
                }

                updateSocialButtons(null)
            }

            is AuthState.EmailValidated -> {
                // Copies the view model's current credentials into the shared form before
                // onSuccess, so the next step reads up-to-date values.
                signupForm?.apply {
                    authType.value = viewModel.authType
                    fullName.value = viewModel.fullName
                    password.value = viewModel.password
                    email.value = viewModel.email
                }

                onSuccess?.invoke()
            }

            is AuthState.CountriesReceived -> {
                // Runs only when the form has a country holder; see selectCountry for how the
                // match is made.
                signupForm?.country?.let {
                    selectCountry(it, event.countries)
                }
            }

            is AuthState.Dismissed, is AuthState.Completed -> {
                // Keeps the overlay and the submit spinner on after dismissal or completion, so no
                // second tap can start another request.
                setLoading(true)
                binding?.actionButton?.isLoading = true
            }

            is AuthState.AuthenticatedState -> {
                // Errors are cleared before the router receives the session cookies, then the
                // destination activity replaces this one.
                viewModel.clearErrors()
                onboardingRouter.onAuthenticated(event.cookies)
                startActivity(Intent(context, onboardingActivityClass))
                activity?.finish()
            }

            else -> { /* Nothing */
            }
        }
    }

    /**
     * Turns the legal text into clickable links. The string is formatted with the action button's
     * label, parsed as HTML to find anchors, and also flattened to plain text. Each anchor's first
     * child text is searched for in that plain text and given a ClickableSpan.
     */
    private fun applyTermsLinks(view: TextView) {
        val text = view.context.getString(
            R.string.legal_conditions_text,
            binding?.actionButton?.text
        )

        // Jsoup is used only to read each anchor's href and text; the displayed text comes from
        // the toSpanned conversion below.
        val doc = Jsoup.parse(text)
        val links = doc.select("a[href]")

        val spannable = SpannableStringBuilder(text.toSpanned().toString())

        links.forEach { link ->
            val href = link.attributes()["href"]
            // childNode(0) is the anchor's first inner node. If the plain text is "Accept the
            // Terms" and the link text is "Terms", then indexOf gives start 11 and end 16.
            val linkText = link.childNode(0).toString()

            val textToLinkify = spannable.toString()
            // indexOf finds the first occurrence, so identical text earlier in the sentence would
            // receive the span instead.
            val start = textToLinkify.indexOf(linkText)
            val end = start + linkText.length

            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Only the "terms:" and "privacy:" hrefs do anything, and neither opens while
                    // a request is loading.
                    when (href) {
                        "terms:" -> this@SignupFormFragment.takeIf { !isLoading }?.startActivity(termsIntent)
                        "privacy:" -> this@SignupFormFragment.takeIf { !isLoading }?.startActivity(privacyIntent)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // color de todo el texto
        spannable.setSpan(
            ForegroundColorSpan(
                view.context.getColorCompat(R.color.legal_conditions_text_color)
            ),
            0,
            spannable.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        view.text = spannable
        view.highlightColor = Color.TRANSPARENT

        // LinkMovementMethod is what sends taps to the ClickableSpans; the transparent highlight
        // above stops the tapped span from being tinted.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Wires every view once per created view. It runs before observeViewModel, so callbacks are in
     * place before LiveData replays its current values.
     */
    private fun prepareUi(binding: SignupFormBinding) {
        binding.facebookButton.apply {
            // A feature flag hides the Facebook button, but its click handler is attached either
            // way.
            setVisible(flagSystemManager.isFacebookLoginEnabled())
            setSafeOnClickListener {
                // isLoading resolves to the button's own loading state here
                if (activity != null && !isLoading) {
                    // The tracking event is sent before the login call, and only when the click is
                    // accepted.
                    analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-facebook+native', 0, 1);")
                    viewModel.loginWithFacebook()
                }
            }
        }

        // Same guard as the Facebook button; the view model's login result comes back later as an
        // AuthState through viewState.
        binding.googleButton.setSafeOnClickListener {
            if (activity != null && !isLoading) {
                analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-google+native', 0, 1);")
                viewModel.loginWithGoogle()
            }
        }

        prepareFirstNameField(binding)
        prepareEmailField(binding)
        prepareLastNameField(binding)
        prepareBirthdatePicker(binding)
        prepareCityPicker(binding)
        prepareActionButton(binding)
        prepareLegalConditions(binding)
        prepareNewsletterCheckbox(binding)
        // Taps outside an input close the soft keyboard anywhere in this layout.
        binding.root.context.hideKeyboardWhenTapOutside(binding.root)
    }

    private fun prepareFirstNameField(binding: SignupFormBinding) {
        // Each text change posts into the form; the observers in observeViewModel then recompute
        // whether submit is enabled.
        binding.firstNameField.onTextChanged = {
            signupForm?.firstName?.postValue(it)
        }
    }

    private fun prepareEmailField(binding: SignupFormBinding) {
        binding.emailField.onTextChanged = {
            signupForm?.email?.postValue(it)
        }
    }

    private fun prepareLastNameField(binding: SignupFormBinding) {
        binding.lastNameField.onTextChanged = {
            signupForm?.lastName?.postValue(it)
        }
    }

    private fun prepareBirthdatePicker(binding: SignupFormBinding) {
        // The selected value is read as epoch milliseconds and stored as a Date.
        // updateSubmitEnabled is also called directly here, besides the birthDate observer.
        binding.birthdatePicker.setPickerMode(DropdownEntry.IndexSelection(1) { datePosition ->
            signupForm?.birthDate?.postValue(
                Calendar.getInstance().apply { timeInMillis = datePosition }.time
            )
            updateSubmitEnabled()
        })
    }

    /**
     * Picks the country whose id equals the localized country_id resource and posts it. If nothing
     * matches, null is posted, which keeps submit disabled.
     */
    private fun selectCountry(liveData: MutableLiveData<Country>, countries: List<Country>) {
        val countryId = getString(R.string.country_id)
        liveData.postValue(countries.find { country ->
            country.id == countryId
        })
    }

    private fun prepareCityPicker(binding: SignupFormBinding) {
        // The compact-signup flag switches the label and placeholder to dedicated strings;
        // otherwise both show the same city string.
        val isCompactWeddingSignup = flagSystemManager.isCompactSignup()

        binding.cityPicker.apply {
            setTopLabel(
                getString(
                    if (isCompactWeddingSignup) {
                        R.string.city_label
                    } else {
                        R.string.city
                    }
                )
            )

            setPlaceHolder(
                getString(
                    if (isCompactWeddingSignup) {
                        R.string.city_placeholder
                    } else {
                        R.string.city
                    }
                )
            )

            setPickerMode(
                DropdownEntry.ClickAction {
                    // The city search is limited to the selected country's id, falling back to an
                    // empty value when no country is set yet. The chosen city is posted to the
                    // form and displayed by the city observer.
                    val countryId = signupForm?.country?.value?.id.orEmpty()
                    CitySearchDialogFragment.newInstance(
                        countryId,
                        { city -> signupForm?.city?.postValue(city) }
                    ).show(childFragmentManager, "javaClass")
                }
            )
        }
    }

    private fun prepareLegalConditions(binding: SignupFormBinding) {
        (!flagSystemManager.isCompactSignup() && !flagSystemManager.isLegalConsentImplicit()).also {
            binding.legalConditions.setVisible(it)
            binding.legalConditions.checked = !it
        }

        // Links are applied after prepareActionButton has run, which sets up the button whose
        // label is inserted into the legal text.
        applyTermsLinks(binding.legalConditionsLabel)
    }

    private fun prepareNewsletterCheckbox(binding: SignupFormBinding) {
        binding.newsLetterContainer.setVisible(flagSystemManager.isNewsletterEnabled())
        binding.newsletterCheckbox.onChecked = {
            signupForm?.newsletterChecked?.postValue(it)
        }
    }

    private fun prepareActionButton(binding: SignupFormBinding) {
        binding.actionButton.apply {
            setSafeOnClickListener {
                // Order matters. Missing consent shows a dialog whose positive button ticks the
                // box without submitting. Otherwise submitSignup runs its checks and shows any
                // error, and only a pass starts email validation. A failure only sends a tracking
                // event.
                when {
                    binding.legalConditions.visibility == View.VISIBLE && !binding.legalConditions.checked -> {
                        context.createAlertDialogFromResources(
                            message = R.string.legal_conditions_required,
                            negative = ResourceDialogButton(R.string.cancel) { dialog, _ ->
                                dialog.dismiss()
                            },
                            positive = ResourceDialogButton(R.string.accept_legal_conditions) { dialog, _ ->
                                binding.legalConditions.checked = true
                                dialog.dismiss()
                            })?.show()
                    }

                    submitSignup(binding) -> {
                        viewModel.validateEmail(binding.emailField.text ?: "")
                    }

                    else -> {
                        analyticsUtils.trackInWebView(
                            TrackingEvents.SignUp.validationErrorEvent(viewModel.authType.trackingName)
                        )
                    }
                }
            }
        }
        // Sets the initial enabled state from whatever values the form already holds.
        updateSubmitEnabled()
    }

    private fun observeViewModel() {
        // All four field holders share one observer body. City also updates the picker text, and a
        // null city clears it.
        signupForm?.also { signupForm ->
            listOf(
                signupForm.firstName,
                signupForm.email,
                signupForm.lastName,
                signupForm.birthDate
            ).forEach {
                it.observe(viewLifecycleOwner) {
                    updateSubmitEnabled()
                }
            }

            signupForm.city.observe(viewLifecycleOwner) { city ->
                updateSubmitEnabled()
                binding?.cityPicker?.setText(city?.desc)
            }
        }

        // Error and MultipleErrors show only the first error. Content is handled only when it
        // carries an AuthState, and any other state ends loading.
        viewModel.viewState.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ViewState.Error -> showError(event.error as? Throwable)
                is ViewState.MultipleErrors -> event.errors.firstOrNull()?.also { showError(it as? Throwable) }
                is ViewState.Content -> (event.value as? AuthState)?.also { handleEvent(it) }
                else -> {
                    setLoading(false)
                    updateSocialButtons(null)
                }
            }
        }
    }

    /**
     * While loading, the overlay is shown and the keyboard is hidden when a context exists. The
     * view model and isLoading are updated even when the view is gone.
     */
    private fun setLoading(loading: Boolean) {
        binding?.also {
            it.loadingView.setVisible(loading)

            if (loading) {
                (context ?: return@also).also { ctx ->
                    ctx.hideKeyboard(it.root)
                }
            }
        }

        viewModel.setLoading(loading)
        isLoading = loading
    }

    /**
     * Submit is enabled only when first name, email and last name are non-empty and birth date,
     * country and city are all set. With city still null, the button stays disabled whatever else
     * is filled.
     */
    private fun updateSubmitEnabled() {
        val signupForm = signupForm ?: return
        val binding = binding ?: return

        binding.actionButton.componentEnabled = (
            !signupForm.firstName.value.isNullOrEmpty() &&
                    !signupForm.email.value.isNullOrEmpty() &&
                    !signupForm.lastName.value.isNullOrEmpty() &&
                    signupForm.birthDate.value != null &&
                    signupForm.country.value != null &&
                    signupForm.city.value != null
        )
    }

    /**
     * Returns true only when every check passes. The first-name length comes from the field text,
     * not the form LiveData. With a minimum of 2, "A" fails and sets a field error. After that,
     * the first error from validate is shown and a non-empty result returns false.
     */
    private fun submitSignup(binding: SignupFormBinding): Boolean {
        val minimumPassLength = flagSystemManager.getMinNameLength()
        if ((binding.firstNameField.text?.length ?: 0) < minimumPassLength) {
            binding.firstNameField.error =
                binding.firstNameField.context.getString(R.string.name_too_short_error, minimumPassLength)
            return false
        }

        return viewModel
            .validate(
                binding.emailField.text ?: "",
                binding.lastNameField.text ?: ""
            )
            .firstOrNull()?.also {
                showError(it)
            } == null
    }

    /**
     * The super result is discarded; the view comes from the inflated binding, which is kept for
     * later use.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = super.onCreateView(inflater, container, savedInstanceState)
        .let { SignupFormBinding.inflate(inflater, container, false) }
        .also { binding = it }
        .root

    /**
     * The binding is dropped before super so nothing reaches views after they are destroyed.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: views are wired, then observers attached, then loading countries leads to
        // a CountriesReceived state that sets the default country.
        binding?.also { prepareUi(it) }
        observeViewModel()
        viewModel.loadCountries(true)
    }

    /**
     * Pre-fills name and email from the social profile and blanks the last name. The pickers are
     * reset and their modes applied again, so their callbacks still post into the form.
     */
    private fun fillFromUserInfo(binding: SignupFormBinding, userInfo: UserInfo) {
        binding.firstNameField.text = userInfo.name
        binding.emailField.text = userInfo.email
        binding.lastNameField.text = ""

        binding.birthdatePicker.reset()
        prepareBirthdatePicker(binding)

        binding.cityPicker.reset()
        prepareCityPicker(binding)
    }

    /**
     * Shows the avatar and a provider-specific message; any other auth type leaves the message
     * empty. The social container then takes the place of the regular one.
     */
    private fun bindSocialSignin(
        binding: SignupFormBinding,
        userInfo: UserInfo,
        authType: AuthType?,
    ) {
        binding.socialSigninAvatar.loadImage(userInfo.avatar)
        binding.socialSigninText.text = when {
            authType == AuthType.FacebookLoading -> getString(R.string.social_signin_facebook)
            authType is AuthType.GoogleLoading -> getString(R.string.social_signin_google)
            else -> null
        }

        binding.socialSigninContainer.show()
        binding.nonSocialSigninContainer.hide()
    }

    /**
     * Loading spinners stop first, whatever the error. Field errors go on the matching input,
     * server and network problems open dialogs, and Ignored or unknown errors show nothing.
     */
    private fun showError(error: Throwable?) {
        updateSocialButtons(null)
        when (error) {
            is ValidationError.EmptyEmail -> {
                binding?.emailField?.error = getString(R.string.empty_email_error)
            }
            is ValidationError.InvalidEmail -> {
                binding?.emailField?.error = getString(R.string.invalid_email_error)
            }
            is ValidationError.InvalidLastName -> {
                binding?.also {
                    it.lastNameField.error = getString(R.string.invalid_last_name_error)
                    // Besides the field error, an alert toast shows the length hint formatted with
                    // the two numbers passed below.
                    GPToastManager.enqueue(
                        it.flBottomSnackBar,
                        GPToastType.AlertType,
                        it.root.context.run {
                            getString(
                                R.string.last_name_length_hint,
                                8,
                                48
                            )
                        }
                    )
                }
            }
            is ValidationError.GenericError,
            is ErrorResponse.Unexpected,
            -> {
                context?.also { context ->
                    context.createAlertDialogFromResources(
                        message = R.string.generic_error_message,
                        positive = ResourceDialogButton(R.string.ok)).show()
                }
            }
            is ErrorResponse.NoInternet -> {
                context?.also { context ->
                    context.createAlertDialogFromResources(
                        message = R.string.no_internet_message,
                        positive = ResourceDialogButton(R.string.ok)).show()
                }
            }
            is ValidationError.AccountExists -> {
                context?.also { context ->
                    context.createAlertDialogFromResources(
                        message = R.string.account_exists_message,
                        negative = ResourceDialogButton(R.string.ok),
                        positive = ResourceDialogButton(R.string.account_exists_action) { dialog, _ ->
                            dialog.dismiss()
                            // The AccountExists action closes the dialog and hands control back to
                            // the host through onFailure.
                            onFailure?.invoke()
                        })?.show()
                }
            }
            is ValidationError.Ignored -> {

            }
            else -> { /* Nothing */
            }
        }
    }
}
