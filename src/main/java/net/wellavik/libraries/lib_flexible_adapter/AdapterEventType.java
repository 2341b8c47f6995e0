/*
 * Enumerates the kinds of event an adapter reports, such as moves, selection and expansion.
 */
package net.wellavik.libraries.lib_flexible_adapter;

public enum AdapterEventType {
	CHANGE,
	NO_MORE_LOAD,
	FILTER ,
	UNDO,
	ADD_SUB_ITEM,
	REM_SUB_ITEM,
	MOVE,
	LINK,
	UNLINK,
	SELECTION,
	MERGE,
	SPLIT,
	EXPANDED,
	COLLAPSED
}
