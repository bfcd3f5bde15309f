package com.miretor.stl.web.webcontainer.callback

import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback

/**
 * 网页调起系统文件选择器的回调函数类
 */
interface FileChooserCallback {
    /**
     *
     * @param uriValueCallback ValueCallback<Uri>
     */
    fun openFileChooser(uriValueCallback: ValueCallback<Uri>?)

    /**
     *
     * @param uriValueCallback ValueCallback<Uri[]>
     */
    fun showFileChooser(uriValueCallback: ValueCallback<Array<Uri>>?)

    /**
     * 取消
     */
    fun cancel()

    /**
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
