/*
 * Declares fetching favourite groups converted to a type the caller chooses, delivered as a Single
 * holding a Result.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryfavourites

import io.reactivex.Single

import kotlin.reflect.KClass

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DirectoryFavouritesUseCase {
    fun <T : Any> getFavourites(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
