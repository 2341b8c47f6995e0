package net.wellavik.launcher.presentation.screens.main

import net.wellavik.planner.features.reviews.managers.HappyMomentsManager

public class ReviewPromptCallback(public final val activity: MainActivity) : Function1<Boolean, Unit> {
  /**
   * The Boolean argument is never read; every call may offer the prompt.
   */
  public override fun invoke(value: Boolean) {
    // The manager is always resolved; it is only used while the reporter is enabled.
    var manager: HappyMomentsManager? = activity.happyMomentsManager
    // A disabled reporter blocks the prompt.
    if (!activity.nonFatalErrorReporter.isEnabled()) {
      manager = null
    }

    if (manager != null) {
      manager.maybeShowHappyMoment(ReviewDoneTrackingAction(activity))
    }
  }
}
