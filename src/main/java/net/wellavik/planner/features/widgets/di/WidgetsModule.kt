/*
 * Registers the widgets' launcher activity under a name qualifier that CountdownWidgetProvider
 * resolves by the same name.
 */
package net.wellavik.planner.features.widgets.di

import android.app.Activity
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** [launcherActivity] is the screen a tap on a widget opens. */
fun widgetsModule(launcherActivity: Class<out Activity>) = module {
    single<Class<out Activity>>(named("widgetLauncherActivity")) { launcherActivity }
}
