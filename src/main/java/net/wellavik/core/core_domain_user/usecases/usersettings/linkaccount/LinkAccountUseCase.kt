/*
 * Contract for linking an email to a user, emitting one Result that holds true or an
 * ErrorResponse.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.linkaccount

import io.reactivex.Single

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface LinkAccountUseCase {
    fun linkAccount(userId: String, email: String): Single<Result<Boolean, ErrorResponse>>
}
