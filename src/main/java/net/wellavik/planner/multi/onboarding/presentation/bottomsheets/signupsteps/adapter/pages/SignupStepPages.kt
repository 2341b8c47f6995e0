/*
 * Four sign-up pages that write what the user enters into the SignupForm they share with the
 * sheet. RolePage and DetailsPage extend SheetPage to reach the sheet's view model. The role page
 * stores the picked role's index in currentPage, and the details page asks for the countries and
 * listens to viewState for them. A page moves on only by calling its callback, which the sheet
 * turns into the next page or the sign-up.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.util.Date
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpdropdown.DropdownEntry
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.DropdownItem
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import net.wellavik.planner.features.city_search.CitySearchDialogFragment
import net.wellavik.planner.multi.onboarding.OnboardingResources
import net.wellavik.planner.multi.onboarding.databinding.PageDetailsBinding
import net.wellavik.planner.multi.onboarding.databinding.PageRoleBinding
import net.wellavik.planner.multi.onboarding.databinding.PageWeddingDateBinding
import net.wellavik.planner.multi.onboarding.databinding.PageYouAndPartnerBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.HomeViewModel
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnBoardingViewModelImpl
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

// The sign-up steps' own pages. Their settings live in plain fields set by newInstance, like the
// other pages'; the role and the countries come from the view model of the sheet that hosts them.

/** A page that shares the view model of the sign-up steps sheet, its parent. */
abstract class SheetPage : Fragment() {
    /**
     * These managers are passed as parameters only if this page has to create the view model;
     * otherwise the sheet's instance is returned as it is.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(requireActivity()) }
    private val googleManager: SignInProvider by inject { parametersOf(requireActivity()) }
    /**
     * Owned by the parent fragment, the sign-up sheet, so this is the sheet's instance and not one
     * per page.
     */
    protected val viewModel: HomeViewModel by viewModel<OnBoardingViewModelImpl>(
        owner = { ViewModelOwner.from(requireParentFragment()) }
    ) { parametersOf(facebookManager, googleManager) }
}

/** The user's role in the wedding, one button each; it may be skipped. */
class RolePage : SheetPage() {
    private var onRole: (() -> Unit)? = null
    private var onSkip: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PageRoleBinding.inflate(inflater, container, false)
        // One button per role, in userRoles order; the button's index is what register later looks
        // up, so tapping the second role stores 1.
        viewModel.userRoles.forEachIndexed { index, role ->
            binding.roles.addView(GPButton(inflater.context).apply {
                text = role.description
                setSafeOnClickListener {
                    viewModel.currentPage = index
                    onRole?.invoke()
                }
            })
        }
        binding.skip.setClickAction {
            // Null means no role: register then sends an empty role id, and the sheet reports -1
            // as currentPage.
            viewModel.currentPage = null
            onSkip?.invoke()
        }
        return binding.root
    }

    companion object Factory {
        fun newInstance(onRole: (() -> Unit)?, onSkip: (() -> Unit)?) = RolePage().apply {
            this.onRole = onRole
            this.onSkip = onSkip
        }
    }
}

/** The user's name and their partner's; the partner is asked only of one who gave a role. */
class YouAndPartnerPage : Fragment() {
    private var buttonText = ""
    /**
     * The role index passed in, -1 for none; it is read when the view is built, so it is fixed for
     * this page.
     */
    private var role = -1
    private var signupForm: SignupForm? = null
    private var onNext: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PageYouAndPartnerBinding.inflate(inflater, container, false)
        // The partner's name is asked only when a role was picked, that is, when role is 0 or
        // more.
        binding.partnerName.setVisible(role >= 0)
        binding.next.text = buttonText
        binding.next.setSafeOnClickListener {
            val name = binding.name.text.orEmpty()
            // Without a name nothing is stored and the page stays; the partner's name may be left
            // empty.
            if (name.isEmpty()) {
                binding.name.error = getString(OnboardingResources.error_name_missing)
            } else {
                // The name goes into firstName, which the sheet joins with lastName when it builds
                // the sign-up name.
                signupForm?.firstName?.value = name
                signupForm?.partnerName?.value = binding.partnerName.text.orEmpty()
                onNext?.invoke()
            }
        }
        return binding.root
    }

    companion object Factory {
        fun newInstance(buttonText: String, currentPage: Int, signupForm: SignupForm, onNext: (() -> Unit)?) =
            YouAndPartnerPage().apply {
                this.buttonText = buttonText
                this.role = currentPage
                this.signupForm = signupForm
                this.onNext = onNext
            }
    }
}

