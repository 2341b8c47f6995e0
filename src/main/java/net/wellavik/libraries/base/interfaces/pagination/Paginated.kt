/*
 * Lets a paged list hold real items and the two footer singletons under one type.
 */
package net.wellavik.libraries.base.interfaces.pagination

/** An item of a paged list; [Loading] and [Error] are the footers shown after the last page. */
interface Paginated {

    object Loading : Paginated

    object Error : Paginated
}
