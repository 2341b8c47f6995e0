/*
 * Filter chip record whose mutable checked flag holds its selection state.
 */
package net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter

data class GPFilterBarItem(val id: Int, val title: String, var checked: Boolean)
