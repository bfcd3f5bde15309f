package com.bralavia.union.global.mis

import androidx.fragment.app.c

interface UpdateDialogLauncher {
    fun show(activity: c, url: String)
}
