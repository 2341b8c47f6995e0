package net.wellavik.libs.core_domain_task.usecases.edittask

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface EditTaskUseCase {

    /**
     * Converts the edited task into type; description, date and periodId may be null.
     */
    fun <T : Any> edit(
        id: Int,
        title: String,
        description: String?,
        date: String?,
        periodId: Int?,
        categoryId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
