package net.wellavik.launcher.presentation.screens.main

import io.reactivex.subjects.PublishSubject

/**
 * Every invoke calls PublishSubject.create() again; nothing is cached between calls.
 */
object AlertSubjectFactory : () -> PublishSubject<Boolean> {
    override fun invoke(): PublishSubject<Boolean> = PublishSubject.create()
}
