/*
 * Serves feature flags and remote texts by looking up fixed keys in Firebase Remote Config, and
 * prepares that config through fetchWithDefaults. Each flag or text getter maps to one key and
 * goes through isFlagEnabled or getRemoteString, which read the default FirebaseRemoteConfig
 * instance. fetchWithDefaults installs defaults and settings on the instance passed to the
 * constructor. Until defaults are set or values activated, Remote Config answers false for
 * booleans and an empty string for strings. The Completable from fetchWithDefaults completes
 * whether or not the fetch worked, so subscribers learn only that fetching is over.
 */
package net.wellavik.launcher.environment.classes

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.schedulers.Schedulers
import net.wellavik.launcher.environment.interfaces.FeatureFlags
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RemoteConfigFeatureFlags constructor(private val remoteConfig: FirebaseRemoteConfig) : FeatureFlags {

    /**
     * Minimum age of cached values before Remote Config fetches again: 200 minutes, which is 12000
     * seconds. Fetches inside that window are answered from the cache.
     */
    private val minimumFetchIntervalSeconds: Long = TimeUnit.MINUTES.toSeconds(200)
    /**
     * A fetch that takes longer than 10 seconds fails, and onFetchComplete logs that failure and
     * then completes anyway.
     */
    private val fetchTimeoutSeconds: Long = 10

    override fun isNativeVendorCatalogEnabled(): Boolean = isFlagEnabled("native_vendor_catalog_enabled")

    override fun isWebCardOnTop(): Boolean = isFlagEnabled("web_card_on_top")

    override fun isNativeHomescreenEnabled(): Boolean = isFlagEnabled("native_homescreen_enabled")

    override fun isNativeChecklistEnabled(): Boolean = isFlagEnabled("native_checklist_enabled")

    override fun isNativeGuestlistEnabled(): Boolean = isFlagEnabled("native_guestlist_enabled")

    override fun isOptionalDateOnboarding(): Boolean = isFlagEnabled("optional_date_onboarding")

    override fun isNativeInboxConversationEnabled(): Boolean = isFlagEnabled("native_inbox_conversation_enabled")

    override fun isWebMixTestEnabled(): Boolean = isFlagEnabled("web_mix_test_enabled")

    override fun isCmpEnabled(): Boolean = isFlagEnabled("cmp_enabled")

    override fun isAddGuestTextfieldEnabled(): Boolean = isFlagEnabled("add_guest_textfield_enabled")

    override fun isHappyMomentsEnabledNew(): Boolean = isFlagEnabled("happy_moments_enabled_new")

    override fun isNativeSettingsEnabled(): Boolean = isFlagEnabled("native_settings_enabled")

    override fun isFacebookLoginEnabled(): Boolean = isFlagEnabled("facebook_login_enabled")

    override fun isShowPostSignupLayer(): Boolean = isFlagEnabled("show_post_signup_layer")

    override fun isFabChecklistEnabled(): Boolean = isFlagEnabled("fab_checklist_enabled")

    override fun isRoleFieldOnTop(): Boolean = isFlagEnabled("role_field_on_top")

    override fun isDeferredDeepLinkEnabled(): Boolean = isFlagEnabled("deferred_deep_link_enabled")

    override fun isGuestlistRsvpEnabled(): Boolean = isFlagEnabled("guestlist_rsvp_enabled")

    override fun isNewTaskSummaryEnabled(): Boolean = isFlagEnabled("new_task_summary_enabled")

    override fun isNativeAuthEnabled(): Boolean = isFlagEnabled("native_auth_enabled")

    override fun isNativeVendorBasicCatalogEnabled() = isFlagEnabled("native_vendor_basic_catalog_enabled")

    override fun isNavigationV2Enabled(): Boolean = isFlagEnabled("navigation_v2_enabled")

    override fun isNativeHomescreenV2(): Boolean = isFlagEnabled("native_homescreen_v2")

    override fun isCovid19BannerEnabled(): Boolean = isFlagEnabled("covid19_banner_enabled")

    override fun isFixedNavigationBarsEnabled(): Boolean = isFlagEnabled("fixed_navigation_bars_enabled")

    override fun isPaperEnabled(): Boolean = isFlagEnabled("paper_enabled")

    override fun isDiscussionButtonSquare(): Boolean = isFlagEnabled("discussion_button_square")

    override fun getUpgradeMinimumVersion(): String = getRemoteString("upgrade_minimum_version")

    override fun getUpdateRecommendationAlertVersion(): String = getRemoteString("update_recommendation_alert_version")

    override fun getUpgradeScreenMessage(): String = getRemoteString("upgrade_screen_message")

    override fun getUpgradeScreenAppstoreUrl(): String = getRemoteString("upgrade_screen_appstore_url")

    override fun getUpgradeScreenTitle(): String = getRemoteString("upgrade_screen_title")

    override fun getUpgradeScreenIconUrl(): String = getRemoteString("upgrade_screen_icon_url")

    override fun getContestVendorsText(): String = getRemoteString("contest_vendors_text")

    override fun getUpgradeScreenActionTitle(): String = getRemoteString("upgrade_screen_action_title")

    /**
     * The remote text is converted with toInt, so a value that is not a decimal integer throws
     * NumberFormatException to the caller.
     */
    override fun getMinimumUsernameLength(): Int = getRemoteString("minimum_username_length").toInt()

    /**
     * Reads FirebaseRemoteConfig.getInstance() rather than the remoteConfig field, and
     * getRemoteString below does the same.
     */
    fun isFlagEnabled(key: String): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(key)

    fun getRemoteString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

    override fun fetchWithDefaults(defaultMap: Map<String, Any>, shouldFetch: Boolean): Completable {
        // Both setters run when fetchWithDefaults is called, not on subscription. Their Tasks are
        // not awaited before the fetch below may start.
        remoteConfig.setDefaultsAsync(defaultMap)

        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(minimumFetchIntervalSeconds)
                .setFetchTimeoutInSeconds(fetchTimeoutSeconds)
                .build()
        )

        // The fetch itself starts only when the Completable is subscribed, on the io scheduler.
        // onErrorComplete turns any error into normal completion.
        return Completable.create { completableSubscriber ->

            if (shouldFetch) {
                // fetchAndActivate makes fetched values visible to the getters as soon as the Task
                // finishes. The listener runs on success and failure alike.
                remoteConfig.fetchAndActivate()
                    .addOnCompleteListener { onFetchComplete(completableSubscriber, it) }
            } else {
                // Without a fetch, getters keep returning the defaults or whatever values were
                // activated earlier.
                completableSubscriber.onComplete()
            }
        }.subscribeOn(Schedulers.io())
            .onErrorComplete()
    }

    /**
     * Only the log line tells success from failure, and the emitter completes in both cases.
     */
    private fun onFetchComplete(completableSubscriber: CompletableEmitter, task: Task<Boolean>) {
        Timber.tag("REMOTE_CONFIG").d("Fetch ${if (task.isSuccessful) "Succeeded" else "Failed"}")
        completableSubscriber.onComplete()
    }

}
