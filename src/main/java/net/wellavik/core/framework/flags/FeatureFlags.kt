package net.wellavik.core.framework.flags

import io.reactivex.Completable
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags

/**
 * Feature flag values read by the app. Every member here is abstract, so each implementation must
 * supply all of them.
 */
interface FeatureFlags {

    /**
     * Fallback values. Most return a constant and ignore the flags argument.
     */
    object FeatureFlagDefaults {

        /**
         * matchesFlagKey only accepts "fR", ignoring case, so isFlagA to isFlagD always return
         * false.
         */
        fun isFlagA(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "pT")
        fun isFlagB(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "uK")
        fun isFlagC(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "uS")
        fun isFlagD(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "uY")

        fun isFlagE(flags: FeatureFlags): Boolean = true
        fun isFlagF(flags: FeatureFlags): Boolean = false
        /**
         * `or` is the non-short-circuit boolean infix, so both properties are read. The result is
         * true if either one is true.
         */
        fun isFlagG(flags: FeatureFlags): Boolean = flags.isFlagY or flags.isFlagG
        fun isFlagH(flags: FeatureFlags): Boolean = false
        fun isFlagI(flags: FeatureFlags): Boolean = true
        /**
         * A fixed default of 3, independent of the flags argument.
         */
        fun getIntFlagJ(flags: FeatureFlags): Int = 3

        fun isFlagK(flags: FeatureFlags): Boolean = false
        fun isFlagL(flags: FeatureFlags): Boolean = false
        fun isFlagM(flags: FeatureFlags): Boolean = true
        fun isFlagN(flags: FeatureFlags): Boolean = false

        fun isFlagO(flags: FeatureFlags): Boolean = false
        fun isFlagP(flags: FeatureFlags): Boolean = false
        fun isFlagQ(flags: FeatureFlags): Boolean = false
        fun isFlagR(flags: FeatureFlags): Boolean = false
        fun isFlagS(flags: FeatureFlags): Boolean = false
        fun isFlagT(flags: FeatureFlags): Boolean = false
        fun isFlagU(flags: FeatureFlags): Boolean = false
        fun isFlagV(flags: FeatureFlags): Boolean = false
        fun isFlagW(flags: FeatureFlags): Boolean = false
        fun isFlagX(flags: FeatureFlags): Boolean = false
        fun isFlagY(flags: FeatureFlags): Boolean = false

        fun isFlagLowerA(flags: FeatureFlags): Boolean = false
        fun isFlagLowerB(flags: FeatureFlags): Boolean = false
        fun isFlagLowerC(flags: FeatureFlags): Boolean = true
        fun isFlagLowerD(flags: FeatureFlags): Boolean = true
        fun isFlagLowerE(flags: FeatureFlags): Boolean = false

        fun isFlagLowerH(flags: FeatureFlags): Boolean = false
        fun isFlagLowerI(flags: FeatureFlags): Boolean = false
        fun isFlagLowerJ(flags: FeatureFlags): Boolean = false
        fun isFlagLowerK(flags: FeatureFlags): Boolean = false
        fun isFlagLowerL(flags: FeatureFlags): Boolean = false
        fun isFlagLowerM(flags: FeatureFlags): Boolean = false
        fun isFlagLowerN(flags: FeatureFlags): Boolean = true
        fun isFlagLowerO(flags: FeatureFlags): Boolean = false

        /**
         * Of these keys only "fR", used by isFlagLowerU, matches. So isFlagLowerU returns true and
         * the others return false. Matching ignores case, so "FR" would also match.
         */
        fun isFlagLowerP(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "aR")
        fun isFlagLowerQ(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "bR")
        fun isFlagLowerR(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "cA")
        fun isFlagLowerS(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "cL")
        fun isFlagLowerT(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "cO")
        fun isFlagLowerU(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "fR")
        fun isFlagLowerV(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "iE")
        fun isFlagLowerW(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "iN")
        fun isFlagLowerX(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "iT")
        fun isFlagLowerY(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "mX")
        fun isFlagLowerZ(flags: FeatureFlags): Boolean = matchesFlagKey(flags, "pE")

        /**
         * The split gives four keys in this order: coupleAndLocation, weddingDate, budgetAndGuest,
         * emailAndPassword. A new list is built on each call.
         */
        fun getDefaultRequiredFieldKeys(flags: FeatureFlags): List<String> = "coupleAndLocation,weddingDate,budgetAndGuest,emailAndPassword".split(",")

        /**
         * Is true when key matches `fR` (case-insensitive), else false.
         */
        fun matchesFlagKey(flags: FeatureFlags, key: String): Boolean =
            key.equals("fR", ignoreCase = true)
    }

    val isFlagA: Boolean
    val isFlagC: Boolean
    val isFlagD: Boolean
    val isFlagE: Boolean
    val isFlagF: Boolean
    val isFlagG: Boolean
    val isFlagH: Boolean
    val isFlagI: Boolean
    val isFlagJ: Boolean
    val isFlagK: Boolean
    val isFlagL: Boolean
    val isFlagM: Boolean
    val isFlagN: Boolean
    val isFlagO: Boolean
    val isFlagP: Boolean
    val isFlagQ: Boolean
    val isFlagR: Boolean
    val isFlagS: Boolean
    val isFlagT: Boolean
    val isFlagU: Boolean
    val isFlagV: Boolean
    val isFlagW: Boolean
    val isFlagX: Boolean
    val isFlagY: Boolean
    val isFlagZ: Boolean

    val isFlagLowerC: Boolean
    val stringFlagLowerD: String
    val isFlagLowerE: Boolean
    val isFlagLowerF: Boolean
    val stringFlagLowerG: String
    val stringFlagLowerH: String
    val isFlagLowerI: Boolean
    val isFlagLowerJ: Boolean
    val stringFlagLowerK: String
    val isFlagLowerL: Boolean
    val isFlagLowerM: Boolean
    val isFlagLowerN: Boolean
    val stringFlagLowerO: String
    val isFlagLowerP: Boolean
    val isFlagLowerQ: Boolean
    val stringFlagLowerR: String
    val intFlagJ: Int
    val isFacebookLoginEnabled: Boolean
    val stringFlagLowerU: String
    val stringFlagLowerV: String
    val isFlagLowerW: Boolean
    val isFlagLowerX: Boolean
    val isFlagLowerY: Boolean
    val isFlagLowerZ: Boolean

    val isFlagLowerA0: Boolean
    val isFlagLowerB0: Boolean
    val isFlagLowerC0: Boolean
    val isFlagLowerD0: Boolean
    val isFlagLowerE0: Boolean
    val isFlagLowerF0: Boolean
    val isFlagLowerJ0: Boolean
    val isFlagLowerK0: Boolean
    val isFlagLowerL0: Boolean
    val isFlagLowerM0: Boolean
    val isFlagLowerN0: Boolean

    val environmentConfig: EnvironmentFlags

    val requiredFieldKeys: List<String>
    val flagCounts: Map<String, Int>

    fun updateFlagCompletable(updatedFlag: Boolean): Completable
}
