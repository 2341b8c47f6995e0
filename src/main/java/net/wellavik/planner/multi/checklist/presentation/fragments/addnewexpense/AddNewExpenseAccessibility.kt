/*
 * Runs a staged accessibility setup for the add-expense screen, given an implementer's content
 * view and lifecycle coroutine scope. enableAccessibility does three steps in order. First it
 * passes the listed child views to the disable helper and the content view to the block helper.
 * Next, when accessibility is on, it puts a zero-sized titled TextView at the start of the root.
 * Last, a main-dispatcher coroutine waits one second, then passes the listed views to the enable
 * helper and the content view to the disable helper. The coroutine belongs to the supplied scope,
 * so it is cancelled with that scope.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.planner.multi.checklist.extensions.blockViewAccessibility
import net.wellavik.planner.multi.checklist.extensions.disableViewAccessibility
import net.wellavik.planner.multi.checklist.extensions.enableViewAccessibility
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.planner.multi.checklist.R

interface AddNewExpenseAccessibility {

    fun getContentView(): View?

    fun getLifecycleScope(): LifecycleCoroutineScope

    /**
     * Implementers may override this list of ids. An id that findViewById cannot resolve in the
     * content view is skipped.
     */
    fun getAccessibilityViews(): List<Int> {
        return listOf(
            R.id.toolbar,
            R.id.tilCategory,
            R.id.tilDescription,
            R.id.tilAmount,
            R.id.btSave,
        )
    }

    /**
     * The disabling steps run at once, and only the re-enabling is deferred.
     */
    fun enableAccessibility() {
        disableAccessibility()
        addFocusAnchor()
        enableAccessibilityWithDelay(TimeUnit.SECONDS.toMillis(1))
    }

    private fun disableAccessibility() {
        // When the view is null, for example before it is created or after it is destroyed, this
        // step does nothing.
        val contentView = getContentView() ?: return

        getAccessibilityViews().forEach { viewId ->
            contentView.findViewById<View>(viewId)?.disableViewAccessibility()
        }

        contentView.blockViewAccessibility(true)
    }

    // Adds an empty, zero-sized view at the top of the root so it receives the first accessibility focus
    private fun addFocusAnchor() {
        val contentView = getContentView() ?: return

        // The chain stops at the first null: when accessibility is off, or when the root view is
        // not a ViewGroup.
        contentView.context.takeIf { it.isAccessibilityEnabled() }
            ?.let { contentView.rootView as? ViewGroup }
            ?.let { root ->
                TextView(contentView.context).apply {
                    // The title gives the anchor text for a screen reader to announce.
                    text = resources.getString(R.string.add_expense_title)
                    width = 0
                    height = 0
                }.also { focusAnchor ->
                    root.addView(focusAnchor, 0)
                }
            }
    }

    /**
     * The time is in milliseconds; enableAccessibility passes 1000.
     */
    private fun enableAccessibilityWithDelay(time: Long) {
        getLifecycleScope().launch(Dispatchers.Main) {
            delay(time)

            // The view is read again after the delay because it may have been destroyed meanwhile.
            getContentView()?.also { contentView ->
                getAccessibilityViews().forEach { viewId ->
                    contentView.findViewById<View>(viewId)?.enableViewAccessibility()
                }

                contentView.disableViewAccessibility()
            }
        }
    }
}
