/*
 * Serves as the onErrorResumeNext fallback on the menu edit stream: whatever Throwable arrives is
 * wrapped as Failure(Unexpected(cause = error)) in a Single, turning the error into a normal
 * emitted value.
 */
package net.wellavik.core.domain.guest.usecases.editmenuitemtoevent

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object EditMenuItemErrorMapper :
    Function1<Throwable, Single<Result<MenuItemEntity, CustomError>>> {

    override fun invoke(error: Throwable) = Single.just<Result<MenuItemEntity, CustomError>>(
        Failure(Unexpected(cause = error))
    )
}
