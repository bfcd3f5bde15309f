/*
 * Runs at the splash-screen init target and asks PatchManager to load a patch descriptor, using a
 * URL that includes the app's current version name.
 */
package com.bralavia.union.base.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.bralavia.component.patch.PatchManager
import com.bralavia.component.util.AppContext
import com.miretor.stl.util.AppUtils

@AutoBowArrow(target = "INIT_IN_SPLASH_ACT")
class InitTinker: IAutoBowArrow {

    /**
     * The version name is read once, when the instance is constructed, and is interpolated into
     * the path.
     */
    private val BASE_PATCH_URL = "https://download.appvendor.example/mobile/android/union/patch/${AppUtils.getVersionName(AppContext.getContext())}/patch.json"

    override fun shoot() {
        PatchManager.loadPatch(BASE_PATCH_URL)
    }

}
