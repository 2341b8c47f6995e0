/*
 * Builds a snapshot of debug overrides from preferences. Environment endpoints are read as
 * nullable strings under fixed keys. Every feature toggle is read through readBooleanOrNull under
 * a key taken from a string resource, so null means the toggle was never stored, not that it is
 * off. The groups and a map of all boolean entries are then put together into one Serializable
 * object.
 */
package net.wellavik.planner.libs.lib_debug_settings

import android.content.Context
import android.content.SharedPreferences
import java.io.Serializable
import org.koin.core.component.KoinComponent

/**
 * Inside each group every value is nullable, so callers can tell an unset override from an
 * explicit one. Each nested group also implements Serializable, because Java serialization of this
 * object would fail on any field whose type does not.
 */
class DebugSettings(
    val environment: EnvironmentSettings,
    val onboarding: OnboardingSettings,
    val home: HomeSettings,
    val tools: ToolsSettings,
    val catalog: CatalogSettings,
    val auth: AuthSettings,
    val navigation: NavigationSettings,
    val reviews: ReviewsSettings,
    val analytics: AnalyticsSettings,
    /** Overrides of the app's own flags, by their Remote Config key. */
    val appFlags: Map<String, Boolean> = emptyMap(),
) : Serializable {

    /**
     * Each endpoint is null when its preference has never been written, since load reads them with
     * a null default.
     */
    class EnvironmentSettings(
        val mobileWeb: String?,
        val web: String?,
        val api: String?,
        val nativeApi: String?,
    ) : Serializable

    /**
     * The three onboarding toggles are read under keys from string resources; any toggle never
     * written stays null.
     */
    class OnboardingSettings(
        val optionalDate: Boolean?,
        val roleAsFirstInput: Boolean?,
        val multistepSignup: Boolean?,
    ) : Serializable

    class HomeSettings(
        val nativeHome: Boolean?,
        val redesignV2: Boolean?,
        val userSettings: Boolean?,
        val webCardOnTop: Boolean?,
    ) : Serializable

    /**
     * Holds eight tool toggles, each read independently under its own resource key, so any mix of
     * null, true and false is possible.
     */
    class ToolsSettings(
        val nativeInbox: Boolean?,
        val nativeChecklist: Boolean?,
        val nativeGuestlist: Boolean?,
        val rsvp: Boolean?,
        val paper: Boolean?,
        val toolsOption6: Boolean?,
        val fabChecklist: Boolean?,
        val showInputToAddGuest: Boolean?,
    ) : Serializable

    class CatalogSettings(
        val nativeCatalog: Boolean?,
        val spotlights: Boolean?,
    ) : Serializable

    class AuthSettings(
        val authNative: Boolean?,
        val postSignupLayer: Boolean?,
        val cmp: Boolean?,
        val facebookLoginEnabled: Boolean?,
    ) : Serializable

    class NavigationSettings(
        val navigationV2: Boolean?,
        val fixedBars: Boolean?,
    ) : Serializable

    class ReviewsSettings(
        val happyMoments: Boolean?,
    ) : Serializable

    class AnalyticsSettings(
        val trackingDebugging: Boolean?,
    ) : Serializable

    /**
     * Because load lives on the companion, callers use DebugSettings.load(context) and need no
     * instance.
     */
    companion object : KoinComponent {

        // Returns null when the key has never been stored.
        private fun readBooleanOrNull(preferences: SharedPreferences, key: String): Boolean? {
            // getBoolean requires a default, so false is read first and only kept when contains
            // confirms the key exists. A stored false gives false, and an absent key gives null. A
            // key stored with a non-boolean value makes getBoolean throw ClassCastException before
            // contains is checked.
            val value = preferences.getBoolean(key, false)
            return if (preferences.contains(key)) value else null
        }

        /**
         * Reads the preferences again for each value instead of caching them. With nothing stored,
         * every string and toggle comes back null and appFlags is empty.
         */
        @Suppress("LongMethod")
        fun load(context: Context): DebugSettings {
            // These keys are literal strings, while the toggle keys below are resolved from string
            // resources. Changing such a resource changes which preference a toggle reads.
            val environment = EnvironmentSettings(
                mobileWeb = DebugPreferences.preferences(context).getString("mobileWebEnvironment", null),
                web = DebugPreferences.preferences(context).getString("webEnvironment", null),
                api = DebugPreferences.preferences(context).getString("apiEnvironment", null),
                nativeApi = DebugPreferences.preferences(context).getString("nativeApiEnvironment", null)
            )

            // Example: if only the optional-date key holds true, optionalDate is true while
            // roleAsFirstInput and multistepSignup stay null.
            val onboarding = OnboardingSettings(
                optionalDate = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.onboardingOptionalDate)
                ),
                roleAsFirstInput = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.onboardingRoleAsFirstInput)
                ),
                multistepSignup = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.onboardingMultistepSignup)
                )
            )

            val home = HomeSettings(
                nativeHome = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.debugValueKeyHomeNative)
                ),
                redesignV2 = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.debugValueKeyHomeRedesignV2)
                ),
                userSettings = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.debugValueKeyHomeUserSettings)
                ),
                webCardOnTop = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.debugValueKeyHomeWebCardOnTop)
                )
            )

            // Every key here is resolved through context.getString, so the stored key text is
            // whatever the resource holds.
            val tools = ToolsSettings(
                nativeInbox = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.toolsNativeInbox)
                ),
                nativeChecklist = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.toolsNativeChecklist)
                ),
                nativeGuestlist = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.toolsNativeGuestlist)
                ),
                rsvp = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.debugValueKeyToolsRsvp)
                ),
                paper = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.debugValueKeyToolsPaper)
                ),
                toolsOption6 = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.toolsOption6)
                ),
                fabChecklist = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.toolsFabChecklist)
                ),
                showInputToAddGuest = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.showInputToAddGuest)
                )
            )

            // spotlights is read under its own key, independent of nativeCatalog, so it can be set
            // while nativeCatalog is null.
            val catalog = CatalogSettings(
                nativeCatalog = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.catalogNative)
                ),
                spotlights = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.catalogNativeWithSpotlights)
                )
            )

            // A toggle stored as false comes back false, not null, so an explicit off stays
            // distinct from an unset value.
            val auth = AuthSettings(
                authNative = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.authNative)
                ),
                postSignupLayer = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.authPostSignupLayer)
                ),
                cmp = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.debugValueKeyAuthCmp)
                ),
                facebookLoginEnabled = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.facebookLoginEnabled)
                )
            )

            val navigation = NavigationSettings(
                navigationV2 = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.navigationV2)
                ),
                fixedBars = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.navigationFixedBars)
                )
            )

            val reviews = ReviewsSettings(
                happyMoments = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.reviewsHappyMoments)
                )
            )

            val analytics = AnalyticsSettings(
                trackingDebugging = readBooleanOrNull(
                    DebugPreferences.preferences(context),
                    context.getString(StringResources.analyticsTrackingDebugging)
                )
            )

            // appFlags keeps every boolean entry in the preferences, so the keys already read into
            // the groups above show up here as well. Non-boolean entries, such as the environment
            // strings, are dropped by filterValues, and mapValues only narrows the value type. For
            // example, apiEnvironment holding a string plus one toggle key holding true give a map
            // with just that toggle key.
            return DebugSettings(
                environment = environment,
                onboarding = onboarding,
                home = home,
                tools = tools,
                catalog = catalog,
                auth = auth,
                navigation = navigation,
                reviews = reviews,
                analytics = analytics,
                appFlags = DebugPreferences.preferences(context).all.filterValues { it is Boolean }.mapValues { it.value as Boolean }
            )
        }
    }
}
