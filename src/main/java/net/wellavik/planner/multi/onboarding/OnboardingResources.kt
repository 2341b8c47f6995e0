/*
 * Gathers the onboarding's string and drawable resource ids as vals on two objects, so other code
 * can refer to them by these names. Each val is read from R when its object is first used, and it
 * holds an Int id, not the text or image.
 */
package net.wellavik.planner.multi.onboarding

/**
 * Named handles on the onboarding's resources in R (res/values/signin.xml and its drawables).
 */
object OnboardingResources {
    /**
     * Each val has the same name as its resource, except invalidEmail, which points to
     * onboarding_error_email_invalid.
     */
    val accept = R.string.accept
    val country = R.string.country
    val country_id = R.string.country_id
    val date = R.string.date
    val date_optional = R.string.date_optional
    val error = R.string.error
    val invalidEmail = R.string.onboarding_error_email_invalid
    val error_country_missing = R.string.error_country_missing
    val error_date_missing = R.string.error_date_missing
    val error_name_missing = R.string.error_name_missing
    val error_town_missing = R.string.error_town_missing
    val gp_acc_onboarding = R.string.gp_acc_onboarding
    val gp_acc_onboarding_login_form = R.string.gp_acc_onboarding_login_form
    val gp_acc_onboarding_register_form_step_1 = R.string.gp_acc_onboarding_register_form_step_1
    val gp_acc_onboarding_register_form_step_2 = R.string.gp_acc_onboarding_register_form_step_2
    val gp_acc_onboarding_reset_password_form = R.string.gp_acc_onboarding_reset_password_form
    val legal_conditions_required = R.string.legal_conditions_required
    val onboarding_btn_register = R.string.onboarding_btn_register
    val onboarding_error_email_exists = R.string.onboarding_error_email_exists
    val onboarding_error_generic = R.string.onboarding_error_generic
    val onboarding_first_page_description = R.string.onboarding_first_page_description
    val onboarding_first_page_title = R.string.onboarding_first_page_title
    val onboarding_login = R.string.onboarding_login
    val onboarding_next = R.string.onboarding_next
    val onboarding_second_page_description = R.string.onboarding_second_page_description
    val onboarding_second_page_title = R.string.onboarding_second_page_title
    val onboarding_third_page_description = R.string.onboarding_third_page_description
    val onboarding_third_page_title = R.string.onboarding_third_page_title
    val town = R.string.town
}

/**
 * Drawable ids for the three onboarding pages, matching the three page title and description
 * strings above.
 */
object OnboardingDrawables {
    val onboarding_first_page = R.drawable.onboarding_first_page
    val onboarding_second_page = R.drawable.onboarding_second_page
    val onboarding_third_page = R.drawable.onboarding_third_page
}
