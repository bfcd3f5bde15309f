/*
 * Writes static fields by reflection before each test's Application is created, so that a sandbox
 * reused by the next test starts as a new process would. set writes a static field whatever its
 * visibility. setIfBuilt does the same only when the class loads. Each call writes a single field,
 * so the calls don't depend on one another.
 */
package com.bralavia.union

import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Registered in META-INF/services; Robolectric calls it at the start of every test, inside the sandbox and before it
 * creates the manifest's Application. Statics survive from one test to the next in a reused sandbox:
 *  - Tinker.sInstance: a second TinkerInstaller.install would throw "Tinker instance is already set".
 *  - ShareTinkerInternals.processName: Process.myPid() is 0 under Robolectric, so Tinker would find no process name
 *    and count itself outside the main process; the package name is the main process's name.
 *  - the app's own: InitTask.INITIAL (the start chain runs once a process) and EventBus's default instance (EventInit
 *    registers on it), so each test's Application runs the whole chain again; AppForegroundStateManager's instance (it
 *    watches the Application that first initialised it).
 */
class TinkerStaticReset : TestEnvironmentLifecyclePlugin {
    /**
     * Runs before the Application exists, so these values are already in place when its onCreate
     * runs.
     */
    override fun onSetupApplicationState() {
        set(Tinker::class.java, "sInstance", null)
        set(Tinker::class.java, "sInstalled", false)
        set(ShareTinkerInternals::class.java, "processName", "com.bralavia.union")
        set(ShareTinkerInternals::class.java, "isPatchProcess", null)
        setIfBuilt("com.bralavia.component.base.init.InitTask", "INITIAL", false)
        set(org.greenrobot.eventbus.EventBus::class.java, "defaultInstance", null)
        setIfBuilt("com.miretor.stl.util.lifecycle.AppForegroundStateManager", "instance", null)
    }

    /**
     * getDeclaredField sees only fields declared on c itself, not inherited ones. The null
     * receiver addresses a static field, and a wrong name throws NoSuchFieldException, which fails
     * the test.
     */
    private fun set(c: Class<*>, field: String, value: Any?) =
        c.getDeclaredField(field).apply { isAccessible = true }.set(null, value)

    /** Classes that are still left out of the build are skipped. */
    private fun setIfBuilt(className: String, field: String, value: Any?) {
        // Only a missing class is skipped. A class that loads but lacks the field still throws
        // from set.
        val c = try { Class.forName(className) } catch (e: ClassNotFoundException) { return }
        set(c, field, value)
    }
}
