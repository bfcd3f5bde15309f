/*
 * Runs a one-time setup of the X5 web engine: it sets the web version string to 1.0.0, then
 * initializes the engine with the application and the app-context initialized flag.
 */
package com.bralavia.component.web.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.web.x5.X5Manager
import com.bralavia.component.util.AppContext

@AutoBowArrow(target = "on_main_thread")
class WebLibInit : IAutoBowArrow {

    override fun shoot() {
        X5Manager.getDefault()
            .setWebVersion("1.0.0")
            .init(AppContext.application, AppContext.isInitialized())
    }
}
