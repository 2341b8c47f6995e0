/*
 * Retrofit API that changes a task's status with a PATCH to tools/main/tasks/{taskId}, sending the
 * status as a query parameter.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface TaskRemoteService {
    @PATCH("tools/main/tasks/{taskId}")
    fun updateTaskStatus(
        @Path("taskId") taskId: Int,
        @Query("status") status: Int
    ): Single<Response<Any>>
}
