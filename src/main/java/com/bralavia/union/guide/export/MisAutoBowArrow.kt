/*
 * Registers GuideApiImpl as the GuideApi implementation with MisService when shoot runs, so
 * callers can fetch it through MisService.getService.
 */
package com.bralavia.union.guide.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.eastwood.common.mis.MisService
import com.bralavia.union.guide.GuideApiImpl
import com.bralavia.union.guide.api.GuideApi

/**
 * 对外暴露自动ARROW
 */
@AutoBowArrow(target = "addMisIndex")
class MisAutoBowArrow : IAutoBowArrow {
    /**
     * 射箭(添加ARROW)
     */
    override fun shoot() {
        MisService.register(GuideApi::class.java,GuideApiImpl::class.java)
    }
}
