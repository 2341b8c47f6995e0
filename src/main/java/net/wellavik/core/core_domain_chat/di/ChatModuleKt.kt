/*
 * Registers chat dependencies in a Koin module as shared singletons: a ChatManagerImpl exposed as
 * ChatManager, and a ChatEventsManager.
 */
package net.wellavik.core.core_domain_chat.di

import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.core.core_domain_chat.managers.ChatManagerImpl
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun chatModule(getGUID: () -> String) =
    module {

        single {
            // getGUID is the caller's function, passed straight through; the preference key is a
            // String resolved under the given qualifier name.
            ChatManagerImpl(
                preferencesProvider = get(),
                getGUID = getGUID,
                botCanBeShownFromBackend = get(named("Chat.botCanBeShownFromBackend")),
            )
        } bind ChatManager::class

        single { ChatEventsManager() }
    }
