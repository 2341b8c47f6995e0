/*
 * Converts repository Results into the ErrorResponse Results that the use cases return. Every
 * public helper goes through mapResult, which first folds stream errors into Failure values. It
 * then keeps NoInternet as ErrorResponse.NoInternet and hands every other error to the caller's
 * toError. As a result, the returned Single carries errors as values instead of ending with
 * onError.
 */
package net.wellavik.core.core_domain_messages.usecases

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

/**
 * Exists so that with(Conversion) calls convert with Converter's members in scope.
 */
private object Conversion : Converter

/**
 * What the messages use cases hand to the screens: the value converted to [type], or an
 * ErrorResponse (NoInternet kept apart, any other error given by [toError]). Stream errors and
 * failed conversions become failures too.
 */
internal fun <I : Any, O : Any> Single<Result<I, CustomError>>.toResponse(
    type: KClass<O>,
    toError: (CustomError) -> ErrorResponse
): Single<Result<O, ErrorResponse>> = mapResult(toError) { with(Conversion) { it.convert(type) } }

/** The same for lists, converted item by item. */
internal fun <I : Any, O : Any> Single<Result<List<I>, CustomError>>.toListResponse(
    type: KClass<O>,
    toError: (CustomError) -> ErrorResponse
): Single<Result<List<O>, ErrorResponse>> = mapResult(toError) { list -> with(Conversion) { list.map { it.convert(type) } } }

/** For calls whose answer carries no value: true once done. */
internal fun Single<Result<Any, CustomError>>.toDone(toError: (CustomError) -> ErrorResponse): Single<Result<Boolean, ErrorResponse>> =
    mapResult(toError) { true }

/**
 * onErrorReturn sits before map, so an exception thrown upstream becomes Failure(Unexpected) and
 * then goes through toError like any other failure. For example, a thrown error in a
 * GetConversation call comes out as GetConversationError.RequestError.
 */
private fun <I, O> Single<Result<I, CustomError>>.mapResult(
    toError: (CustomError) -> ErrorResponse,
    transform: (I) -> O
): Single<Result<O, ErrorResponse>> =
    onErrorReturn { Failure(Unexpected(cause = it)) }.map { result ->
        when (result) {
            is Failure -> Failure(result.error.let { if (it is NoInternet) ErrorResponse.NoInternet(it) else toError(it) })
            is Success -> try {
                // For lists the whole conversion sits inside this try, so one item that fails to
                // convert fails the entire list.
                Success(transform(result.value))
            } catch (e: Exception) {
                // A failed conversion is wrapped in Unexpected before toError, so callers see
                // their own error type, never the raw exception.
                Failure(toError(Unexpected(cause = e)))
            }
        }
    }
