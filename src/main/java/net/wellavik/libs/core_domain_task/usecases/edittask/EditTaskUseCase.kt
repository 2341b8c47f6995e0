package net.wellavik.libs.core_domain_task.usecases.edittask

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface EditTaskUseCase {

    /**
     * Converts the edited task into type; description, notes and priority may be null.
     */
    fun <T : Any> edit(
        taskId: Int,
        title: String,
        description: String?,
        notes: String?,
        priority: Int?,
        status: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
