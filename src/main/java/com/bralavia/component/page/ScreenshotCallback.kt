/*
 * Reacts to each detected screenshot by calling clear() on the shared PageConfig instance.
 */
package com.bralavia.component.page

import com.miretor.stl.util.ScreenshotMonitor
import com.bralavia.component.page.theme.PageConfig

internal object ScreenshotCallback : ScreenshotMonitor.Listener {
    override fun onScreenshot() {
        PageConfig.getInstance().clear()
    }
}
