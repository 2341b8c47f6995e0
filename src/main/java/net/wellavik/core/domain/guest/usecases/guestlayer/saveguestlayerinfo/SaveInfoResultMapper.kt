/*
 * Changes the save result's error type from CustomError to ErrorResponse. A Success passes through
 * unchanged, and every Failure becomes ErrorResponse.Unexpected whatever its original error was.
 */
package net.wellavik.core.domain.guest.usecases.guestlayer.saveguestlayerinfo

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

internal object SaveInfoResultMapper : (Result<Boolean, CustomError>) -> Result<Boolean, ErrorResponse> {
    override fun invoke(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> {
        // The failure's error is cast to Throwable so it can be the cause of
        // ErrorResponse.Unexpected.
        return when (result) {
            is Failure -> Failure(ErrorResponse.Unexpected(result.error as Throwable))
            is Success -> result
        }
    }
}
