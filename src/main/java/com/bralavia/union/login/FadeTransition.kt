package com.bralavia.union.login

import com.miretor.stl.router.ResultCodes

/**
 * These properties hold the enter and exit animation resources, not request or result codes.
 */
class FadeTransition : ResultCodes {
    override val requestCode: Int
        get() = R.anim.fade_in

    override val resultCode: Int
        get() = R.anim.fade_out
}
