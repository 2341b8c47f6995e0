/*
 * Koin module that wires the checklist domain: one remote data source, three repositories over it,
 * and one use case per checklist action over those repositories. Every entry is a single, so Koin
 * builds it on first request and then hands out that same instance. get() resolves each
 * constructor parameter by its declared type, which is why the order of the declarations does not
 * matter. The caller supplies the two base URLs and the connectivity check when building the
 * module.
 */
package net.wellavik.libs.core_domain_task.di

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.RemoteTaskDataSource
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.RemoteTaskDataSource2
import net.wellavik.libs.core_domain_task.data.repositories.BudgetRepositoryImpl
import net.wellavik.libs.core_domain_task.data.repositories.CategoryRepositoryImpl
import net.wellavik.libs.core_domain_task.data.repositories.TaskRepositoryImpl
import net.wellavik.libs.core_domain_task.domain.repositories.BudgetRepository
import net.wellavik.libs.core_domain_task.domain.repositories.CategoryRepository
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.addexpense.AddExpenseInteractor
import net.wellavik.libs.core_domain_task.usecases.addexpense.AddExpenseUseCase
import net.wellavik.libs.core_domain_task.usecases.addnote.AddNoteInteractor
import net.wellavik.libs.core_domain_task.usecases.addnote.AddNoteUseCase
import net.wellavik.libs.core_domain_task.usecases.addpostponedtasks.AddPostponedTasksInteractor
import net.wellavik.libs.core_domain_task.usecases.addpostponedtasks.AddPostponedTasksUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTask
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTask
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.createnewtask.CreateNewTask
import net.wellavik.libs.core_domain_task.usecases.createnewtask.CreateNewTaskImpl
import net.wellavik.libs.core_domain_task.usecases.deletenote.DeleteNoteUseCase
import net.wellavik.libs.core_domain_task.usecases.deletenote.DeleteNoteUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.deletetask.DeleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.deletetask.DeleteTaskUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.edittask.EditTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.edittask.EditTaskUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.getalltasks.GetAllTasksUseCase
import net.wellavik.libs.core_domain_task.usecases.getalltasks.GetAllTasksUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.getexpensecategorylist.GetExpenseCategoryListUseCase
import net.wellavik.libs.core_domain_task.usecases.getexpensecategorylist.GetExpenseCategoryListUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.getexpenselist.ExpenseListUseCase
import net.wellavik.libs.core_domain_task.usecases.getexpenselist.ExpenseListUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.getnewtaskformdata.NewTaskFormUseCase
import net.wellavik.libs.core_domain_task.usecases.getnewtaskformdata.NewTaskFormUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.getpostponedtaskinfo.PostponedTaskInfoFetcher
import net.wellavik.libs.core_domain_task.usecases.getpostponedtaskinfo.PostponedTaskInfoUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.gettaskdetail.TaskDetailFetcher
import net.wellavik.libs.core_domain_task.usecases.gettaskdetail.TaskDetailUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.linkbudget.LinkBudgetUseCase
import net.wellavik.libs.core_domain_task.usecases.linkbudget.LinkBudgetUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.linkcategory.LinkCategoryUseCase
import net.wellavik.libs.core_domain_task.usecases.linkcategory.LinkCategoryUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.unlinkbudget.UnlinkBudgetUseCase
import net.wellavik.libs.core_domain_task.usecases.unlinkbudget.UnlinkBudgetUseCaseImpl
import net.wellavik.libs.core_domain_task.usecases.unlinkcategory.UnlinkCategoryUseCase
import net.wellavik.libs.core_domain_task.usecases.unlinkcategory.UnlinkCategoryUseCaseImpl
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The checklist domain. coreApiUrl serves only the task status (tools/main/tasks/{id}), toolsApiUrl
 * every checklist/... call; both end in "/". HttpClient comes from httpClientModule.
 */
fun taskModule(coreApiUrl: String, toolsApiUrl: String, isInternetAvailable: () -> Boolean) = module {
    // This is the only binding for RemoteTaskDataSource, so every repository below shares this one
    // instance. isInternetAvailable is handed over as a function, so it can be asked again on each
    // call rather than fixed when the module is built.
    single<RemoteTaskDataSource> { RemoteTaskDataSource2(get(), coreApiUrl, toolsApiUrl, isInternetAvailable) }
    // Registered under the interface only, so asking Koin for TaskRepositoryImpl by its own class
    // finds no definition; the same holds for every single<Interface> entry here.
    single<TaskRepository> { TaskRepositoryImpl(get()) }
    single<BudgetRepository> { BudgetRepositoryImpl(get()) }
    // get() here resolves to the RemoteTaskDataSource2 singleton declared above, which is the type
    // CategoryRepositoryImpl's constructor takes.
    single<CategoryRepository> { CategoryRepositoryImpl(get()) }

    single<GetAllTasksUseCase> { GetAllTasksUseCaseImpl(get()) }
    // Unlike its neighbours, this is registered under its own class CompleteTaskUseCase and,
    // through bind, also under CompleteTask; both lookups return the same instance.
    single { CompleteTaskUseCase(get()) } bind CompleteTask::class
    // Same double registration as the line above: IncompleteTaskUseCase and IncompleteTask share
    // one instance.
    single { IncompleteTaskUseCase(get()) } bind IncompleteTask::class
    single<DeleteTaskUseCase> { DeleteTaskUseCaseImpl(get()) }
    single<NewTaskFormUseCase> { NewTaskFormUseCaseImpl(get()) }
    single<CreateNewTask> { CreateNewTaskImpl(get()) }
    single<EditTaskUseCase> { EditTaskUseCaseImpl(get()) }
    // The interface here is named TaskDetailFetcher, not a UseCase, so code that injects the task
    // detail asks for that type.
    single<TaskDetailFetcher> { TaskDetailUseCaseImpl(get()) }
    single<AddNoteUseCase> { AddNoteInteractor(get()) }
    single<DeleteNoteUseCase> { DeleteNoteUseCaseImpl(get()) }
    single<PostponedTaskInfoFetcher> { PostponedTaskInfoUseCaseImpl(get()) }
    single<AddPostponedTasksUseCase> { AddPostponedTasksInteractor(get()) }
    single<LinkCategoryUseCase> { LinkCategoryUseCaseImpl(get()) }
    // UnlinkCategoryUseCaseImpl takes a CategoryRepository, so this resolves to the
    // CategoryRepositoryImpl singleton. Every unlink failure is then turned into
    // UnlinkCategoryError.NotUnlinked.
    single<UnlinkCategoryUseCase> { UnlinkCategoryUseCaseImpl(get()) }
    single<LinkBudgetUseCase> { LinkBudgetUseCaseImpl(get()) }
    single<UnlinkBudgetUseCase> { UnlinkBudgetUseCaseImpl(get()) }
    single<ExpenseListUseCase> { ExpenseListUseCaseImpl(get()) }
    single<GetExpenseCategoryListUseCase> { GetExpenseCategoryListUseCaseImpl(get()) }
    // As with every single here, this object is shared by all code that injects it, so any state
    // it held would be shared too.
    single<AddExpenseUseCase> { AddExpenseInteractor(get()) }
}
