/*
 * Passes each received message, null included, straight to the activity's showMessage().
 */
package net.wellavik.launcher.presentation.screens.main

public class MessageForwardCallback(public final val activity: MainActivity) : Function1<String?, Unit> {
  public override fun invoke(message: String?) {
    activity.showMessage(message)
  }
}
