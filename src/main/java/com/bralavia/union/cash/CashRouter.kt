/*
 * Maps the cash screens to deep-link paths: cash/show opens CashActivity, and cash/cashout opens
 * CashOutActivity.
 */
package com.bralavia.union.cash

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RequestCode
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterHost("app.example")
@RouterScheme("union")
interface CashRouter {

    @Path("cash/show")
    @Activity(CashActivity::class)
    fun openCashPage()

    /**
     * Carries a request code, so the opened screen can return a result to its opener.
     */
    @Path("cash/cashout")
    @Activity(CashOutActivity::class)
    @RequestCode(5432)
    fun openCashOutPage()
}
