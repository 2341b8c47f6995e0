/*
 * Declares an empty abstract Runnable base, so concrete subclasses must supply run themselves.
 */
package net.wellavik.libraries.lib_flexible_adapter;

public abstract class AdapterRunnable implements Runnable {
}
