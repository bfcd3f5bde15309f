/*
 * Fetches a hot-fix patch from a URL and hands it to Tinker. The call path is loadPatch, then
 * fetchPatch, then downloadPatch, and its callback calls applyPatch. The patch is stored under the
 * cache directory's "patch" folder and named by a hash of the URL. A cached, non-empty file is
 * passed to the callback at once on the caller's thread. Otherwise it is downloaded asynchronously
 * by OkHttp, and the callback runs on OkHttp's thread.
 */
package com.bralavia.component.patch

import androidx.annotation.Nullable

import com.miretor.stl.tinker.TinkerManager
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.hash.HashUtils
import com.bralavia.component.util.AppContext

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object PatchManager {

    fun loadPatch(patchUrl: String) {
        // An empty URL only logs an error; nothing is downloaded or installed.
        if (StringUtils.isEmpty(patchUrl)) {
            Logger.e("PATCH- 补丁地址不存在！")
            return
        }

        fetchPatch(patchUrl)
    }

    private fun fetchPatch(s: String) {
        val dir = File(AppContext.getContext().cacheDir, "patch")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        downloadPatch(s, dir, object : DownloadCallback<File> {
            override fun onResult(patchInfo: File) {
                applyPatch(patchInfo)
            }
        })
    }

    private fun downloadPatch(s: String, file: File, callback: DownloadCallback<File>) {
        // The same URL always maps to the same file name, so a repeated loadPatch call with that
        // URL reuses the earlier download without network access.
        val patchInfo = File(file, HashUtils.hash(s))
        // A zero-length file is not treated as cached and is downloaded again.
        if (patchInfo.exists() && patchInfo.length() > 0) {
            callback.onResult(patchInfo)
            return
        }

        Logger.d("PATCH- 开始下载补丁:$s")

        // A new client is built on each download, with 10-minute connect, read and write timeouts.
        val client = OkHttpClient.Builder().build()
                .newBuilder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .build()

        val request = Request.Builder()
                .get()
                .url(s)
                .build()
        // On a network failure the error is only logged, and a non-successful HTTP status ends
        // silently; in both cases the callback is never invoked.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.exception("PATCH- 补丁下载失败:", e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    val inputStream: InputStream? = response.body?.byteStream()
                    // The body is written to a ".tmp" file first, so an interrupted download never
                    // carries the final name that the cache check above accepts.
                    val tmpFile = File(file, patchInfo.name + ".tmp")
                    val outputStream: FileOutputStream? = FileOutputStream(tmpFile)
                    try {
                        inputStream.use { input ->
                            outputStream.use { output ->
                                var b = 0
                                // Copies the body byte by byte until read returns -1.
                                while (input?.read().also { b = it!! } != -1) {
                                    output?.write(b)
                                }
                            }
                        }
                        tmpFile.renameTo(patchInfo)
                        callback.onResult(patchInfo)
                    } catch (t: Throwable) {
                        // On any error the temp file is deleted and the callback is skipped, so a
                        // later call retries the download.
                        tmpFile.delete()
                        Logger.exception("patch-补丁下载失败", t)
                    }
                }
            }
        })
    }

    private fun applyPatch(file: File?) {
        if (file == null || !file.exists()) {
            return
        }

        // Empty files are deleted instead of installed.
        if (file.length() > 0) {
            TinkerManager.getInstance().installPatch(file)
        } else {
            file.delete()
        }
    }

    interface DownloadCallback<T> {
        fun onResult(@Nullable result: T)
    }
}
