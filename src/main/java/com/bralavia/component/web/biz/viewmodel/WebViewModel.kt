/*
 * Reads the local web folder and start page from the page parameters and builds the URL to load
 * from them.
 */
package com.bralavia.component.web.biz.viewmodel

import android.text.TextUtils
import com.bralavia.component.page.BizViewModel

class WebViewModel: BizViewModel() {

    var folder: String? = null
    var startPage: String? = null

    override fun init() {
        super.init()
        folder = getParamsBundle().getString("webFolder")
        startPage = getParamsBundle().getString("webStartPage")
    }

    override fun loadData() {

    }

    fun resolveUrl(url: String): String {
        var newUrl: String = url
        if (!TextUtils.isEmpty(folder)) {
            val index: Int = folder!!.lastIndexOf("/")
            // The added trailing slash is stored back into folder, so later calls don't append it
            // again.
            if (index != folder!!.length - 1) {
                folder = "$folder/"
            }

            newUrl = if (folder!!.startsWith("file://")) {
                "${folder!!}${startPage!!}"
            } else {
                "file://$folder$startPage"
            }
        } else if (TextUtils.isEmpty(url)) {
            newUrl = ""
        }
        return newUrl
    }
}
