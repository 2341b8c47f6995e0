/*
 * Sets the binding root's click listener through ClickListenerWrapper; a null function still
 * installs a listener, and its lambda then does nothing.
 */
package net.wellavik.libraries.android.extensions

import android.view.View
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.android.classes.ClickListenerWrapper

fun ViewBinding.setRootClickListener(function: ((view: View) -> Unit)?) = root.setOnClickListener(ClickListenerWrapper { function?.invoke(it) })
