/*
 * Hosts the sign-up pages in a pager and walks them in the order its Mode gives. After the last
 * page it sends one RegisterUserInput, built from the shared SignupForm and the view model. Pages
 * write into the form and call back into nextPage, and the last call registers instead of paging.
 * The view model answers through viewState: an authenticated state stores the cookie and opens the
 * destination screen, and an error shows a dialog. newInstance sets the mode and the callbacks
 * before the sheet is shown.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Date
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.formatDatePattern
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import net.wellavik.planner.multi.onboarding.OnboardingResources
import net.wellavik.planner.multi.onboarding.databinding.SignupStepsSheetBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingTracker
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.HomeViewModel
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnBoardingViewModelImpl
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.SignupStepsAdapter
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.SignupStepsAdapter.PageType
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The sign-up in steps, one page each: for a couple their role, names, wedding date (optional),
 * country and town, then the email and password; for a guest their details, then the email and
 * password. The last page signs the user up with everything the pages gathered, and the app opens
 * signed in. The pages share the sheet's view model.
 */
class SignupStepsBottomSheet : BottomSheetDialogFragment() {

    /**
     * The pages in the order they are walked; nextPage registers after the last one, so GUEST
     * registers from its second page.
     */
    enum class Mode(val pages: List<PageType>) {
        GETTING_MARRIED(
            listOf(PageType.ROLE, PageType.YOU_AND_PARTNER, PageType.WEDDING_DATE, PageType.DETAILS, PageType.CREDENTIALS)
        ),
        GUEST(listOf(PageType.GUEST_FORM, PageType.CREDENTIALS))
    }

    /**
     * Only newInstance sets it; a sheet made any other way runs the couple's five pages.
     */
    private var mode: Mode = Mode.GETTING_MARRIED
    private var onDismissed: (() -> Unit)? = null
    private var onLogin: (() -> Unit)? = null
    /**
     * One form for the sheet's lifetime, handed to the adapter so that every page writes into the
     * same fields that register reads.
     */
    private val signupForm = SignupForm()
    /**
     * Set in onCreateView and nulled in onDestroyView; a callback that outlives the view finds
     * null and does nothing.
     */
    private var binding: SignupStepsSheetBinding? = null

