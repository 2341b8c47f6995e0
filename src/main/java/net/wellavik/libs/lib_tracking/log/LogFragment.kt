/*
 * Declares a Fragment subclass with no views or behavior of its own.
 */
package net.wellavik.libs.lib_tracking.log

import androidx.fragment.app.Fragment

class LogFragment : Fragment()
