/*
 * Marker kinds that the screen matches with is-checks; none carries data except Canceled's
 * isLogin. Errors are tagged by implementing them. So ValidationError.AccountExists and its
 * subclass ValidateEmailConflict both count as EmailAlreadyExists, and the sign-up steps answer
 * that with a dialog that offers the login.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/**
 * The errors as the onboarding screen tells them to the user: each one picks a field message or a
 * dialog. The view model's [ValidationError]s are these kinds.
 */
sealed interface OnBoardingError {
    interface InvalidLoginEmail : OnBoardingError
    interface InvalidLoginPassword : OnBoardingError
    interface LoginError : OnBoardingError
    interface ResetPasswordError : OnBoardingError
    interface RegisterError : OnBoardingError
    interface InvalidRegisterEmail : OnBoardingError
    interface EmailAlreadyExists : OnBoardingError
    interface FacebookError : OnBoardingError
    interface GoogleError : OnBoardingError
    interface OneTapError : OnBoardingError {
        /** The user closed One Tap, offered for a login or for a sign-up. */
        interface Canceled : OneTapError {
            val isLogin: Boolean
        }
    }
}
