/*
 * Declares show, which takes the hosting activity and a URL.
 */
package com.bralavia.union.global.mis

import androidx.fragment.app.FragmentActivity

interface UpdateDialogLauncher {
    fun show(activity: FragmentActivity, url: String)
}
