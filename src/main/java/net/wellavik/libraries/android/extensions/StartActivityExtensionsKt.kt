/*
 * Starts an activity carrying a data Uri and can finish the caller.
 */
package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens [destinationActivity] with [data] as the intent's data. With [finish], the calling activity
 * is finished after starting it; a context that is no activity starts a new task.
 */
fun Context.startActivityWithData(destinationActivity: Class<out Activity>, data: Uri, finish: Boolean) {
    val intent = Intent(this, destinationActivity).setData(data)
    // The platform throws when a non-activity context starts an activity without a new task.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    // Only an activity can be finished.
    if (finish) (this as? Activity)?.finish()
}
