/*
 * Hands the router the fade-in animation as the request code and the fade-out animation as the
 * result code.
 */
package com.bralavia.union.login

import com.miretor.stl.router.ResultCodes
import com.bralavia.union.R

class FadeTransition : ResultCodes {
    override fun getRequestCode(): Int
        = R.anim.fade_in

    override fun getResultCode(): Int
        = R.anim.fade_out
}
