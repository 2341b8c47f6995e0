/*
 * Routes to the activity's onLoggedIn() or onLoggedOut(), depending on the stored event's current
 * value.
 */
package net.wellavik.launcher.presentation.screens.main

import net.wellavik.libraries.lib_events.model.Event

public class LoginStateCallback(public final val event: Event<Boolean>, public final val activity: MainActivity) : Function1<Boolean, Unit> {
  public override fun invoke(value: Boolean) {
    // The callback argument is not read; the branch follows event.value alone.
    if (event.value) {
      activity.onLoggedIn()
    } else {
      activity.onLoggedOut()
    }
  }
}
