/*
 * A title and URL pair, both empty by default, retained by @Keep.
 */
package net.wellavik.launcher.models

import androidx.annotation.Keep

@Keep
class Link(val title: String = "", val url: String = "")
