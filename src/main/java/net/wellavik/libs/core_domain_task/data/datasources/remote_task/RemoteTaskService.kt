/*
 * Declares the Retrofit HTTP endpoints for checklist tasks, their budgets, vendor-category links,
 * notes and postponed tasks. Each call returns an RxJava Single of a Retrofit Response. HTTP error
 * statuses therefore arrive as a normal emission whose Response is not successful, while network
 * or parsing failures arrive as onError. Most payloads are wrapped in PojoResponse, but the
 * delete, note and postponed-task calls type the body as Any.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task

import io.reactivex.Single
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemotePostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RemoteTaskService {

    @GET("checklist/home")
    fun getTaskList(): Single<Response<PojoResponse<RemoteTaskListResponseEntity>>>

    @GET("checklist/task/{taskId}/form")
    fun getTaskEditForm(@Path("taskId") taskId: Int?): Single<Response<PojoResponse<RemoteTaskFormResponseEntity>>>

    @GET("checklist/task/form")
    fun getNewTaskForm(): Single<Response<PojoResponse<RemoteTaskFormResponseEntity>>>

    /**
     * Null description, date or period values are left out of the form body rather than sent as
     * empty strings, so the server sees those keys as missing.
     */
    @FormUrlEncoded
    @PUT("checklist/task/{taskId}")
    fun updateTask(
        @Path("taskId") id: Int,
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("date") date: String?,
        @Field("period") period: Int?,
        @Field("category") category: Int
    ): Single<Response<PojoResponse<RemoteTaskResponseEntity>>>

    /**
     * Uses the same form fields and null handling as updateTask, but posts to the collection path
     * without an id.
     */
    @FormUrlEncoded
    @POST("checklist/task")
    fun createTask(
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("date") date: String?,
        @Field("period") period: Int?,
        @Field("category") category: Int
    ): Single<Response<PojoResponse<RemoteTaskResponseEntity>>>

    @GET("checklist/task/{taskId}")
    fun getTask(@Path("taskId") taskId: Int): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    @DELETE("checklist/task/{taskId}")
    fun deleteTask(@Path("taskId") taskId: Int): Single<Response<Any>>

    @GET("checklist/task/budget/categories")
    fun getBudgetCategories(): Single<Response<PojoResponse<List<RemoteExpenseListEntity.Budget>>>>

    @GET("checklist/task/budget/categories/form")
    fun getBudgetCategoriesForm(): Single<Response<PojoResponse<RemoteExpenseListEntity>>>

    /**
     * estimatedCost is written with Float.toString, so 1500f is sent as "1500.0".
     */
    @FormUrlEncoded
    @POST("checklist/task/budget")
    fun createBudget(
        @Field("title") title: String,
        @Field("categoryId") categoryId: Int,
        @Field("estimatedCost") estimatedCost: Float
    ): Single<Response<PojoResponse<RemoteBudgetEntity>>>

    /**
     * The Kotlin parameter budgetId is sent under the form key idBudget. Path and field arguments
     * may appear in any order.
     */
    @FormUrlEncoded
    @POST("checklist/task/{taskId}/budget/link")
    fun linkBudget(
        @Field("idBudget") budgetId: Int,
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /**
     * Unlinking takes only the task id and no budget id. Both link and unlink return the task
     * detail model.
     */
    @DELETE("checklist/task/{taskId}/budget/link")
    fun unlinkBudget(@Path("taskId") taskId: Int): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    @FormUrlEncoded
    @POST("checklist/task/{taskId}/vendor/category/link")
    fun linkVendorCategory(
        @Field("idCategory") idCategory: Int,
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    @DELETE("checklist/task/{taskId}/vendor/category/link")
    fun unlinkVendorCategory(@Path("taskId") taskId: Int): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /**
     * The note parameter is sent under the form key text.
     */
    @FormUrlEncoded
    @POST("checklist/task/{taskId}/note")
    fun addNote(
        @Field("text") note: String,
        @Path("taskId") taskId: Int
    ): Single<Response<Any>>

    @GET("checklist/postponedModal")
    fun getPostponementModal(): Single<Response<PojoResponse<RemotePostponementTaskInfoResponseEntity>>>

    /**
     * Has no fields, so it is not form-encoded, and Retrofit sends the POST with an empty body.
     */
    @POST("checklist/addPostponedTasks")
    fun addPostponedTasks(): Single<Response<Any>>
}
