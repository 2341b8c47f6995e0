package net.wellavik.core.core_domain_user.domain.entities.sharecountdown

/** The countdown to the wedding that the user can share: days left, its text and its page. */
class ShareCountdownEntity(val days: Int? = null, val text: String? = null, val url: String? = null)
