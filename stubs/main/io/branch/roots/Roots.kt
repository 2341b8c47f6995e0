// Stand-in for Branch Roots (io.branch.roots), the Branch library that opens links in other installed apps. Maven
// doesn't serve it (it is in none of the Branch SDK versions served). Under Robolectric no other app is installed,
// so there is nothing to route links to.
package io.branch.roots

import android.app.Application

class Roots {
    companion object {
        /** Routes the app's links to the apps that handle them: none are installed here. */
        @JvmStatic
        fun enableDeeplinkRouting(application: Application) = Unit
    }
}
