/*
 * Names a page for pause/resume tracking, together with its host activity.
 */
package com.bralavia.component.umeng.tracking

import androidx.fragment.app.FragmentActivity

interface BuriedPage {

    /**
     * 页面名称，或者埋点标题
     */
    val pageName: String

    val hostActivity: FragmentActivity

}
