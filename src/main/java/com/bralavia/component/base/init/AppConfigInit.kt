/*
 * Initialises Logger from AppContext.isInitialized() and ComponentConfig's log tag;
 * InitTask.onMainThread calls it first in its main-thread sequence, before the other startup
 * steps.
 */
package com.bralavia.component.base.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.util.Logger
import com.bralavia.component.base.config.ComponentConfig
import com.bralavia.component.util.AppContext

@AutoBowArrow(priority = -2, target = "on_main_thread")
class AppConfigInit : IAutoBowArrow {

    override fun shoot() {
        Logger.init(AppContext.isInitialized(), ComponentConfig.getInstance().logTag)
    }
}
