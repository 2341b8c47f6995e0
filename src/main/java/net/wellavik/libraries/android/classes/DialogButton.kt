/*
 * AlertDialog buttons labelled either by a string resource or by literal text; the sealed parent
 * lets a builder handle both cases exhaustively.
 */
package net.wellavik.libraries.android.classes

import android.content.DialogInterface
import androidx.annotation.StringRes

/** A button of an AlertDialog: its label and what a tap does (null only dismisses). */
sealed class DialogButton {
    abstract val listener: DialogInterface.OnClickListener?
}

class ResourceDialogButton(
    @StringRes val resId: Int,
    override val listener: DialogInterface.OnClickListener? = null
) : DialogButton()

/**
 * The label is shown as given.
 */
class TextDialogButton(
    val text: String,
    override val listener: DialogInterface.OnClickListener? = null
) : DialogButton()
