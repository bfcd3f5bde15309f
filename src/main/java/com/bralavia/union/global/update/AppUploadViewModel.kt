/*
 * Downloads an APK into external download storage and then opens the system installer on it. The
 * callback clears any old file on start and posts percentages to progressLiveData. On failure it
 * posts null to resultLiveData, and on completion it hands the file to installApk. Errors reach
 * the user through viewState and are not thrown.
 */
package com.bralavia.union.global.update

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import com.miretor.stl.http.Response
import com.miretor.stl.http.callback.SimpleCallback
import com.miretor.stl.http.exception.HttpException
import com.miretor.stl.http.request.RequestBuilder
import com.bralavia.component.http.Http
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.util.cache.CacheManager
import com.bralavia.union.global.data.AppConfigRepository
import java.io.File
import java.util.Locale

class AppUploadViewModel : BizViewModel() {

    var progressLiveData: MutableLiveData<DownloadProgress> = MutableLiveData()
    var resultLiveData: MutableLiveData<Any> = MutableLiveData()
    private val repository = AppConfigRepository()

    override fun loadData() {
    }

    fun onDestroy() {
    }

    fun downloadApk(url: String) {
        repository.downloadApk(
            url,
            CacheManager.STORAGE_EXTERNAL.getDownloadFile("apk"),
            object : SimpleCallback<File>() {
                override fun onStart() {
                    // Removes any earlier apk file before new bytes arrive, so a stale package is
                    // not left in place.
                    CacheManager.STORAGE_EXTERNAL.deleteDownloadFile("apk")
                }

                override fun onProgress(contentLength: Long, bytesRead: Long) {
                    // Float division gives a fraction: 500,000 of 2,000,000 bytes gives 0.25,
                    // which becomes progress 25. A contentLength of 0 gives NaN or Infinity, which
                    // toInt turns into 0 or Int.MAX_VALUE.
                    val progress = bytesRead * 1.0f / contentLength
                    val progressData = DownloadProgress(
                        contentLength = contentLength,
                        bytesRead = bytesRead,
                        progress = (progress * 100).toInt()
                    )
                    progressLiveData.value = progressData
                }

                override fun onFailure(
                    request: RequestBuilder<*>,
                    t: HttpException
                ) {
                    viewState.showText("下载出错，请稍候再试")
                    resultLiveData.value = null
                }

                override fun onComplete(
                    request: RequestBuilder<*>,
                    responseData: Response<File>
                ) {
                    installApk(responseData.data)
                }
            })
    }

    fun recordUrl(url: String) {
        Http.client.cancel(url)
    }

    private fun installApk(file: File?) {
        try {
            if (file == null) {
                // A null file is thrown as an exception so that the catch below shows the
                // install-failed message.
                throw NullPointerException()
            } else if (!file.exists()) {
                viewState.showText("安装包获取失败,请重新下载...")
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            val source: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val authority = getContext().packageName + ".provider"
                source = FileProvider.getUriForFile(getContext(), authority, file)
                // Lets the installer read the content URI; this replaces all flags, so it must
                // come before addFlags.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            } else {
                source = Uri.fromFile(file)
            }
            if (source != null) {
                intent.setDataAndType(source, "application/vnd.android.package-archive")
                // Required when starting an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                getContext().startActivity(intent)
            } else {
                viewState.showText("安装包异常,请重新下载...")
            }
        } catch (e: Exception) {
            viewState.showText("安装失败,请重新下载...")
        }
    }

    fun formatSize(size: Double): String {
        // Converts bytes to megabytes with two decimals, so 5,242,880 gives "5.00 MB".
        return String.format(Locale.CHINA, "%.2f MB", size / 1024 / 1024)
    }
}
