package net.wellavik.planner.ui.views.popupmenu.model

import androidx.annotation.DrawableRes

/** An option of a [net.wellavik.planner.ui.views.popupmenu.PopUpMenuView]: its icon, label, spoken label and action. */
class PopUpMenuItem(
    @DrawableRes val iconRes: Int,
    val title: String,
    val contentDescription: String,
    val onClick: () -> Unit,
)
