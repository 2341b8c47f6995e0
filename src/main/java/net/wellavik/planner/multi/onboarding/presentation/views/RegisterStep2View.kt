/*
 * Collects the second sign-up step's country, town, date, legal consent and newsletter choice, and
 * passes every tap to the host screen. The chosen country id, city and date are held in public
 * fields that callers set apart from the texts shown. Register reads only these fields and the
 * legal checkbox. The register click runs checkForm first, so the host's listener fires only once
 * the form is complete. Otherwise the first missing field is written below the form.
 * setDateOptional and setCheckLegalVisible change what checkForm demands.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import java.util.Calendar
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.lib_design_system.views.gpdropdown.DropdownEntry
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.OnboardingResources
import net.wellavik.planner.multi.onboarding.databinding.RegisterStep2ViewBinding

/**
 * Sign-up, step 2: country, town, wedding date and the legal terms. Register hands over to the
 * screen once every field the form needs is given (the date may be optional).
 */
class RegisterStep2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding = RegisterStep2ViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Only checkForm reads this. setCountry changes just the shown text, so the host must set this
     * too, or Register keeps reporting the country as missing.
     */
    var selectedCountryId: String? = null
    var selectedCity: City? = null
    /**
     * Set by the date picker's callback and cleared by reset. While it is null, Register is
     * blocked unless the date is optional.
     */
    var dateSelected: Calendar? = null

    val newsLetterChecked: Boolean
        get() = viewBinding.newsletter.checked

    private var dateOptional = false

    init {
        // The picker hands back milliseconds, which become a new Calendar, so checkForm only needs
        // a null test.
        viewBinding.date.setPickerMode(DropdownEntry.IndexSelection(0) { millis ->
            dateSelected = Calendar.getInstance().apply { timeInMillis = millis }
        })
    }

    fun setCountry(name: String) {
        viewBinding.country.setText(name)
    }

    fun setTown(name: String) {
        viewBinding.town.setText(name)
    }

    /** The town field's title and placeholder. */
    fun setLocationHint(hint: Pair<String, String>) {
        viewBinding.town.setTopLabel(hint.first)
        viewBinding.town.setPlaceHolder(hint.second)
    }

    fun setDateOptional(optional: Boolean) {
        dateOptional = optional
        // The label and the check flag change together, so the field's title always says whether
        // checkForm will demand a date.
        viewBinding.date.setTopLabel(
            context.getString(if (optional) OnboardingResources.date_optional else OnboardingResources.date)
        )
    }

    fun setCheckLegalVisible(visible: Boolean) {
        viewBinding.legalContainer.setVisible(visible)
    }

    fun setNewsLetterVisible(visible: Boolean) {
        viewBinding.newsletter.setVisible(visible)
    }

    fun setOnLegalTermsClicked(listener: () -> Unit) {
        viewBinding.legalTerms.setClickAction { listener() }
    }

    fun setOnPrivacyPolicyClicked(listener: () -> Unit) {
        viewBinding.privacyPolicy.setClickAction { listener() }
    }

    /**
     * Replaces the country field's picker mode with a plain tap action. Picking a country and
     * storing its id are left to the listener.
     */
    fun setOnCountryClicked(listener: () -> Unit) {
        viewBinding.country.setPickerMode(DropdownEntry.ClickAction(listener))
    }

    fun setOnTownClicked(listener: () -> Unit) {
        viewBinding.town.setPickerMode(DropdownEntry.ClickAction(listener))
    }

    fun setOnRegisterClicked(listener: () -> Unit) {
        viewBinding.register.setSafeOnClickListener {
            // A failed checkForm has already shown its error, so the tap ends there without
            // calling the host.
            if (checkForm()) listener()
        }
    }

    fun setOnBackClicked(listener: () -> Unit) {
        viewBinding.back.setClickAction { listener() }
    }

    fun startLoading() {
        viewBinding.register.isLoading = true
    }

    fun stopLoading() {
        viewBinding.register.isLoading = false
    }

    /** Empties the form. */
    fun reset() {
        selectedCountryId = null
        selectedCity = null
        dateSelected = null
        viewBinding.country.setText(null)
        viewBinding.town.setText(null)
        viewBinding.date.setText(null)
        viewBinding.legal.checked = false
        viewBinding.error.text = null
    }

    /** The first field missing is told below the form; false while one is. */
    private fun checkForm(): Boolean {
        // Fields are checked in the order country, town, date, legal, and only the first gap is
        // reported. For example, with no city and the legal box unchecked, only the town message
        // shows.
        val missing = when {
            selectedCountryId == null -> OnboardingResources.error_country_missing
            selectedCity == null -> OnboardingResources.error_town_missing
            dateSelected == null && !dateOptional -> OnboardingResources.error_date_missing
            // Consent is required only while its container is visible, so
            // setCheckLegalVisible(false) drops the requirement.
            viewBinding.legalContainer.visibility == View.VISIBLE && !viewBinding.legal.checked -> OnboardingResources.legal_conditions_required
            else -> null
        }
        // A null resource clears the text and hides the label, so a passing check also removes an
        // earlier error.
        viewBinding.error.text = missing?.let { context.getString(it) }
        viewBinding.error.setVisible(missing != null)
        return missing == null
    }
}
