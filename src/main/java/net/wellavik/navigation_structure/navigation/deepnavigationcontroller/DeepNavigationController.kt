package net.wellavik.navigation_structure.navigation.deepnavigationcontroller

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.subjects.Subject
import net.wellavik.navigation_structure.interfaces.BackNavigable
import net.wellavik.navigation_structure.interfaces.NavigationEntry

/**
 * Controller for managing deep navigation within a multi-tab UI.
 * Allows adding, removing, and navigating between deep screens.
 */
interface DeepNavigationController {

    interface DeepScreenLifecycle {

        /** Called on the current screen right before it is hidden by a tab change. Default: no-op. */
        fun onResume2() {}

        fun onBackPressed() {}

        /** Called when this screen becomes the visible one again after screens above it were removed.
         * @param animated Defaults to false. */
        fun onReturnFromScreen(navigating: Boolean, animated: Boolean = false) = onNavigationChanged(navigating, animated)

        fun onNavigationChanged(navigating: Boolean, animated: Boolean) {}

        /** Called after the screen has been shown again. */
        fun onShown() {}

        /** Called on the newly selected screen after a tab change. Default: no-op. */
        fun onDetached() {}

        /** Called when the screen is removed from its tab stack. */
        fun onNavigationCleared() {}
    }


    // Keeps the current navigation stack for each tab
    fun getTabStacks(): MutableList<MutableList<NavigationEntry>>

    /** Removes every screen above the root of the current tab and returns how many were removed. */
    fun clearCurrentTabStack(): Int {
        // Entries are copied out first so the stack is not modified while it is being walked by
        // index.
        val list = mutableListOf<NavigationEntry>()
        val stack = getTabStacks()[getCurrentTabIndex()]
        if (stack.size > 1) {
            for (i in 1 until stack.size) {
                list.add(stack[i])
            }
        }

        val count = list.size
        for (screen in list) {
            if (screen is DeepScreenLifecycle) {
                screen.onNavigationCleared()
            }
            stack.remove(screen)
            // The stack entry is removed before the fragment call, and nothing here catches a
            // throw, so a failure leaves the stack already shortened and the remaining screens
            // unprocessed.
            getFragmentManager()?.beginTransaction()?.remove(screen as Fragment)?.commit()
        }
        list.clear()
        return count
    }

    fun setTabStacks(stacks: MutableList<MutableList<NavigationEntry>>)

    /** Returns the last screen of the first tab, or null if it is empty. */
    fun getLastScreen(): NavigationEntry? {
        // Requires at least one tab; indexing an empty tab list throws.
        return getTabStacks()[0].lastOrNull()
    }

    /** Removes the top screen of the current tab and shows the one below it. */
    fun removeFragmentFromStackAndShowPrevious(animated: Boolean = true) {
        if (removeDeepFragmentInTab(getCurrentTabIndex(), animated)) {
            val currentScreen = getCurrentScreen()
            if (currentScreen is DeepScreenLifecycle) {
                // Always reports animated = true, whatever [animated] is.
                currentScreen.onReturnFromScreen(false, animated = true)
            }
            (currentScreen as Fragment).show(animated)
            getStackSizeChanges().onNext(getCurrentTabIndex())
        }
    }

    /** Removes the screens above the root of a tab; when [animated] is true the root is removed as well. */
    fun clearTabStack(tabIndex: Int, animated: Boolean) {
        val screensToRemove = mutableListOf<NavigationEntry>()
        val tabStack = getTabStacks()[tabIndex]
        // With animated true the loop starts at 0, so the root goes too. For a stack of 3:
        // animated false removes entries 1 and 2, animated true removes all 3.
        val start = if (animated) 0 else 1
        if (tabStack.size > start) {
            for (i in start until tabStack.size) {
                screensToRemove.add(tabStack[i])
            }
        }
        for (screen in screensToRemove) {
            if (screen is DeepScreenLifecycle) {
                screen.onNavigationCleared()
            }
            tabStack.remove(screen)
            // Fragment failures are swallowed here, so the stack stays cleared even when the
            // fragment step throws.
            try {
                getFragmentManager()?.beginTransaction()?.remove(screen as Fragment)?.commit()
            } catch (e: Throwable) {
                // Failures while removing the fragment are ignored
            }
        }
        val removedCount = screensToRemove.size
        screensToRemove.clear()

        getRootScreenOfTab(tabIndex)?.let { newCurrent ->
            if (newCurrent is DeepScreenLifecycle)
                // Runs only when a root survives. With animated true the whole tab is emptied, so
                // no screen gets this call.
                newCurrent.onReturnFromScreen(true, removedCount > 0)

        }
        // Emits the current tab index, whichever tab was cleared.
        getStackSizeChanges().onNext(getCurrentTabIndex())
    }

    /** Returns the first screen of the current tab, or null if empty. */
    fun getRootScreen(): NavigationEntry? {
        val list = getTabStacks()[getCurrentTabIndex()]
        return if (list.isNotEmpty()) list[0] else null
    }

