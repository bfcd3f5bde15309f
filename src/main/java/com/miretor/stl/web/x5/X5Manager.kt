/*
 * Sets up the X5 web engine through QbSdk and opens local files in its file reader. init switches
 * WebLogger by the debug flag, enables the private class loader setting, registers a download
 * listener and starts environment initialisation with a callback; the listener and the callback
 * only log. getDefault lazily creates one shared instance, and the setters return it so calls can
 * be chained. openFile passes the app package name as menu data and reports failure through
 * negative codes.
 */
package com.miretor.stl.web.x5

import android.app.Application
import android.content.Context
import com.miretor.stl.web.WebLogger
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import com.tencent.smtt.sdk.ValueCallback
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * @Description  x5基础类
 */
class X5Manager {
    private var webVersion: String = "1.0.0"

    fun getWebVersion(): String {
        return this.webVersion
    }

    fun setWebVersion(webVersion: String): X5Manager {
        this.webVersion = webVersion
        return this
    }

    fun init(application: Application, isDebug: Boolean): X5Manager {
        WebLogger.instance.isEnabled = isDebug
        val preferences: MutableMap<String, Any> = HashMap()
        preferences["use_private_classloader"] = true
        QbSdk.initTbsSettings(preferences)
        QbSdk.setTbsListener(X5DownloadListener())
        QbSdk.initX5Environment(application, X5InitCallback())
        return this
    }

    fun openFileByPath(context: Context, filePath: String): Int {
        return openFile(context, File(filePath))
    }

    fun openFile(context: Context, file: File): Int {
        val params = HashMap<String, String>()
        params["local"] = "true"
        val menuData = JSONObject()
        try {
            menuData.put("pkgName", context.applicationContext.packageName)
            params["menuData"] = menuData.toString()
            // A missing file returns -1000 without calling the reader; otherwise the reader's own
            // return value is passed straight through.
            return if (file.exists()) {
                QbSdk.openFileReader(context, file.absolutePath, params, FileReaderCallback.instance)
            } else {
                -1000
            }
        } catch (e: JSONException) {
        }
        // Reached only when building the menu JSON throws, so the caller gets -999.
        return -999
    }

    companion object {
        private var instance: X5Manager? = null

        @JvmStatic
        fun getDefault(): X5Manager {
            // Created on the first call and reused by every later call.
            if (instance == null) {
                instance = X5Manager()
            }
            return instance!!
        }
    }

    class X5InitCallback : QbSdk.PreInitCallback {
        override fun onViewInitFinished(isSuccess: Boolean) {
            // x5內核初始化完成的回调
            WebLogger.instance.debug("加载x5结果:$isSuccess")
        }

        override fun onCoreInitFinished() {
            WebLogger.instance.debug("加载x5完成")
        }
    }

    class X5DownloadListener : TbsListener {
        override fun onDownloadFinish(code: Int) {
            WebLogger.instance.debug("下载x5: onDownloadFinish")
        }

        override fun onInstallFinish(code: Int) {
            WebLogger.instance.debug("下载x5: onInstallFinish")
        }

        override fun onDownloadProgress(progress: Int) {
            WebLogger.instance.debug("下载x5: onDownloadProgress:$progress")
        }
    }

    class FileReaderCallback<T : Any?> : ValueCallback<T> {
        override fun onReceiveValue(value: T) {
            // The value is cast to String? and handed to handleResult, which ignores it.
            handleResult(value as String?)
        }

        fun handleResult(result: String?) {
            // 忽略结果
        }

        companion object {
            /**
             * JvmField exposes the shared callback to Java callers as a plain static field.
             */
            @JvmField
            val instance: FileReaderCallback<String> = FileReaderCallback()
        }
    }
}
