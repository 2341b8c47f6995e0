/*
 * Adjusts the Robolectric runner for each test. beforeTest writes ANDROID_ID into the sandbox's
 * secure settings, keeps the sandbox's test environment and switches provider installation on, all
 * before handing over to Robolectric, whose beforeTest creates the Application. finallyAfterTest
 * switches installation off before Robolectric's own cleanup.
 */
package net.wellavik.launcher.start

import android.content.ContentResolver
import android.provider.Settings
import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowSettings

/**
 * Robolectric's runner, set to start the app as a device does: the device has an ANDROID_ID (Robolectric leaves it
 * unset), and the manifest's content providers are installed before the Application's onCreate (Firebase starts from
 * its provider). Both are set before each test's Application is created; the provider setting is put back after.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Kept from beforeTest so finallyAfterTest reaches the same environment; while it is null,
     * installProviders does nothing.
     */
    private var environment: Any? = null

    private fun installProviders(install: Boolean) = environment?.let {
        // getMethod matches parameter types exactly, so the lookup names the primitive boolean.
        it.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(it, install)
    }

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // The class is loaded through the sandbox, so the value lands where the test's code reads
        // it; the first null is the static call's receiver and the second is the ContentResolver
        // argument.
        sandbox.bootstrappedClass<Any>(ShadowSettings.ShadowSecure::class.java)
            .getDeclaredMethod("putString", sandbox.bootstrappedClass<Any>(ContentResolver::class.java), String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(null, null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        environment = (sandbox as AndroidSandbox).testEnvironment
        installProviders(true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        installProviders(false)
        super.finallyAfterTest(method)
    }
}