    /**
     * Injected lazily with the host activity, so they are first used only once the sheet is
     * attached; they go to the view model when it is created.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(requireActivity()) }
    private val googleManager: SignInProvider by inject { parametersOf(requireActivity()) }
    /**
     * Scoped to this sheet; SheetPage asks the parent fragment for the same class, so the pages
     * and the sheet share one instance.
     */
    private val viewModel: HomeViewModel by viewModel<OnBoardingViewModelImpl> {
        parametersOf(facebookManager, googleManager)
    }
    private val tracker: OnBoardingTracker by inject()
    private val destinationActivity: Class<out Activity> by inject(named("onboardingDestinationActivity"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SignupStepsSheetBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.close.setOnClickListener { dismiss() }
        // The adapter reads the picked role through currentPage each time it asks, and gets -1
        // when none was picked; the credentials page's next leaves for the login.
        binding.pager.adapter = SignupStepsAdapter(
            childFragmentManager,
            mode.pages,
            signupForm,
            getString(OnboardingResources.onboarding_next),
            getString(OnboardingResources.onboarding_btn_register),
            onCredentialsNext = ::leaveForLogin,
            onRoleSelected = ::nextPage,
            onRoleSkipped = ::nextPage,
            currentPage = { viewModel.currentPage ?: -1 },
            onFormNext = ::nextPage
        )
        // Only two states matter here; any other, such as the countries that the details page
        // observes, is ignored.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Content -> (state.value as? AuthState.AuthenticatedState)?.let { onSignedIn(it.cookies) }
                is ViewState.Error -> showError(state.error)
                else -> Unit
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, including the close button and leaveForLogin.
        onDismissed?.invoke()
        super.onDismiss(dialog)
    }

    /** The next page, or the sign-up once the last one is done. */
    private fun nextPage() {
        val pager = binding?.pager ?: return
        // With two pages, item 0 moves on to item 1, and at item 1 the sign-up is sent.
        if (pager.currentItem < mode.pages.size - 1) {
            pager.currentItem = pager.currentItem + 1
        } else {
            register()
        }
    }

    private fun register() {
        val form = signupForm
        // A non-empty fullName wins; otherwise the first and last names are joined by a space with
        // nulls dropped: "Ana" and null give "Ana", and two nulls give an empty name.
        val name = form.fullName.value.takeUnless { it.isNullOrEmpty() }
            ?: listOfNotNull(form.firstName.value, form.lastName.value).joinToString(" ").trim()
        // The wedding date comes first, then the birth date; with neither, birthDate is sent as an
        // empty string, otherwise as "dd/MM/yyyy".
        val date: Date? = form.weddingDate.value ?: form.birthDate.value
        // The accepted email wins over the typed one. roleId is the picked index looked up in
        // userRoles, and it is empty when the role was skipped or the index is out of range. The
        // Facebook token wins over Google's, and the auth type comes from the form, else from the
        // view model.
        viewModel.registerUser(
            RegisterUserInput(
                name = name,
                email = form.email.value.takeUnless { it.isNullOrEmpty() } ?: form.emailInput.value,
                password = form.passwordInput.value,
                birthDate = date?.formatDatePattern("dd/MM/yyyy").orEmpty(),
                country = form.country.value?.id.orEmpty(),
                cityId = form.city.value?.id.orEmpty(),
                stateName = form.city.value?.region.orEmpty(),
                roleId = viewModel.currentPage?.let { viewModel.userRoles.getOrNull(it)?.id }.orEmpty(),
                socialToken = viewModel.fbToken ?: viewModel.googleToken,
                deviceInfo = WebSettings.getDefaultUserAgent(requireContext()),
                newsLetterChecked = form.newsletterChecked.value == true,
                socialNetworkUid = viewModel.userId,
                socialNetworkName = viewModel.fullName,
                authType = (form.authType.value ?: viewModel.authType).type
            )
        )
    }

    private fun onSignedIn(cookie: String?) {
        // The cookie is stored before the destination starts; finish then takes the onboarding
        // activity off the back stack.
        tracker.onAuthenticated(cookie)
        startActivity(Intent(requireContext(), destinationActivity))
        activity?.finish()
    }

    private fun showError(error: Any?) {
        // A sheet that is no longer attached has no context and shows nothing.
        val context = context ?: return
        // Covers AccountExists and ValidateEmailConflict; the dialog's positive button closes the
        // sheet and opens the login.
        if (error is OnBoardingError.EmailAlreadyExists) {
            context.createAlertDialogFromResources(
                message = OnboardingResources.onboarding_error_email_exists,
                negative = ResourceDialogButton(OnboardingResources.accept),
                positive = ResourceDialogButton(OnboardingResources.onboarding_login) { _, _ -> leaveForLogin() }
            ).show()
        } else {
            // Every other error, whatever its kind, gets the same generic message.
            context.createAlertDialogFromResources(
                message = OnboardingResources.onboarding_error_generic,
                positive = ResourceDialogButton(OnboardingResources.accept)
            ).show()
        }
    }

    /** Closes the steps and opens the login instead. */
    private fun leaveForLogin() {
        // Dismissing also fires onDismissed through onDismiss.
        dismiss()
        onLogin?.invoke()
    }

    companion object {
        /**
         * Sets plain fields, not arguments; the sheet reads them in onViewCreated and on
         * dismissal.
         */
        fun newInstance(mode: Mode, onDismissed: (() -> Unit)?, onLogin: (() -> Unit)?) =
            SignupStepsBottomSheet().apply {
                this.mode = mode
                this.onDismissed = onDismissed
                this.onLogin = onLogin
            }
    }
}
