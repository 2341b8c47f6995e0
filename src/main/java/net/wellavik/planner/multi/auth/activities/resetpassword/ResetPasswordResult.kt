/*
 * Outcome of a reset request; Success carries the submitted email.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword

sealed class ResetPasswordResult {
    class Success(val email: String) : ResetPasswordResult()
}
