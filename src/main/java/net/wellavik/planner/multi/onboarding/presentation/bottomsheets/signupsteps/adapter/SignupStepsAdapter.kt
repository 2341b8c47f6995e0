/*
 * Builds one fragment per entry of pageList for a pager, so that list's order and length decide
 * which signup steps are shown and how many. Every page is handed the same SignupForm instance,
 * and the callbacks are passed through as given, including null. The button label is picked per
 * position: the final position gets submitButtonText and all others get nextButtonText.
 * currentPage is a function read only when a YOU_AND_PARTNER page is built, not a stored value.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.DetailsPage
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.RolePage
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.SignupFormFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.SignupStepFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.WeddingDatePage
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.YouAndPartnerPage
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm

/**
 * Adapter for the signup steps view pager
 * Hosts the signup step pages
 */
class SignupStepsAdapter(
    fragmentManager: FragmentManager,
    private val pageList: List<PageType>,
    private val signupForm: SignupForm,
    private val nextButtonText: String,
    private val submitButtonText: String,
    private val onCredentialsNext: (() -> Unit)?,
    private val onRoleSelected: (() -> Unit)?,
    private val onRoleSkipped: (() -> Unit)?,
    private val currentPage: () -> Int,
    private val onFormNext: (() -> Unit)?
) : FragmentPagerAdapter(fragmentManager) {
    
    /**
     * The order here is not the page order, because pageList alone decides which types appear and
     * where. A type may appear more than once.
     */
    enum class PageType {
        ROLE,
        YOU_AND_PARTNER,
        WEDDING_DATE,
        DETAILS,
        CREDENTIALS,
        GUEST_FORM
    }
    
    /**
     * position must lie in 0 until pageList.size, or the list lookup throws.
     */
    override fun getItem(position: Int): Fragment {
        // The last page shows the submit text, every other page the next text
        val isLastPage = position == pageList.size - 1
        // With pageList [ROLE, DETAILS], position 1 gives isLastPage true and submitButtonText,
        // while position 0 gives nextButtonText, which RolePage never receives.
        val buttonText = if (isLastPage) submitButtonText else nextButtonText
        
        return when (pageList[position]) {
            // ROLE gets neither a button label nor the form, only the select and skip callbacks.
            PageType.ROLE -> {
                RolePage.Factory.newInstance(
                    onRole = onRoleSelected,
                    onSkip = onRoleSkipped
                )
            }
            PageType.YOU_AND_PARTNER -> {
                // currentPage() is evaluated here, so the page gets the index at creation time and
                // not any later change.
                YouAndPartnerPage.Factory.newInstance(
                    buttonText = buttonText,
                    currentPage = currentPage(),
                    signupForm = signupForm,
                    onNext = onFormNext
                )
            }
            PageType.WEDDING_DATE -> {
                WeddingDatePage.Factory.newInstance(
                    buttonText = buttonText,
                    signupForm = signupForm,
                    onNext = onFormNext
                )
            }
            PageType.DETAILS -> {
                DetailsPage.Factory.newInstance(
                    buttonText = buttonText,
                    signupForm = signupForm,
                    onConfirm = onFormNext
                )
            }
            // onCredentialsNext serves as the cancel callback here and as the failure callback for
            // GUEST_FORM, while onFormNext remains the forward action.
            PageType.CREDENTIALS -> {
                SignupStepFragment.Factory.create(
                    actionButtonText = buttonText,
                    signupForm = signupForm,
                    onContinue = onFormNext,
                    onCancel = onCredentialsNext
                )
            }
            // The label computed above is not passed to this page.
            PageType.GUEST_FORM -> {
                SignupFormFragment.Factory.create(
                    signupForm = signupForm,
                    onSuccess = onFormNext,
                    onFailure = onCredentialsNext
                )
            }
        }
    }
    
    /**
     * An empty pageList gives a count of zero, so no pages are shown.
     */
    override fun getCount(): Int = pageList.size
}
