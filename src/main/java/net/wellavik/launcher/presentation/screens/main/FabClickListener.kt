/*
 * Adapts a FAB action into a view click callback. Each click runs the action's onClick, whichever
 * view was clicked.
 */
package net.wellavik.launcher.presentation.screens.main

import android.view.View
import kotlin.jvm.functions.Function1
import net.wellavik.planner.ui.views.fabs.models.FabAction

internal class FabClickListener(
    private val action: FabAction
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        action.onClick.invoke()
    }
}
