package net.wellavik.launcher.presentation.screens.main

import io.reactivex.subjects.b

/**
 * Every invoke calls b.f0() again; nothing is cached between calls.
 */
object AlertSubjectFactory : () -> b<Boolean> {
    override fun invoke(): b<Boolean> = b.f0()
}
