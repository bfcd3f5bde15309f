/*
 * Entry activity for external scheme launches. It passes the incoming data URI, or null when there
 * is none, to SplashActivity and finishes at once without showing anything.
 */
package com.bralavia.union.guide

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * 外部 scheme 拉起跳转入口
 */
class SchemeActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var startUrl: String? = null
        if (intent.data != null) {
            startUrl = intent.data?.toString()
        }

        val intent = SplashActivity.createIntent(applicationContext, startUrl)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        startActivity(intent)

        finish()
    }


}
