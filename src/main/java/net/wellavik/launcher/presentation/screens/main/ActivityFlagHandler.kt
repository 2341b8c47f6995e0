/*
 * Callback that calls the activity's onFlagEnabled() only when it receives true; false does
 * nothing.
 */
package net.wellavik.launcher.presentation.screens.main

public class ActivityFlagHandler(public final val activity: MainActivity) : Function1<Boolean, Unit> {
  public override fun invoke(flag: Boolean) {
    if (flag) {
      activity.onFlagEnabled()
    }
  }
}
