/*
 * Holds the text for the layer shown after signup and for its vendors, website and invitations
 * items, each with a title, subtitle and action. It is Serializable so it can travel as an Intent
 * extra, and the layer action doubles as the preload link.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.model

import java.io.Serializable

/**
 * The three Visorialist values are optional and are not kept as properties.
 */
class PostSignupConfig(
    val layerTitle: String,
    val layerSubtitle: String,
    val layerAction: String,
    val itemVendorsTitle: String,
    val itemVendorsSubtitle: String,
    val itemVendorsAction: String,
    val itemWebsiteTitle: String,
    val itemWebsiteSubtitle: String,
    val itemWebsiteAction: String,
    // Accepted but not stored
    @Suppress("UNUSED_PARAMETER") itemVisorialistTitle: String? = null,
    @Suppress("UNUSED_PARAMETER") itemVisorialistSubtitle: String? = null,
    @Suppress("UNUSED_PARAMETER") itemVisorialistAction: String? = null,
    val itemInvitationsTitle: String,
    val itemInvitationsSubtitle: String,
    val itemInvitationsAction: String
) : Serializable {
    /** The page the layer's main button opens, loaded while the layer shows. */
    fun getPreloadLink(): String = layerAction
}
