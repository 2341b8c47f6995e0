/*
 * Keeps one stack of navigation entries per tab and turns pushes and pops on those stacks into
 * fragment transactions in a single container. addDeepScreen sorts the incoming entry by its type
 * and sends it to appending, to trimming a slice between the first flow and first root entries, to
 * popping back to an earlier entry, or to replacing everything from the first modal upward. The
 * selected tab index, the navigating flag and the fragment manager set through init or the
 * constructor are shared by every path. Appends report the tab index on the tab-change subject.
 * Returns to an earlier entry report it on the stack-change subject.
 */
package net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import net.wellavik.core_navigation.navigation_structure.interfaces.DeepNavigationItem
import net.wellavik.core_navigation.navigation_structure.interfaces.FlowScreen
import net.wellavik.core_navigation.navigation_structure.interfaces.ModalScreen
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationHost
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationLabels
import net.wellavik.core_navigation.navigation_structure.interfaces.RootScreen
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController.DeepScreenLifecycle

class DeepNavigationPlanner(
    private var selectedTab: Int,
    private var fragmentManager: FragmentManager?,
    private var containerId: Int,
    mainTabsWithContent: MutableList<MutableList<NavigationEntry>>,
    private var navigating: Boolean,
    private val isNavigationV2Enabled: Lazy<Boolean>
) : DeepNavigationController {

    /**
     * Held by reference, so the caller's lists and these stacks are the same objects until
     * setTabStacks swaps them.
     */
    private var tabStacks: MutableList<MutableList<NavigationEntry>> = mainTabsWithContent

    override fun getTabStacks() = tabStacks

    override fun setTabStacks(stacks: MutableList<MutableList<NavigationEntry>>) {
        tabStacks = stacks
    }

    /**
     * PublishSubject sends only to current subscribers; an index emitted before anyone subscribes
     * is not replayed.
     */
    private val tabChangeSubject: Subject<Int> by lazy { PublishSubject.create<Int>() }
    private val stackChangeSubject: Subject<Int> by lazy { PublishSubject.create<Int>() }

    /**
     * Searches the selected tab from the bottom, so the lowest modal entry wins; null when the tab
     * has none or the tab lookup gives null.
     */
    override fun getDeepLinkTarget(): ModalScreen? {
        return getScreensInTab(getCurrentTabIndex())?.filterIsInstance<ModalScreen>()?.firstOrNull()
    }

    override fun addDeepScreen(
        screen: NavigationEntry,
        tabIndex: Int,
        tag: String?,
        animated: Boolean
    ) {
        // While the flag is set the call is dropped, not queued; the flag is cleared again only
        // when the push returns.
        if (!isNavigating()) {
            setNavigating(true)
            if (isNavigationV2Enabled.value) {
                pushToTab(screen, tabIndex, tag, animated)
            } else {
                pushToCurrentTab(screen, tag)
            }
            setNavigating(false)
        }
    }

    private fun pushToTab(
        destinationScreen: NavigationEntry,
        tabIndex: Int,
        tag: String?,
        animated: Boolean
    ) {
        // Only a non-animated push changes the selected tab; an animated one still writes to
        // tabIndex because every addScreen below is given it explicitly.
        if (!animated) {
            selectTab(tabIndex)
        }
        val stack = tabStacks[tabIndex]
        if (stack.isNotEmpty()) {
            // Branch order matters: an entry that is both NavigationLabels and RootScreen or
            // FlowScreen takes the first branch only.
            when (destinationScreen) {
                is NavigationLabels -> {
                    if (!isSameScreen(destinationScreen)) addScreen(
                        stack,
                        destinationScreen,
                        tag,
                        tabIndex
                    )
                }

                is RootScreen -> {
                    // hasCoreInRoot and hasFlowInRoot look at tab 0, whatever tabIndex is.
                    if (!hasCoreInRoot()) addScreen(stack, destinationScreen, tag, tabIndex)
                    else pushAfterCoreScreen(stack, destinationScreen, tag)
                }

                is FlowScreen -> {
                    if (!hasFlowInRoot()) addScreen(stack, destinationScreen, tag, tabIndex)
                    else pushAfterFlowScreen(stack, destinationScreen, tag)
                }

                is ModalScreen -> {
                    val tabStack = tabStacks[tabIndex]
                    if (isInboxHomeScreenInTheList()) {
                        replaceTopScreens(stack, destinationScreen, tag)
                    } else {
                        addScreen(tabStack, destinationScreen, tag, tabIndex)
                    }
                }

                else -> addScreen(stack, destinationScreen, tag, tabIndex)
            }
        } else if (destinationScreen is ModalScreen) {
            // Without a tabIndex argument, addScreen hides the top of the selected tab, while the
            // modal is appended to tabStacks[tabIndex].
            addScreen(tabStacks[tabIndex], destinationScreen, tag)
        } else {
            addScreen(stack, destinationScreen, tag, tabIndex)
        }
    }

    private fun pushToCurrentTab(destinationScreen: NavigationEntry, tag: String?) {
        val stack = tabStacks[getCurrentTabIndex()]
        // When the selected tab's stack is empty, nothing is pushed and no event is emitted.
        if (stack.isNotEmpty()) {
            when (destinationScreen) {
                is NavigationLabels -> {
                    if (!isSameScreen(destinationScreen)) addScreen(
                        stack,
                        destinationScreen,
                        tag
                    )
                }

                is RootScreen -> {
                    if (!hasCoreInRoot()) addScreen(stack, destinationScreen, tag)
                    else pushAfterCoreScreen(stack, destinationScreen, tag)
                }

                is FlowScreen -> {
                    if (!hasFlowInRoot()) addScreen(stack, destinationScreen, tag)
                    else pushAfterFlowScreen(stack, destinationScreen, tag)
                }


                is ModalScreen -> {
                    // A modal goes to tab 0, so its stack is read after the switch.
                    selectTab(0)
                    val tabStack = tabStacks[getCurrentTabIndex()]
                    if (isInboxHomeScreenInTheList()) {
                        replaceTopScreens(tabStack, destinationScreen, tag)
                    } else {
                        addScreen(tabStack, destinationScreen, tag)
                    }

                }

                else -> addScreen(stack, destinationScreen, tag)
            }
        }
    }

    /**
     * Counts as the same screen only if the current screen's tag, id and name are all non-null and
     * equal to the new ones; a null tag on the current screen gives false even when the new tag is
     * also null.
     */
    fun isSameScreen(newScreen: NavigationEntry): Boolean {
        val current = getCurrentScreen()
        var result = false
        if (current is NavigationLabels && newScreen is NavigationLabels) {
            val screenTagEqual = current.getScreenTag()?.equals(newScreen.getScreenTag())
            val screenIdEqual = current.getScreenId()?.equals(newScreen.getScreenId())
            val screenNameEqual = current.getScreenName()?.equals(newScreen.getScreenName())
            result = screenTagEqual == true && screenIdEqual == true && screenNameEqual == true
        }
        return result
    }

    private fun pushAfterFlowScreen(
        stack: MutableList<NavigationEntry>,
        destinationScreen: NavigationEntry,
        tag: String?
    ) {
        // Reached only when tab 0 holds a flow entry. Example: stack [A, F, R] has the flow before
        // the root, so the slice is cut; [A, R, F] pops back to F instead.
        val hasFlowComeBeforeCore = hasCoreInRoot() && isFlowBeforeCore(stack)
        if (hasFlowComeBeforeCore) moveToFlowScreen(stack, destinationScreen, tag)
        else popToFlowScreen()
    }

    private fun pushAfterCoreScreen(
        stack: MutableList<NavigationEntry>,
        destinationScreen: NavigationEntry,
        tag: String?
    ) {
        // Mirror of pushAfterFlowScreen: the slice is cut only when tab 0 also has a flow entry
        // and the first root entry comes before the first flow entry.
        val hasCoreComeBeforeFlow = hasFlowInRoot() && isCoreBeforeFlow(stack)
        if (hasCoreComeBeforeFlow) moveToCoreScreen(stack, destinationScreen, tag)
        else popToCoreScreen()
    }

    private fun popToCoreScreen() {
        // reversed() builds a separate list, so the loop keeps its order if the tab list changes
        // during removal; !! throws when the tab lookup gives null.
        for (screen in getScreensInTab(getCurrentTabIndex())!!.reversed()) {
            if (screen is RootScreen) {
                val lifecycle = screen as? DeepScreenLifecycle
                lifecycle?.onReturnFromScreen(false)

                getFragmentManager()?.beginTransaction()?.show(screen as Fragment)
                    ?.commit()
                stackChangeSubject.onNext(getCurrentTabIndex())
                break
            } else removeDeepFragmentInTab(getCurrentTabIndex())
        }
    }

    private fun popToFlowScreen() {
        for (screen in getScreensInTab(getCurrentTabIndex())!!.reversed()) {
            if (screen is FlowScreen) {
                (screen as? DeepScreenLifecycle)?.onReturnFromScreen(false)
                getFragmentManager()?.beginTransaction()?.show(screen as Fragment)?.commit()
                break
            } else {
                removeDeepFragmentInTab(getCurrentTabIndex())
            }
        }
    }

    private fun moveToFlowScreen(
        stack: MutableList<NavigationEntry>,
        destination: NavigationEntry,
        tag: String?
    ) {

        // Example: [A, F, B, R, C] gives flow index 1 and root index 3, so subList(1, 3) = [F, B]
        // and the stack becomes [A, R, C, destination].
        val flowScreenIndex = stack.indexOfFirst { it is FlowScreen }
        val coreScreenIndex = stack.indexOfFirst { it is RootScreen }
        // toList copies the view; removing from the backing list would otherwise invalidate the
        // subList before removeFragments reads it.
        val removableList = stack.subList(flowScreenIndex, coreScreenIndex).toList()

        // removeAll drops every element equal to one in the slice, including equal entries outside
        // the slice.
        stack.removeAll(removableList)
        stack.add(destination)
        removeFragments(removableList)

        fragmentManager?.let {
            it.beginTransaction()?.add(
                getContainerId(),
                destination as Fragment,
                tag
            )?.let { transaction ->
                transaction.show(destination)?.commit()
            }
        }
    }

    private fun moveToCoreScreen(
        stack: MutableList<NavigationEntry>,
        destination: NavigationEntry,
        tag: String?
    ) {

        val coreScreenIndex = stack.indexOfFirst { it is RootScreen }
        val flowScreenIndex = stack.indexOfFirst { it is FlowScreen }
        // Example: [R, B, F] gives subList(0, 2) = [R, B], leaving [F, destination].
        val removableList = stack.subList(coreScreenIndex, flowScreenIndex).toList()

        stack.removeAll(removableList)
        stack.add(destination)
        removeFragments(removableList)

        fragmentManager?.let {
            it.beginTransaction()?.add(
                getContainerId(),
                destination as Fragment,
                tag
            )?.let { transaction ->
                transaction.show(destination)?.commit()
            }
        }
    }

    /**
     * Removes in the order given, each through the fragment's own manager, and commitNow applies
     * each removal before the next one starts; entries that are not fragments are skipped.
     */
    private fun removeFragments(reversedList: List<NavigationEntry>) {
        reversedList.forEach {
            (it as? Fragment)?.let { fragment ->
                fragment.fragmentManager?.beginTransaction()?.remove(fragment)?.commitNow()
            }
        }
    }

    // True when the first root screen comes before the first flow screen
    private fun isCoreBeforeFlow(stack: MutableList<NavigationEntry>): Boolean {
        val indexCore = stack.indexOfFirst { it is RootScreen }
        val indexFlow = stack.indexOfFirst { it is FlowScreen }
        // A missing flow entry gives -1, so the result is false even when a root entry exists.
        return indexCore >= 0 && indexCore < indexFlow
    }

    // True when the first flow screen comes before the first root screen
    private fun isFlowBeforeCore(stack: MutableList<NavigationEntry>): Boolean {
        val indexFlow = stack.indexOfFirst { it is FlowScreen }
        val indexCore = stack.indexOfFirst { it is RootScreen }
        // Example: flow at 1, root at 4 gives true; root missing (-1) gives false.
        return indexFlow >= 0 && indexFlow < indexCore
    }

    private fun hasFlowInRoot(): Boolean {
        val rootTab = getScreensInTab(0)
        var hasFlow = false
        if (!rootTab.isNullOrEmpty()) {
            rootTab.forEach {
                if (it is FlowScreen) {
                    hasFlow = true
                    // return@forEach ends only the current lambda call, so every entry is still
                    // visited; once set, the flag stays true.
                    return@forEach
                }
            }
        }
        return hasFlow
    }

    private fun hasCoreInRoot(): Boolean {
        val rootTab = getScreensInTab(0)
        var hasCore = false
        if (!rootTab.isNullOrEmpty()) {
            rootTab.forEach {
                if (it is RootScreen) {
                    hasCore = true
                    return@forEach
                }
            }
        }
        return hasCore
    }

    override fun isInboxHomeScreenInTheList(tabIndex: Int): Boolean {
        val tab = getScreensInTab(tabIndex)
        // A null tab list compares as null == true, so the result is false.
        return tab?.any() { it is ModalScreen } == true
    }

    override fun getCurrentFragment(): NavigationHost? {
        // Always reads tab 0, whatever tab is selected.
        return getScreensInTab(0)?.filterIsInstance<NavigationHost>()?.firstOrNull()
    }

    override fun getNavigationItem(tabIndex: Int): NavigationLabels? {
        var navigationItem: NavigationLabels? = null
        // Returns null while another navigation is running, same as when no labelled entry exists.
        if (!isNavigating()) {
            setNavigating(true)
            val list = getScreensInTab(tabIndex)
            // Walks from the top, so the labelled entry nearest the top is returned.
            for (screen in list!!.reversed()) {
                if (screen is NavigationLabels) {
                    navigationItem = screen
                    break
                }
            }
            setNavigating(false)
        }
        return navigationItem
    }

    override fun returnToVendorsFragment(tabIndex: Int): NavigationEntry? {
        var screen: NavigationEntry? = null
        if (!isNavigating()) {
            setNavigating(true)
            val list = getScreensInTab(tabIndex)

            // Pairs each entry with its index before reversing, so the walk runs from the top
            // down.
            val reversedIndexedValue = list!!.withIndex().reversed()

            for (itemIndexed in reversedIndexedValue) {
                if (itemIndexed.value is NavigationLabels) {
                    screen = itemIndexed.value
                    val lifecycle = screen as? DeepScreenLifecycle
                    lifecycle?.onReturnFromScreen(false)
                    fragmentManager?.beginTransaction()?.show(itemIndexed.value as Fragment)?.commit()
                    // Emits the selected tab index, which may differ from tabIndex.
                    stackChangeSubject.onNext(getCurrentTabIndex())
                    break
                } else {
                    // Every non-labelled entry above the target goes through
                    // removeDeepFragmentInTab with tabIndex; if no labelled entry is found, this
                    // runs for each entry and null is returned.
                    removeDeepFragmentInTab(tabIndex)
                }
            }

            setNavigating(false)
        }
        return screen
    }

    override fun getNavigationItems(): MutableList<DeepNavigationItem> {
        val navigationItems = arrayListOf<DeepNavigationItem>()

        // Flattens tabs in order, tab 0 first and each tab bottom to top.
        tabStacks.forEach { tabStack ->
            tabStack.forEach {
                if (it is DeepNavigationItem) {
                    navigationItems.add(it)
                }
            }
        }
        return navigationItems
    }

    override fun setInitialTab(tabIndex: Int) {
        selectedTab = tabIndex
    }

    override fun isTabVisible(tabIndex: Int): Boolean {
        val tab = getScreensInTab(tabIndex)
        return tab?.any { it is NavigationLabels }
            ?: false
    }

    override fun handleNavigation(forward: Boolean, replace: Boolean): Boolean {
        val stack = tabStacks[getCurrentTabIndex()]
        val isRoot: Boolean
        return if (forward) {
            if (stack.size == 0) false
            else {
                // With replace, one more entry is needed: size 2 with replace is not enough and
                // falls back to the bottom-entry check, while size 2 without replace returns true.
                isRoot = if (replace) stack.size > 2 else stack.size > 1
                if (!isRoot) {
                    val rootTab = stack[0]
                    // With a single entry, the answer rests on that entry being a
                    // DeepNavigationItem that can go back and is not active.
                    rootTab is DeepNavigationItem && rootTab.canGoBack() && !rootTab.isActive
                } else isRoot
            }
        } else {
            if (stack.size == 0) false
            else {
                // Going back ignores replace, so any stack of two or more entries returns true.
                isRoot = stack.size > 1
                if (!isRoot) {
                    val rootTab = stack[0]
                    rootTab is DeepNavigationItem && rootTab.canGoBack() && !rootTab.isActive
                } else isRoot
            }
        }

    }

    override fun clearDeepNavigation() {
        // The stopLoop label lets return@stopLoop leave the whole forEach; a plain return@forEach
        // would only skip one element.
        run stopLoop@{
            getScreensInTab(getCurrentTabIndex())?.withIndex()?.reversed()?.forEach {
                if (it.value is ModalScreen) {
                    val lifecycle = it.value as? DeepScreenLifecycle
                    lifecycle?.onReturnFromScreen(false)
                    (getFragmentManager()?.beginTransaction())?.show(it.value as Fragment)
                        ?.commit()
                    stackChangeSubject.onNext(getCurrentTabIndex())
                    return@stopLoop
                } else {
                    // Entries above the topmost modal are handed to removeDeepFragmentInTab one by
                    // one; with no modal in the tab, this runs for every entry and nothing is
                    // emitted.
                    removeDeepFragmentInTab(getCurrentTabIndex())
                }
            }
        }
    }

    override fun setNavigating(navigating: Boolean) {
        this.navigating = navigating
    }

    /**
     * A plain field with no locking; addDeepScreen, getNavigationItem and returnToVendorsFragment
     * skip their work while it is true.
     */
    override fun isNavigating(): Boolean = navigating

    private fun addScreen(
        tabStack: MutableList<NavigationEntry>,
        screen: NavigationEntry,
        tag: String?,
        tabIndex: Int = getCurrentTabIndex()
    ) {
        // The previous top comes from tabStacks[tabIndex], which can be a different list from
        // tabStack when the two arguments point at different tabs.
        val lastFragment = tabStacks[tabIndex].lastOrNull()

        (lastFragment as? DeepScreenLifecycle)?.onBackPressed()
        (lastFragment as? Fragment)?.let {
            fragmentManager?.beginTransaction()?.hide(it)?.commit()
        }
        // The stack is updated even when no fragment manager is set yet; the transactions below
        // are then skipped.
        tabStack.add(screen)

        // Hide and add are separate transactions committed with commit, so both run later on the
        // main thread in the order they were committed.
        fragmentManager?.let { fm ->
            fm.beginTransaction()?.add(
                getContainerId(),
                screen as Fragment,
                tag
            )?.let { transaction ->
                transaction.show(screen)?.commit()
            }
        }

        // tabChangeSubject carries the tab index and is exposed through getTabChanges.
        tabChangeSubject.onNext(tabIndex)

    }

    private fun replaceTopScreens(
        tabStack: MutableList<NavigationEntry>,
        screen: NavigationEntry,
        tag: String?
    ) {
        // Callers enter only after isInboxHomeScreenInTheList reported a modal entry; with none in
        // tabStack the index is -1 and subList throws.
        val indexScreen = tabStack.indexOfFirst { it is ModalScreen }
        // Example: [A, M, B] with the modal at 1 removes [M, B], leaving [A, screen].
        val removeList = tabStack.subList(indexScreen, tabStack.size).toList()
        tabStack.removeAll(removeList)
        tabStack.add(screen)
        removeFragments(removeList)
        fragmentManager?.beginTransaction()
            ?.add(getContainerId(), screen as Fragment, tag)?.show(screen)?.commit()
    }

    override fun getContainerId(): Int = containerId

    /**
     * Until this or setFragmentManager gives a manager, pushes change only the stacks and no
     * fragments are shown.
     */
    override fun init(fragmentManager: FragmentManager, containerId: Int) {
        this.fragmentManager = fragmentManager
        this.containerId = containerId
    }

    override fun getFragmentManager(): FragmentManager? = fragmentManager

    /**
     * Changes only the index; no event is emitted and no fragment is shown or hidden.
     */
    override fun selectTab(index: Int) {
        selectedTab = index
    }

    override fun getCurrentTabIndex(): Int = selectedTab

    override fun getStackSizeChanges(): Subject<Int> {
        return stackChangeSubject
    }

    override fun getTabChanges(): Subject<Int> {
        return tabChangeSubject
    }

    override fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }
}
