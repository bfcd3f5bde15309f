/*
 * Contract for creating the guide module's splash intent and resetting app state.
 */
package com.bralavia.union.guide.api

import android.content.Context
import android.content.Intent

interface GuideApi {

    fun createSplashIntent(context: Context, startUrl: String): Intent

    fun clearAppState(context: Context)

}
