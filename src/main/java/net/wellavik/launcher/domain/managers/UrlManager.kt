package net.wellavik.launcher.domain.managers

import java.net.URL

class UrlManager {
    /** True when the URL parses and its host is "open"; malformed URLs yield false. */
    fun isOpenUrl(urlString: String): Boolean {
        // The host comparison is exact and case-sensitive, so a host of "OPEN" gives false.
        return runCatching { URL(urlString) }
            .getOrNull()?.host == "open"
    }

    companion object
}
