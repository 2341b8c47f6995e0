/*
 * Pairs the labels an AlertDialog lists with the listener that receives the chosen index.
 */
package net.wellavik.libraries.android.classes

import android.content.DialogInterface

/** The list an AlertDialog shows; onItemSelected gets the tapped position. */
class DialogItems(val items: List<String>, onItemSelected: DialogInterface.OnClickListener) {
    val listener = onItemSelected
}
