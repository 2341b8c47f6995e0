/*
 * Declares what a login view model offers the screen: one LiveData of view states and three login
 * entry points, the social ones needing the current activity.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

/** The login: by email, Facebook or Google; [viewStates] tells its progress, result and errors. */
interface LoginContract {
    val viewStates: LiveData<ViewState>

    fun loginWithEmail(email: String, password: String, trackingName: String?)
    fun loginWithFacebook(activity: Activity)
    fun loginWithGoogle(activity: Activity)
}

/**
 * The same interface under a second name; either can be used.
 */
typealias LoginViewModelContract = LoginContract
