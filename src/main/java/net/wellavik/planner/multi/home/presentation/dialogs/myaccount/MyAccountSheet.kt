/*
 * Hosts the My Account menu as the first page of a container sheet.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.myaccount

import android.os.Bundle
import android.view.View
import net.wellavik.planner.ui.fragments.containersheet.ContainerSheetFragment

/** The sheet the My Account menu opens in; its pages (settings, notifications...) stack over it. */
class MyAccountSheet : ContainerSheetFragment() {

    /**
     * Set only by create and kept in a plain field.
     */
    private var menu: MyAccountDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a container view there is nowhere to put the menu, so nothing is added.
        val container = containerView ?: return
        // replace puts the menu in the container as its first page.
        menu?.let { childFragmentManager.beginTransaction().replace(container.id, it).commit() }
    }

    companion object {
        fun create(menu: MyAccountDialog) = MyAccountSheet().apply { this.menu = menu }
    }
}
