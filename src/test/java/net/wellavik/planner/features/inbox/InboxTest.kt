/*
 * Base for the inbox tests: a FeatureTest whose Koin holds the messages, tracking and inbox
 * modules, with the messages module reading the user, tools and core paths under API.
 */
package net.wellavik.planner.features.inbox

import net.wellavik.core.core_domain_messages.di.messagesModule
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.planner.features.API
import net.wellavik.planner.features.FeatureTest
import net.wellavik.planner.features.inbox.presentation.di.inboxModule

abstract class InboxTest : FeatureTest({ messagesModule(API + "user/", API + "tools/", API + "core/", it) }, { trackingModule() }, { inboxModule() })
