/*
 * Builds the countdown home-screen widgets, whose tap target always opens the launcher activity.
 * onUpdate resolves that activity through Koin and wraps an intent carrying the subclass's extra
 * in a PendingIntent. It then pushes one RemoteViews to all the given widget ids.
 * createUpdateIntent builds the broadcast that, once sent, makes onUpdate run for every placed
 * widget of a given subclass.
 */
package net.wellavik.planner.features.widgets.providers.countdown

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import net.mariages.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * A home-screen widget that opens the app at its launcher screen, telling it through [openExtra] which widget
 * was tapped.
 */
abstract class CountdownWidgetProvider(private val openExtra: String) : AppWidgetProvider(), KoinComponent {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Resolved on every update under the qualifier registered by widgetsModule. Koin's get
        // throws if that module was not loaded.
        val launcher = get<Class<out Activity>>(named("widgetLauncherActivity"))
        val open = Intent(context, launcher).putExtra(openExtra, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The intents differ only in their extra, and PendingIntent matching ignores extras. The
        // request code from openExtra's hash keeps each subclass's PendingIntent apart, so one
        // widget's tap doesn't carry the other's extra.
        val pending = PendingIntent.getActivity(context, openExtra.hashCode(), open, PendingIntent.FLAG_IMMUTABLE)
        val views = RemoteViews(context.packageName, R.layout.widget_countdown).apply {
            setOnClickPendingIntent(R.id.widget_countdown, pending)
        }
        // Every id gets the same views, so all placed widgets of a subclass behave alike.
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    companion object {
        /** The broadcast that has every placed widget of [widget] drawn again. */
        fun createUpdateIntent(context: Context, widget: Class<out CountdownWidgetProvider>): Intent {
            // Ids of every placed widget of that class; with none placed, the broadcast carries an
            // empty array.
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, widget))
            return Intent(context, widget)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        }
    }
}

/**
 * The two sizes differ only in the extra key they put on the launch intent.
 */
class SmallCountdownWidget : CountdownWidgetProvider("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL")

class MediumCountdownWidget : CountdownWidgetProvider("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM")
