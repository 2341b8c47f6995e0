/*
 * No-argument action that fires the wrapped EventTrigger each time it is invoked.
 */
package net.wellavik.launcher.presentation.screens.main

import net.wellavik.libraries.lib_events.model.EventTrigger

public class EventTriggerAction(public final val trigger: EventTrigger) : Function0<Unit> {
  public override fun invoke() {
    trigger.trigger()
  }
}
