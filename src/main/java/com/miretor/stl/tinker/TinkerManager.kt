/*
 * Holds one process-wide instance whose init has to run first: until init stores the
 * ApplicationLike, installPatch and onUncaughtException return without doing anything. Load
 * results go from Tinker to the inner LoadReporter and on to callback, and patch installs go
 * through DefaultPatchListener and TinkerResultService. The quick-crash count is kept in
 * SharedPreferences so that it survives the crashes it counts.
 */
package com.miretor.stl.tinker

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.listener.DefaultPatchListener
import com.tencent.tinker.lib.patch.UpgradePatch
import com.tencent.tinker.lib.reporter.DefaultLoadReporter
import com.tencent.tinker.lib.reporter.DefaultPatchReporter
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.lib.util.TinkerLog
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals
import java.io.File

/**
 * Installs Tinker for the application, hands patch files to it and reports its results to the
 * [TinkerCallback]. A patch that makes the app crash [MAX_QUICK_CRASHES] times within
 * [QUICK_CRASH_MILLIS] of starting is removed.
 */
class TinkerManager private constructor() {

    companion object {
        private const val TAG = "TinkerManager"
        private const val PREFS = "tinker_crash"
        private const val KEY_CRASH_COUNT = "quick_crash_count"
        private const val QUICK_CRASH_MILLIS = 10_000L
        private const val MAX_QUICK_CRASHES = 3

        private var instance: TinkerManager? = null

        @JvmStatic
        fun getInstance(): TinkerManager {
            // Creates the instance on the first call and returns that same one afterwards.
            if (instance == null) {
                instance = TinkerManager()
            }
            return instance!!
        }
    }

    private var applicationLike: ApplicationLike? = null

    var callback: TinkerCallback? = null
        private set

    /**
     * Installs Tinker for [applicationLike] unless Tinker is installed already; [debug] turns
     * Tinker's log on.
     */
    fun init(debug: Boolean, applicationLike: ApplicationLike, callback: TinkerCallback) {
        // These are stored before the installed check, so calling init again replaces the callback
        // that LoadReporter reads at each report.
        this.applicationLike = applicationLike
        this.callback = callback
        if (Tinker.isTinkerInstalled()) {
            return
        }
        val context = applicationLike.application
        if (debug) {
            // Set before install so Tinker's install-time logging already goes to logcat.
            TinkerInstaller.setLogIml(DebugLog())
        }
        TinkerInstaller.install(
            applicationLike, LoadReporter(context), DefaultPatchReporter(context),
            DefaultPatchListener(context), TinkerResultService::class.java, UpgradePatch()
        )
    }

    /**
     * Hands a downloaded patch to Tinker; the result arrives through TinkerResultService.
     */
    fun installPatch(patch: File) {
        // Before init this returns silently and the patch file is ignored.
        val appLike = applicationLike ?: return
        TinkerInstaller.onReceiveUpgradePatch(appLike.application, patch.absolutePath)
    }

    /**
     * Counts a crash soon after a start with a loaded patch; at the limit the patch is removed
     * and the other processes are stopped, so the next start runs without it.
     */
    fun onUncaughtException(t: Throwable?) {
        val appLike = applicationLike ?: return
        // A start without a loaded patch leaves the counter untouched.
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(appLike)) {
            return
        }
        val uptime = SystemClock.elapsedRealtime() - appLike.applicationStartElapsedTime
        val prefs = appLike.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Only consecutive quick crashes count: one crash 10 seconds or more after start resets
        // the count to 0.
        if (uptime >= QUICK_CRASH_MILLIS) {
            // commit rather than apply writes synchronously, so the value is stored before the
            // crashing process ends.
            prefs.edit().putInt(KEY_CRASH_COUNT, 0).commit()
            return
        }
        val count = prefs.getInt(KEY_CRASH_COUNT, 0) + 1
        // Trace: crashes 2s, 4s and 3s after three starts store 1, then 2, then reach 3. That
        // resets the count, removes the patch and stops the other processes.
        if (count >= MAX_QUICK_CRASHES) {
            Log.e(TAG, "patch crashed $count times at start, cleaning it", t)
            prefs.edit().putInt(KEY_CRASH_COUNT, 0).commit()
            TinkerApplicationHelper.cleanPatch(appLike)
            ShareTinkerInternals.killAllOtherProcess(appLike.application)
        } else {
            prefs.edit().putInt(KEY_CRASH_COUNT, count).commit()
        }
    }

    private inner class LoadReporter(context: Context) : DefaultLoadReporter(context) {
        override fun onLoadResult(patchDirectory: File?, loadCode: Int, cost: Long) {
            // Calling super first keeps Tinker's default load reporting. callback is read at call
            // time, so one set by a later init is used.
            super.onLoadResult(patchDirectory, loadCode, cost)
            callback?.onLoadResult(loadCode, cost)
        }
    }

    private class DebugLog : TinkerLog.TinkerLogImp {
        override fun v(tag: String?, format: String?, vararg params: Any?) {
            Log.v(tag, message(format, params))
        }

        override fun i(tag: String?, format: String?, vararg params: Any?) {
            Log.i(tag, message(format, params))
        }

        override fun w(tag: String?, format: String?, vararg params: Any?) {
            Log.w(tag, message(format, params))
        }

        override fun d(tag: String?, format: String?, vararg params: Any?) {
            Log.d(tag, message(format, params))
        }

        override fun e(tag: String?, format: String?, vararg params: Any?) {
            Log.e(tag, message(format, params))
        }

        override fun printErrStackTrace(tag: String?, tr: Throwable?, format: String?, vararg params: Any?) {
            Log.e(tag, message(format, params), tr)
        }

        /**
         * A null format logs "". With no params the format is logged as is, since String.format
         * would throw on a lone % or on a %d with no argument.
         */
        private fun message(format: String?, params: Array<out Any?>): String {
            if (format == null) {
                return ""
            }
            return if (params.isEmpty()) format else String.format(format, *params)
        }
    }
}
