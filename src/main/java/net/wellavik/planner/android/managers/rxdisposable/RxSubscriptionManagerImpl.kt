package net.wellavik.planner.android.managers.rxdisposable

import io.reactivex.disposables.CompositeDisposable

/**
 * Used to handle [Observable] subscriptions.
 *
 * Add this interface to the class that will handle it and
 * get a [CompositeDisposable] to manage the subscriptions
 * by group
 */
class RxSubscriptionManagerImpl : RxSubscriptionManager {
    /**
     * field [CompositeDisposable] to manage subscriptions
     *
     * @return The [CompositeDisposable]
     */
    override val disposables by lazy { CompositeDisposable() }
}
