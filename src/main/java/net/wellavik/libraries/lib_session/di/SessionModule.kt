/*
 * Wires the session library into Koin. The repository is one singleton, so every use case reads
 * and writes the same preference-backed state. Each use case is a factory: Koin builds a new thin
 * wrapper per injection, and each wrapper delegates to that shared repository.
 */
package net.wellavik.libraries.lib_session.di

import net.wellavik.libraries.lib_session.data.repositories.SessionRepositoryImpl
import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSession
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSessionUseCase
import net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp.GetAppInstallTimestamp
import net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp.GetAppInstallTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp.GetLastAppOpenTimestamp
import net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp.GetLastAppOpenTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getsessioncount.GetSessionCount
import net.wellavik.libraries.lib_session.usecases.getsessioncount.GetSessionCountUseCase
import net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp.SetFirstLoginTimestamp
import net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp.SetFirstLoginTimestampUseCase
import org.koin.dsl.module

/**
 * [versionName] is what the host passes; no session value depends on it.
 */
@Suppress("UNUSED_PARAMETER")
fun sessionModule(versionName: String) = module {
    // get() resolves a PreferencesProvider, which this module does not declare. Another loaded
    // module must supply it, or creating the repository fails.
    single<SessionRepository> { SessionRepositoryImpl(get()) }
    // Factories are inexpensive because each wrapper holds only the repository reference.
    factory<GetSessionCountUseCase> { GetSessionCount(get()) }
    factory<GetAppInstallTimestampUseCase> { GetAppInstallTimestamp(get()) }
    factory<GetLastAppOpenTimestampUseCase> { GetLastAppOpenTimestamp(get()) }
    factory<SetFirstLoginTimestampUseCase> { SetFirstLoginTimestamp(get()) }
    factory<AddNewSessionUseCase> { AddNewSession(get()) }
}