/** The wedding date, or that it is not known yet: the date is optional. */
class WeddingDatePage : Fragment() {
    private var buttonText = ""
    private var signupForm: SignupForm? = null
    private var onNext: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PageWeddingDateBinding.inflate(inflater, container, false)
        binding.date.setTopLabel(getString(OnboardingResources.date_optional))
        // Picking a date stores it and unticks "no date", so the two never hold at once.
        binding.date.setPickerMode(DropdownEntry.IndexSelection(0) { millis ->
            signupForm?.weddingDate?.value = Date(millis)
            binding.noDate.checked = false
        })
        binding.noDate.onChecked = { noDate ->
            if (noDate) {
                signupForm?.weddingDate?.value = null
                binding.date.setText(null)
            }
        }
        binding.next.text = buttonText
        // Next always proceeds; with no wedding date, register falls back to the birth date.
        binding.next.setSafeOnClickListener { onNext?.invoke() }
        return binding.root
    }

    companion object Factory {
        fun newInstance(buttonText: String, signupForm: SignupForm, onNext: (() -> Unit)?) = WeddingDatePage().apply {
            this.buttonText = buttonText
            this.signupForm = signupForm
            this.onNext = onNext
        }
    }
}

/** Where the wedding is: the country (the app's own by default) and the town, searched in it. */
class DetailsPage : SheetPage() {
    private var buttonText = ""
    private var signupForm: SignupForm? = null
    private var onConfirm: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PageDetailsBinding.inflate(inflater, container, false)
        binding.country.setTopLabel(getString(OnboardingResources.country))
        binding.city.setTopLabel(getString(OnboardingResources.town))
        binding.city.setPickerMode(DropdownEntry.ClickAction {
            // Searches the towns of the chosen country, with an empty id when none is chosen yet.
            CitySearchDialogFragment.newInstance(signupForm?.country?.value?.id.orEmpty(), { city ->
                signupForm?.city?.value = city
                binding.city.setText(city.desc)
            }).show(childFragmentManager, CitySearchDialogFragment::class.java.simpleName)
        })
        binding.confirm.text = buttonText
        binding.confirm.setSafeOnClickListener {
            // Both a country and a town are required; otherwise the town field shows the
            // missing-town message as its placeholder.
            if (signupForm?.country?.value != null && signupForm?.city?.value != null) onConfirm?.invoke()
            else binding.city.setPlaceHolder(getString(OnboardingResources.error_town_missing))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds anew to the root inflated in onCreateView, because that binding was local to it.
        val binding = PageDetailsBinding.bind(view)
        // Only a Content state holding the country list counts; any other state leaves the page as
        // it is.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val countries = ((state as? ViewState.Content)?.value as? AuthState.CountriesReceived)?.countries
                ?: return@observe
            // An earlier choice is kept; otherwise the country whose id equals the country_id
            // resource is used, or none if the list lacks it.
            val selected = signupForm?.country?.value
                ?: countries.firstOrNull { it.id == getString(OnboardingResources.country_id) }
            selected?.let {
                signupForm?.country?.value = it
                binding.country.setText(it.desc)
            }
            binding.country.setPickerMode(
                DropdownEntry.Section(selected?.id, null, countries.map { DropdownItem(it.id, it.desc) }) { item ->
                    signupForm?.country?.value = countries.first { it.id == item.id }
                    signupForm?.city?.value = null
                    binding.city.setText(null)
                }
            )
        }
        // Asked for only after the observer is set, so the answer reaches this page.
        viewModel.loadCountries(true)
    }

    companion object Factory {
        fun newInstance(buttonText: String, signupForm: SignupForm, onConfirm: (() -> Unit)?) = DetailsPage().apply {
            this.buttonText = buttonText
            this.signupForm = signupForm
            this.onConfirm = onConfirm
        }
    }
}
