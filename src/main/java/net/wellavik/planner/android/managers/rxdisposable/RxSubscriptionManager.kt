package net.wellavik.planner.android.managers.rxdisposable

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Implementers supply disposables. The default schedulers can be overridden, for example to run
 * synchronously.
 */
interface RxSubscriptionManager {

    /**
     * One group per owner, and every subscribe call adds to it.
     */
    val disposables: CompositeDisposable

    /**
     * The io [Scheduler].
     *
     * @default [Schedulers.io]
     */
    val ioScheduler: Scheduler
        get() = Schedulers.io()

    /**
     * The [Scheduler] to observe on.
     *
     * @default [AndroidSchedulers.mainThread]
     */
    val mainScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    /**
     * Clear subscriptions
     */
    fun clearDisposables() {
        disposables.clear()
    }

    /**
     * @param observable The [Observable] to operate on
     * @param observeScheduler [Scheduler] to observe on
     * @param subscribeScheduler [Scheduler] to subscribe on
     * @param action The callback to handle the results from [subscribe]
     */
    fun <T> subscribe(
        observable: Observable<T>,
        observeScheduler: Scheduler = mainScheduler,
        subscribeScheduler: Scheduler? = null,
        action: (T) -> Unit,
    ) {
        observable.observeOn(observeScheduler).run {

            // When subscribeScheduler is null, no subscribe scheduler is applied.
            subscribeScheduler?.let {
                subscribeOn(it)
            } ?: this
        }.run {

            // The Disposable is kept in disposables rather than returned, so a caller cannot
            // dispose one subscription on its own.
            subscribe({ action(it) }, { it.printStackTrace() }).addTo(disposables)
        }
    }
}
