/*
 * Action that, when invoked, sends one fixed analytics event string through the activity's
 * analyticsUtils.track().
 */
package net.wellavik.launcher.presentation.screens.main

public class GuestAddedTrackingAction(public final val activity: MainActivity) : Function0<Unit> {
  public override fun invoke() {
    activity.analyticsUtils.track("ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+i-add_guest+native', 0, 1);")
  }
}
