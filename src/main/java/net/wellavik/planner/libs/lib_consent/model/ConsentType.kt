/*
 * Maps each consent category to the fixed string code that identifies it.
 */
package net.wellavik.planner.libs.lib_consent.model

enum class ConsentType(val code : String) {
    STRICTLY_NECESSARY("C0001"),
    PERFORMANCE("C0002"),
    FUNCTIONAL("C0003"),
    TARGETING("C0004"),
    SOCIAL_MEDIA("C0005");
}
