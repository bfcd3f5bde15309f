/*
 * Runs at splash start: it initialises the registered MisSettings, then clears the
 * RegionRepository cache so no earlier region lists are kept. Both lookups rely on MisAutoBowArrow
 * having registered the implementations first.
 */
package com.bralavia.union.global.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.eastwood.common.mis.MisService
import com.bralavia.union.global.mis.MisSettings
import com.bralavia.union.global.mis.RegionRepository

/**
 * 在启动页初始化 global 模块。
 */
@AutoBowArrow(target = "INIT_IN_SPLASH_ACT")
class InitGlobal : IAutoBowArrow {
    override fun shoot() {
        MisService.getService(MisSettings::class.java).init()
        MisService.getService(RegionRepository::class.java).clearCache()
    }
}