    fun setInitialTab(initialTabIndex: Int) {
        selectTab(initialTabIndex)
    }

    /** Returns all screens implementing BackNavigable in all tabs. */
    fun getFragmentsWithBack(): List<BackNavigable> {
        // Ordered by tab, then by position within each stack.
        val list = mutableListOf<BackNavigable>()
        for (stack in getTabStacks()) {
            for (entry in stack) {
                if (entry is BackNavigable) {
                    list.add(entry)
                }
            }
        }
        return list
    }

    // Sets the index of the current tab
    fun setCurrentIndex(index: Int) = selectTab(index)

    /** Removes the top screen of a tab and shows the screen below it. */
    fun removeScreenAndShowPrevious(tabIndex: Int) {
        if (isNavigating()) return
        // Guard for the whole operation. If anything before setNavigating(false) throws, the flag
        // stays set and every guarded method returns early from then on.
        setNavigating(true)

        if (removeDeepFragmentInTab(tabIndex)) {
            val currentScreen = getLastScreenOfTab(tabIndex)
            if (currentScreen != null) {
                if (currentScreen is DeepScreenLifecycle) {
                    currentScreen.onReturnFromScreen(false, animated = true)
                }
                (currentScreen as Fragment).show()
                getStackSizeChanges().onNext(getCurrentTabIndex())
            }
        }
        setNavigating(false)
    }

    /** Returns the last screen of a specific tab, or null if empty. */
    fun getLastScreenOfTab(index: Int): NavigationEntry? {
        return getTabStacks()[index].lastOrNull()
    }

    fun selectTab(index: Int)

    // Shows this fragment through its fragment manager
    fun Fragment.show(animated: Boolean = true) {
        this.fragmentManager?.beginTransaction()?.show(this)?.let {
            if (animated) {
                it.commit()
            } else {
                it.commitNow()
            }
        }
    }

    /** Inserts a new tab holding the given screen at the given index. */
    fun insertScreen(index: Int, screen: NavigationEntry?) {
        if (isNavigating()) return
        setNavigating(true)

        if (screen != null) {
            // Adds a whole new tab, so every tab at or after [index] moves up by one. The current
            // tab index is not adjusted. A null screen changes nothing, but the navigating flag is
            // still toggled.
            getTabStacks().add(index, mutableListOf(screen))

            // Every screen must be a Fragment; otherwise this cast throws.
            val fragment = screen as Fragment
            getFragmentManager()?.beginTransaction()?.add(
                getContainerId(), fragment
            )?.hide(fragment)?.commit()
        }

        setNavigating(false)
    }

    /** Returns the first screen of each non-empty tab. */
    fun getTopScreens(): List<NavigationEntry> {
        val list = mutableListOf<NavigationEntry>()
        for (stack in getTabStacks()) {
            val firstEntry = stack.firstOrNull()
            if (firstEntry != null) {
                list.add(firstEntry)
            }
        }
        return list
    }

    // Change to another tab
    fun changeTab(tabIndex: Int, animated: Boolean = true) {
        if (isNavigating()) return
        setNavigating(true)
        // Read before setCurrentIndex so the old tab's screen is hidden, then read again after it
        // to get the new one. Passing the current index hides and re-shows the same screen.
        val currentFragment = getCurrentScreen()

        if (currentFragment is DeepScreenLifecycle)
            currentFragment.onResume2()


        getFragmentManager()?.beginTransaction()?.hide(currentFragment as Fragment)?.commit()
        setCurrentIndex(tabIndex)

        val newFragment = getCurrentScreen()
        if (animated) {
            // onDetached fires only on animated tab changes.
            if (newFragment is DeepScreenLifecycle) {
                newFragment.onDetached()
            }
        }
        (newFragment as Fragment).show()

        setNavigating(false)
    }

    // Gets the current tab index
    fun getCurrentTabIndex(): Int

    /** Returns the current tab index. */
    fun getCurrentTabCopy(): Int {
        return getCurrentTabIndex()
    }

    fun attachFragmentManagerToTab(fragmentManager: FragmentManager, defaultTabIndex: Int) {
        // The manager is set first, because setInitialTab selects a tab.
        setFragmentManager(fragmentManager)
        setInitialTab(defaultTabIndex)
    }

    /** Removes all deep fragments in each tab. */
    fun removeAllDeepFragments(animated: Boolean = false) {
        if (isNavigating()) return
        setNavigating(true)
        for (i in getTabStacks().indices) {
            // Passing animated = true also removes each tab's root, leaving every tab empty.
            clearTabStack(i, animated)
        }
        setNavigating(false)
    }


    fun getTabChanges(): Subject<Int>

    fun getStackSizeChanges(): Subject<Int>

    /** Returns all screens in all tabs, in a flat list. */
    fun getAllScreens(): List<NavigationEntry> {
        val flatList = mutableListOf<NavigationEntry>()
        for (stack in getTabStacks()) {
            flatList.addAll(stack)
        }
        return flatList
    }

    fun setFragmentManager(fragmentManager: FragmentManager?)

