package net.wellavik.launcher.presentation.screens.main.moremenu

import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.launcher.helpers.ProfileHeaderView
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.presentation.core.WebViewHost

interface MoreMenuView {
    /**
     * Funcion inicial para configurar los componentes de la vista
     */
    fun initViews()

    /**
     * Funcion para refrescar los componentes de la vista
     */
    fun refreshLayout()

    /**
     * Cambia el estado del slding upperpanel
     */
    fun setDraggable(isDraggable: Boolean)

    /**
     * funcion para configurar el altura del dialog
     */
    fun setPeekHeight(height: Int)

    /**
     * Funcion para reiniciar el panel de hub-launcher
     */
    fun reset()

    /**
     * The WebViewHost is passed as a function, not an instance, so each call reads the current
     * host.
     */
    fun setupActions(
        helperProvider: () -> WebViewHost,
        onPrimaryAction: ((action: String, actionData: String) -> Unit),
        onSecondaryAction: ((action: String, actionData: String) -> Unit)
    )

    /**
     * Both callbacks are set together. onDismissed covers closing without a selection.
     */
    fun setOnUserSelected(onUserSelected: ((user: MoreMenu.User) -> Unit), onDismissed: (() -> Unit))

    fun bindUser(user: MoreMenu.User)

    /**
     * Funcion para refrescar el contenido de la vista
     */
    fun refresh()

    /**
     * This is a boolean shortcut; getPanelState gives the full SlidingUpPanelLayout state.
     */
    fun isPanelExpanded(): Boolean

    fun getPanelState(): SlidingUpPanelLayout.PanelState

    /**
     * Obtiene el controlador del helper
     */
    fun getHelper(): ProfileHeaderView?
}
