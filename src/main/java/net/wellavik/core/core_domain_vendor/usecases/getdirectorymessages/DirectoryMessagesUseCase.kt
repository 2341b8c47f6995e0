/*
 * Declares fetching message groups converted to a type the caller chooses, wrapped in a Single
 * Result.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages

import io.reactivex.Single

import kotlin.reflect.KClass

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DirectoryMessagesUseCase {
    fun <T : Any> getMessages(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
