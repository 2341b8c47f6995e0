package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import net.wellavik.core.core_domain_user.managers.SessionStorage

class UserManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.a)?
) : () -> SessionStorage {
    /**
     * SessionStorage is looked up again on every call through callbacks. No reference is held by
     * this provider.
     */
    override fun invoke(): SessionStorage =
        org.koin.android.ext.android
            .a
            .a(callbacks)
            .c()
            .e(SessionStorage::class, qualifier, parameters)
}
