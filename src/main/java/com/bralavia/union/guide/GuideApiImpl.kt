/*
 * Implements GuideApi by building the splash intent through SplashActivity.createIntent;
 * clearAppState ignores its context and calls openHomeTab with tab 0.
 */
package com.bralavia.union.guide

import android.content.Context
import android.content.Intent
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.guide.api.GuideApi

class GuideApiImpl: GuideApi {

    override fun createSplashIntent(context: Context, startUrl: String): Intent {
        return SplashActivity.createIntent(context, startUrl)
    }

    override fun clearAppState(context: Context) {
        CommonUtils.openHomeTab(0)
    }


}
