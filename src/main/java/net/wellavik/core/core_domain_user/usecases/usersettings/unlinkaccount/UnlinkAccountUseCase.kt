/*
 * A contract for unlinking an account; accountId carries the same id as UnlinkAccountInput.type.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.unlinkaccount

interface UnlinkAccountUseCase {
    /** Unlinks the linked account [accountId]; throws an ErrorResponse on failure. */
    suspend fun execute(userId: String, accountId: Int)
}
