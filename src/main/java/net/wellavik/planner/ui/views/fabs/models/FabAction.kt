/*
 * Describes a host's floating button. Everything is fixed at construction except the active flag,
 * which setActive changes on the same instance.
 */
package net.wellavik.planner.ui.views.fabs.models

/**
 * The floating action button a screen asks its host to show: its icon, what a tap does, whether it
 * is shown at all ([isEnabled]) and whether it is active now. Screens turn [isActive] off while they
 * are covered and tell the host again.
 */
class FabAction(
    val icon: Int,
    val action: () -> Unit,
    val isEnabled: Boolean,
    isActive: Boolean,
) {
    private var active: Boolean = isActive

    val isActive: Boolean get() = active

    /**
     * Only the active flag can change after construction.
     */
    fun setActive(active: Boolean) {
        this.active = active
    }
}