    /** Removes every screen above the root of the current tab. */
    fun resetState() {
        if (isNavigating()) return
        setNavigating(true)
        clearCurrentTabStack()
        setNavigating(false)
    }

    /** Removes all deep fragments from a tab. */
    fun removeAllDeepFragments(tabIndex: Int, animated: Boolean = false) {
        if (isNavigating()) return
        setNavigating(true)
        clearTabStack(tabIndex, animated)
        setNavigating(false)
    }

    fun handleBack() {
        handleBackFromCurrent(true)
    }

    // Dispatches back to a BackNavigable fragment.
    fun dispatchBackToFragment(currentFragment: BackNavigable) {

        if (currentFragment.canGoBack()) {
            currentFragment.goBack()
        } else {
            removeFragmentFromStackAndShowPrevious()
        }
    }


    // Returns whether a navigation (push/pop/tab change) is in progress.
    fun isNavigating(): Boolean

    // Sets or restores the navigating state.
    fun setNavigating(value: Boolean)

    /** Removes the top screen of a tab if the tab holds more than one screen.
     * @return whether a screen was removed. */
    fun removeDeepFragmentInTab(tabIndex: Int, animated: Boolean = true): Boolean {
        val list = getTabStacks()[tabIndex]

        // Only remove if more than one element exists
        if (list.size > 1) {
            val lastScreen = getLastScreenOfTab(tabIndex)
            if (lastScreen != null) {
                if (lastScreen is DeepScreenLifecycle) {
                    lastScreen.onNavigationCleared()
                }
                // remove(element) drops the first equal entry, so a screen listed twice in a tab
                // loses its earlier copy, not this top one.
                list.remove(lastScreen)

                getFragmentManager()?.beginTransaction()?.remove(lastScreen as Fragment)?.let {
                    if (animated) {
                        it.commit()
                    } else {
                        it.commitNow()
                    }
                }
                return true
            }
        }
        return false
    }

    fun addDeepScreen(screen: NavigationEntry, tabIndex: Int = getCurrentTabIndex(), tag: String?, animated: Boolean = false)

    /** Returns the first screen of a specific tab, or null if empty. */
    fun getRootScreenOfTab(tabIndex: Int): NavigationEntry? {
        return getTabStacks()[tabIndex].firstOrNull()
    }

    /** Handles back from the current screen: either delegates to BackNavigable or removes the current screen. */
    fun handleBackFromCurrent(animated: Boolean) {
        if (isNavigating()) return
        setNavigating(true)
        val currentFragment = getCurrentScreen()
        if (currentFragment is BackNavigable) {
            dispatchBackToFragment(currentFragment)
        } else {
            removeFragmentFromStackAndShowPrevious(animated)
        }
        setNavigating(false)
    }

    fun getContainerId(): Int

    /** Returns the last screen of the current tab. */
    fun getCurrentScreen(): NavigationEntry? {
        // last() throws on an empty stack, so the current tab must hold at least one screen.
        return getTabStacks()[getCurrentTabIndex()].last()
    }

    /** Returns all screens in a specific tab. */
    fun getScreensInTab(tabIndex: Int): List<NavigationEntry> {
        return getTabStacks()[tabIndex]
    }

    /** Clears the current tab down to its root and shows the resulting current screen. */
    fun showCurrentScreenAfterReturn() {
        if (isNavigating()) return
        setNavigating(true)

        // For a stack of 4, three screens are removed and the return is animated. For a stack of
        // 1, nothing is removed and animated is false.
        val stackSizeX = clearCurrentTabStack()
        val currentFragment = getCurrentScreen()

        (currentFragment as? DeepScreenLifecycle)
            ?.onReturnFromScreen(navigating = false, animated = stackSizeX > 0)

        (currentFragment as Fragment).show()

        (currentFragment as? DeepScreenLifecycle)
            ?.onShown()

        getStackSizeChanges().onNext(getCurrentTabIndex())

        setNavigating(false)
    }

    /** Selects the first tab and shows its root screen. */
    fun showRootScreen() {
        selectTab(0)
        (getRootScreen() as Fragment).show()
    }

    fun getFragmentManager(): FragmentManager?

    /** Resets the controller, removing all fragments and clearing the navigation stacks.
     * @param defaultTabIndex The tab index to set after reset.
     */
    fun resetDeepNavigationController(defaultTabIndex: Int) {
        if (isNavigating()) return
        setNavigating(true)
        println("resetDeepNavigationController")

        if (getFragmentManager() != null) {
            getFragmentManager()!!.fragments.forEach { fragment ->
                println("resetDeepNavigationController: --------------------> Deleting fragment")
                getFragmentManager()!!.beginTransaction().remove(fragment).commitNow()
            }
        }

        // Reset the current tab index
        selectTab(0)
        setInitialTab(defaultTabIndex)

        // Clear the current stack
        val list = mutableListOf<MutableList<NavigationEntry>>()
        // After this there are no tabs, so every method that indexes getTabStacks() throws until
        // setTabStacks supplies new ones.
        setTabStacks(list)
        setNavigating(false)
    }

}
