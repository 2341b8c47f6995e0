/*
 * Declares what a navigation host exposes: the FragmentManager that shows its screens, and its
 * activity, which may be null.
 */
package net.wellavik.navigation_structure.interfaces

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

interface NavigationAware {
    fun getHostFragmentManager(): FragmentManager
    fun getHostActivity(): AppCompatActivity?
    fun setHostActivity(activity: AppCompatActivity)
}
