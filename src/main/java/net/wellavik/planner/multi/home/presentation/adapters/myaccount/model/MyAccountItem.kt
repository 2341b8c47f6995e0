/*
 * Models each kind of row in the My Account list: the account header, section titles, tappable
 * entries and the logout row. Rows with onClick carry their own tap action.
 */
package net.wellavik.planner.multi.home.presentation.adapters.myaccount.model

import android.graphics.drawable.Drawable

/** A row of the My Account menu. */
sealed class MyAccountItem {

    /** The account: its name, role ([headerTextRes], a string resource) and details. */
    class Header(val userName: String, val headerTextRes: Int?, val headerSubtitle: String?) : MyAccountItem()

    class Section(val title: String) : MyAccountItem()

    /** An entry; [highlighted] ones stand out. */
    class Item(val title: String, val icon: Drawable?, val onClick: () -> Unit, val highlighted: Boolean) : MyAccountItem()

    class Logout(val title: String, val onClick: () -> Unit) : MyAccountItem()
}
