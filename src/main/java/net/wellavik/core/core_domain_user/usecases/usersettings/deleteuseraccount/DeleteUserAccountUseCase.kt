/*
 * A contract for deleting an account. Here reason comes before password, the reverse of
 * DeactivateAccountInput.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.deleteuseraccount

interface DeleteUserAccountUseCase {
    /** Deletes the account once its [password] is confirmed; throws an ErrorResponse on failure. */
    suspend fun execute(userId: String, reason: String, password: String)
}
