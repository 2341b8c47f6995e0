/*
 * Declares fetching suggestion groups for an optional query, converted to a type the caller
 * chooses inside a Single Result.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests

import io.reactivex.Single

import kotlin.reflect.KClass

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DirectorySuggestsUseCase {
    fun <T : Any> getSuggests(query: String?, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
