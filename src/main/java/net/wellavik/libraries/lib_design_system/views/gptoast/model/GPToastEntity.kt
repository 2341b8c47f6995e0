/*
 * One queued toast request: target parent, style, message and optional action.
 */
package net.wellavik.libraries.lib_design_system.views.gptoast.model

import android.view.ViewGroup

internal data class GPToastEntity(
    val parent: ViewGroup,
    val type: GPToastType,
    val message: String,
    val action: GPToastAction?
)
