// Stand-in for com.github.qiujayen:sticky-layoutmanager, which Maven does not serve: the adapter side of the API.
package com.jay.widget

/** An adapter whose rows at some positions stay pinned at the top while the list scrolls. */
interface StickyHeaders {
    fun isStickyHeader(position: Int): Boolean
}
