/*
 * Action that, when invoked, hands a fixed analytics event string to
 * analyticsUtils.trackInWebView() instead of track().
 */
package net.wellavik.launcher.presentation.screens.main

public class ReviewDoneTrackingAction(public final val activity: MainActivity) : Function0<Unit> {
  public override fun invoke() {
    activity.analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+i-done_task+native', 0, 1);")
  }
}
