/*
 * Declares website creation from a WebsiteInfoInput, with the caller choosing the KClass that the
 * success value is returned as.
 */
package net.wellavik.core.domain.guest.usecases.createwebsite

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface CreateWebsiteUseCase {
    fun <T : Any> createWebsite(
        input: WebsiteInfoInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

    /**
     * execute is an alias that forwards unchanged to createWebsite.
     */
    fun <T : Any> execute(input: WebsiteInfoInput, type: KClass<T>) = createWebsite(input, type)
}
