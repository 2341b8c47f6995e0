/*
 * Lets any non-null value append itself to a mutable list.
 */
package net.wellavik.libraries.base.extensions

fun <T : Any> T.addToList(list: MutableList<T>) {
    list.add(this)
}
