package net.wellavik.launcher.presentation.screens.providers.commons.model

/** A row of the filter picker. */
interface ProviderListItem
