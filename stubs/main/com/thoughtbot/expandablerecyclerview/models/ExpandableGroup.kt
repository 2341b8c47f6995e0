// Stand-in for thoughtbot's expandable-recycler-view 1.4 (Maven serves only 1.0, built on the old support
// RecyclerView): the members the app uses, on AndroidX's RecyclerView.
package com.thoughtbot.expandablerecyclerview.models

/** A group row with its child rows; a subclass may show fewer children than [items] holds by overriding [itemCount]. */
open class ExpandableGroup<T>(val title: String?, open val items: List<T>) {
    /**
     * Unlike the library's group, not Parcelable.
     */
    open val itemCount: Int get() = items.size
}
