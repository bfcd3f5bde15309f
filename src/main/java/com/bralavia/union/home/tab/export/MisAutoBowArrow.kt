package com.bralavia.union.home.tab.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.eastwood.common.mis.MisService
import com.bralavia.union.home.api.HomeMisIndex
import com.bralavia.union.home.tab.HomeNavigator

/**
 * Bound to the addMisIndex target; shoot passes HomeMisIndex together with HomeNavigator to MisService.register.
 */
@AutoBowArrow(target = "addMisIndex")
class MisAutoBowArrow : IAutoBowArrow {
    override fun shoot() {
        MisService.register(HomeMisIndex::class.java, HomeNavigator::class.java)
    }
}
