/*
 * Registers UnreadCountProvider with MisService as the implementation of UnreadCountSource when
 * shoot runs; the annotation ties this class to the "addMisIndex" target.
 */
package com.bralavia.union.message.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.bralavia.union.message.UnreadCountProvider
import com.bralavia.union.message.api.UnreadCountSource

/**
 * Classname:  mis 模块的自动接线员
 *
 */

@AutoBowArrow(target = "addMisIndex")
class MisAutoBowArrow : IAutoBowArrow {

    override fun shoot() {
        com.eastwood.common.mis.MisService.register(UnreadCountSource::class.java, UnreadCountProvider::class.java)
    }

}
