package com.bralavia.union.base.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.bralavia.component.patch.PatchManager

@AutoBowArrow(target = "INIT_IN_SPLASH_ACT")
class InitTinker: IAutoBowArrow {

    /**
     * The backslash keeps $version as literal text instead of a Kotlin string template.
     */
    private val BASE_PATCH_URL = "https://download.appvendor.example/mobile/android/union/patch/\$version/patch.json"

    override fun shoot() {
        PatchManager.loadPatch(BASE_PATCH_URL)
    }

}
