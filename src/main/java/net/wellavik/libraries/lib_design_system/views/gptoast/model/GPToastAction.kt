/*
 * Holds an action button's label and the callback run when it is tapped.
 */
package net.wellavik.libraries.lib_design_system.views.gptoast.model

class GPToastAction(val text: String, val onActionClicked: () -> Unit)
